/*
 * Every IPerson method here ignores its arguments and returns an empty string rather than null.
 */
package hx.person;

/**
 * 空实现
 */
public class NullPersonImpl implements IPerson {

	public String getUserNameForUserId(String values, String splitInput,
			String splitOutput) {
		return "";
	}

	public String getUserNameForUserId(String values) {
		return "";
	}

	public String getLoginUserId() {
		return "";
	}

	public String getLoginUserName() {
		return "";
	}
}
