/*
 * Root checked exception for this code. Each constructor passes its message and cause straight to
 * Exception, so callers can catch every subclass at once.
 */
package hx.common.Exception;

/**
 * 系统异常的基类
 */
public class BasicException extends Exception {

	private static final long serialVersionUID = 1L;

	public BasicException(String message) {
		super(message);
	}

	public BasicException(Throwable cause) {
		super(cause);
	}

	public BasicException(String message, Throwable cause) {
		super(message, cause);
	}
}
