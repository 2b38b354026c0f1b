/*
 * Serializable bean for the current user that holds only the login id.
 */
package hx.common.user;

import java.io.Serializable;

/**
 * 当前用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginId;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
