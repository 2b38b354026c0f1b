/*
 * Checked exception for cache failures. Callers that catch BasicException also catch it.
 */
package hx.common.Exception;

/**
 * 缓存操作的异常
 */
public class CacheException extends BasicException {

	private static final long serialVersionUID = 1L;

	public CacheException(String message) {
		super(message);
	}

	public CacheException(Throwable cause) {
		super(cause);
	}
}
