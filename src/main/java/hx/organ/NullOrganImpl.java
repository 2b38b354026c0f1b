/*
 * Every IOrgan method here ignores its arguments and returns an empty string rather than null.
 */
package hx.organ;

/**
 * 空实现
 */
public class NullOrganImpl implements IOrgan {

	public String getOrganNameForOrganId(String values, String splitInput,
			String splitOutput) {
		return "";
	}

	public String getOrganNameForOrganId(String values) {
		return "";
	}

	public String getLoginOrganId() {
		return "";
	}

	public String getLoginOrganName() {
		return "";
	}
}
