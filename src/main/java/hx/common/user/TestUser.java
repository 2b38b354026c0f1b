/*
 * Returns a new user with login id "test" for every session, ignoring the session.
 */
package hx.common.user;

import hx.common.Exception.UserException;

import javax.servlet.http.HttpSession;

public class TestUser implements IUserOperate {

	public User getUserFromSession(HttpSession session) throws UserException {
		User u = new User();
		u.setLoginId("test");
		return u;
	}

}
