/*
 * Checked exception for user-side failures. It takes only a message.
 */
package hx.common.Exception;

/**
 * 用户操作的异常（如未登录）
 */
public class UserException extends BasicException {

	private static final long serialVersionUID = 1L;

	public UserException(String message) {
		super(message);
	}
}
