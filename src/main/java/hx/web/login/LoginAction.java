/*
 * Handles the login submission. It rejects GET, reads user name, password and account type from
 * parameters u, p and t, and checks the name against the registered-user cache. LoginHandler then
 * verifies the account on a connection that is closed afterward. The result is ok, a numeric code,
 * or null when verification throws.
 */
package hx.web.login;

import hx.common.j2ee.BaseAction;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 系统登录action
 */
public class LoginAction extends BaseAction {

    /**
     * @throws Exception
     * @see hx.common.j2ee.BaseAction#execute()
     */
    public String execute() throws Exception {
	// execute()方法是以POST方式提交才处理
	Connection conn = null;

	if (getRequest().getMethod().equalsIgnoreCase("GET")) {
	    return "error";
	}

	String userName = getParameter("u");
	String pass = getParameter("p");
	String v = getParameter("v");
	String t = getParameter("t");

	LoginHandler handler = new LoginHandler();
	// An unregistered name gets 1001 before any database connection is opened.
	if (!handler.isRegUser(userName)) {
	    return "1001";
	}

	try {
	    conn = ConnectionManager.getConnection();
	    return handler.verifyAccount(conn, getRequest(), userName, pass, t, v);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed()) {
		    conn.close();
		}
	    } catch (SQLException e) {
		e.printStackTrace();
	    }
	}

	return null;
    }

}
