/*
 * Contract for obtaining the current user from an HTTP session.
 */
package hx.common.user;

import hx.common.Exception.UserException;

import javax.servlet.http.HttpSession;

public interface IUserOperate {
	public User getUserFromSession(HttpSession session) throws UserException;
}
