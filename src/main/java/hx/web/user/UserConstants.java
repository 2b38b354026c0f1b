/*
 * String codes for a user's user_state value, compared with equals against the values read back
 * from the database.
 */
package hx.web.user;

public class UserConstants {
	public static final String STATE_OK = "0";
	public static final String STATE_LOCK = "2";
	public static final String STATE_BAN = "1";//禁用
	public static final String STATE_AUTO_LOCK1 = "3";
	public static final String STATE_AUTO_LOCK2 = "4";
	public static final String STATE_NEW="8";
	public static final String STATE_RESET_PASSWORD="4";
}
