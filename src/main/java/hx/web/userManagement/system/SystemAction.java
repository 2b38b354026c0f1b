/*
 * Handles the user-list pages for the user table. Each action method reads request parameters,
 * opens a connection from ConnectionManager and passes the work to a new SystemHandler. It then
 * stores the results as request attributes and returns a result name. The writing actions (save,
 * del, changeState, resetPass) wrap the handler call in a DBTransaction on the same connection.
 * They commit on success, roll back on SQLException and rethrow, then restore auto-commit and
 * close the connection in finally. The reading actions (list, show) only close the connection.
 */
package hx.web.userManagement.system;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>
 * Title: 系统列表Action
 * </p>
 */

public class SystemAction extends BaseAction {

	/**
	 * 系统基本信息入口
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public String execute() throws Exception {
		return null;
	}

	@SuppressWarnings("unchecked")
	public String list() throws Exception {

		// The page size comes from getPageSize with 15 as its argument. A current page of 0 is
		// changed to 1, so the handler always receives a page number of at least 1.
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();

		if (page == 0) {
			page = 1;
		}

		// A blank sort column or sort direction becomes null. getList passes both on to getSql
		// unchanged.
		String compositor = this.getParameter("compositor", ""); //排序条件
		if (compositor == null || compositor.equals("")) {
			compositor = null;
		}

		String ordertype = this.getParameter("ordertype", ""); //asc升序，desc降序
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}

		SystemHandler h = new SystemHandler();
		Connection conn = null;
		// Search filters are read from request fields with the r_ prefix for the four listed
		// columns. The same Data is also stored as the data attribute beside the result list.
		Data data = this.getRequestEntityData("r_", "FULLNAME", "MOBILE", "USERNAME", "USER_STATE");
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.getList(conn, data, pageSize, page, compositor, ordertype);
			this.setAttribute("dl", dl);
			this.setAttribute("data", data);
			this.setAttribute("compositor", compositor);
			this.setAttribute("ordertype", ordertype);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// Closing in finally releases the connection whether the query succeeds or throws.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	public String add() {
		Data data = new Data();
		this.setAttribute("data", data);
		return "success";
	}

	public String save() throws Exception {
		SystemHandler h = new SystemHandler();
		Connection conn = null;
		DBTransaction dt = null;
		// STORE is read along with the entity fields. SystemHandler.save inserts when it equals
		// add and updates otherwise.
		Data data = this.getRequestEntityData("R_", "FULLNAME", "SEX", "USERNAME", "PASS1", "MOBILE", "EMAIL", "WEIXIN", "USER_STATE",
				"STORE");
		try {
			conn = ConnectionManager.getConnection();
			// The transaction is bound to this connection, and the handler writes through the same
			// connection, so the commit covers the write.
			dt = DBTransaction.getInstance(conn);
			h.save(conn, data);
			dt.commit();
		}
		catch (SQLException e) {
			try {
				// Only an SQLException triggers rollback. If the rollback itself fails, that
				// failure is just printed and the original exception is still rethrown.
				dt.rollback();
			}
			catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		}
		finally {
			try {
				// Auto-commit is restored before the connection is closed.
				dt.setAutoCommit();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";

	}

	public String show() throws Exception {
		SystemHandler h = new SystemHandler();
		Connection conn = null;
		String type = this.getParameter("type");
		// userName selects the record to load. type only picks the result name, after the
		// connection is closed: show, mod, or success for anything else, including null.
		String UserName = this.getParameter("userName");
		try {
			conn = ConnectionManager.getConnection();
			Data showdata = h.getShowData(conn, UserName);
			this.setAttribute("data", showdata);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		if ("show".equals(type)) {
			return "show";
		}
		else if ("mod".equals(type)) {
			return "mod";
		}
		else {
			return "success";
		}
	}

	public String del() throws Exception {
		String checkuuid = this.getParameter("checkuuid");
		// checkuuid holds usernames joined by #. For example, u1#u2 gives [u1, u2]. All of them
		// are deleted in one handler call inside one transaction.
		String[] userName = checkuuid.split("#");
		SystemHandler h = new SystemHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.del(conn, userName);
			dt.commit();
		}
		catch (SQLException e) {
			try {
				dt.rollback();
			}
			catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		}
		finally {
			try {
				dt.setAutoCommit();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return "success";

	}

	/**
	 * 改变用户状态
	 */
	public String changeState() throws Exception {
		String checkuuid = this.getParameter("checkuuid");
		// This uses the same # list as del. Each username gets its own Data holding USERNAME and
		// the new state, saved in a loop within one transaction, so an SQLException rolls back
		// every change. No STORE key is set, so save takes the update path.
		String[] userName = checkuuid.split("#");
		String state = this.getParameter("state");
		SystemHandler h = new SystemHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			for (int i = 0; i < userName.length; i++) {
				Data data = new Data();
				data.add("USERNAME", userName[i]);
				data.add("USER_STATE", state);
				h.save(conn, data);
			}
			dt.commit();
		}
		catch (SQLException e) {
			try {
				dt.rollback();
			}
			catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		}
		finally {
			try {
				dt.setAutoCommit();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return "success";

	}

	/**
	 * 重置密码
	 */
	public String resetPass() throws Exception {
		// Unlike del and changeState, checkuuid is used here as a single username and is not
		// split.
		String checkuuid = this.getParameter("checkuuid");
		SystemHandler h = new SystemHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			Data data = new Data();
			data.add("USERNAME", checkuuid);
			// This sets the password field to a fixed value and USER_STATE to 9. Without STORE,
			// the handler updates the existing row.
			data.add("PASS1", "123456789");
			data.add("USER_STATE", "9");
			h.save(conn, data);
			dt.commit();

		}
		catch (SQLException e) {
			try {
				dt.rollback();
			}
			catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		}
		finally {
			try {
				dt.setAutoCommit();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

		return "success";

	}

}
