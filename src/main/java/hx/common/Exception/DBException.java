/*
 * Checked exception of the data layer. BaseDataExecute wraps each SQLException in it and appends
 * the failing SQL text to the message.
 */
package hx.common.Exception;

/**
 * 数据库操作的异常
 */
public class DBException extends BasicException {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	public DBException(Throwable cause) {
		super(cause);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
