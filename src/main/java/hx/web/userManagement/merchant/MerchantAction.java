/*
 * Handles the web requests for merchant accounts and their IP records, passing all database work
 * to MerchantHandler and returning a result name for the framework to route. Read methods open a
 * connection, call the handler, put the results into request attributes and close the connection
 * in finally. Write methods wrap handler calls in a DBTransaction: they commit on success, roll
 * back and rethrow on SQLException, and switch back to auto-commit before closing. Actions on
 * several records receive user names joined with '#'.
 */
package hx.web.userManagement.merchant;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

public class MerchantAction extends BaseAction {

	@Override
	public String execute() throws Exception {
		return null;
	}
	
	// 浏览页面
	public String list() throws Exception {
		int pageSize = getPageSize(15); // 获取每页显示的记录条数
		int page = getNowPage(); // 获取当前页数
		// A page number of 0 from getNowPage is mapped to 1, so paging starts at the first page.
		if(page == 0)page = 1;
		// A blank sort column or sort direction becomes null, and both are echoed back as
		// attributes so the page can keep its sort state.
		String compositor = getParameter("compositor","");
		if(compositor == null || compositor.equals(""))compositor = null;
		String ordertype = getParameter("ordertype","");
		if(ordertype != null && ordertype.equals(""))ordertype = null;
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		// These are the only search filters that reach the handler, read under the r_ prefix; the
		// same Data goes back as 'data' so the form can be refilled.
		Data data = this.getRequestEntityData("r_", "UHHU_NAME","ISP","SEAT","CONTACTS","CONTACTSTEL","USERNAME","USER_STATE");
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.getList(conn, data, pageSize, page, compositor, ordertype);
			setAttribute("dl", dl);
			setAttribute("data", data);
			setAttribute("compositor", compositor);
			setAttribute("ordertype", ordertype);
		} catch (Exception e) {
			throw e;
		} finally {
			// Closing in finally releases the connection even when the query throws.
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}

	// 新建页面
	public String add() {
		// An empty Data gives the form a blank object to bind to.
		Data data = new Data();
		setAttribute("data", data);
		return "success";
	}
	
	// 保存操作
	public String save() throws Exception {
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		// STORE travels with the form and tells MerchantHandler.save whether to create ('add') or
		// update the row; on create, PASS2 is copied into PASS1.
		Data data = this.getRequestEntityData("R_", "UHHU_NAME","SEAT","LICENCE","ISP","CONTACTS","CONTACTSTEL","USERNAME","PASS2","USER_STATE","STORE");
		try {
			conn = ConnectionManager.getConnection();
			// The transaction is bound to this connection, and commit, rollback and setAutoCommit
			// must all go through the same dt.
			dt = DBTransaction.getInstance(conn);
			h.save(conn, data);
			dt.commit();
		} catch (SQLException e) {
			try {
				// Partial writes are undone before the original exception is rethrown.
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				// Returns the connection to auto-commit mode before it is closed, on success and
				// on failure alike.
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}
	
	// 查看页面
	public String show() throws Exception{
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		// type only chooses the result name below, and UserName keys the record lookup.
		String type = this.getParameter("type");
		String UserName = this.getParameter("UserName");
		try {
			conn = ConnectionManager.getConnection();
			Data showdata = h.getShowData(conn, UserName);
			setAttribute("data",showdata);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		// With type 'show' the result is "show", with 'mod' it is "mod", and with any other value
		// it is "success", including a missing parameter, since the literal is the receiver of
		// equals.
		if("show".equals(type)){
			return "show";
		}else if("mod".equals(type)){
			return "mod";
		}else{
			return "success";
		}
	}
	
	// 删除操作
	public String del() throws Exception{
		String checkuuid = this.getParameter("checkuuid");
		// checkuuid holds user names joined with '#', so 'u1#u2' gives {"u1", "u2"}.
		String[] userName = checkuuid.split("#");
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			// Account rows are removed first, then their IP rows, and commit is reached only after
			// both calls succeed.
			h.del(conn, userName);
			h.delIP(conn, userName);
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}

	// 变更状态
	public String changeState() throws Exception {
		String checkuuid = this.getParameter("checkuuid");
		String[] userName = checkuuid.split("#");
		String state = this.getParameter("state");
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			// Each name gets its own Data holding only USERNAME and USER_STATE. With no STORE
			// flag, save takes its store() branch rather than create(), so existing rows are
			// updated.
			for(int i=0;i<userName.length;i++){
				Data data = new Data();
				data.add("USERNAME", userName[i]);
				data.add("USER_STATE", state);
				h.save(conn, data);
			}
			// One commit covers every name, so 'u1#u2' updates both rows, or on SQLException
			// neither.
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}
	
	// 重置密码
	public String resetPass() throws Exception {
		// Unlike del and changeState, this does not split checkuuid, so the whole value is used as
		// one user name.
		String checkuuid = this.getParameter("checkuuid");
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			Data data = new Data();
			data.add("USERNAME", checkuuid);
			// PASS1 is written directly with a fixed value, together with a fixed state code.
			// There is no STORE flag, so save updates the existing row.
			data.add("PASS1", "123456789");
			data.add("USER_STATE", "9");
			h.save(conn, data);
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}

	// IP浏览页面
	public String IPlist() throws Exception {
		int pageSize = getPageSize(15); // 获取每页显示的记录条数
		int page = getNowPage(); // 获取当前页数
		if(page == 0)page = 1;
		String compositor = getParameter("compositor","");
		if(compositor == null || compositor.equals(""))compositor = null;
		String ordertype = getParameter("ordertype","");
		if(ordertype != null && ordertype.equals(""))ordertype = null;
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		// The IP list is filtered by user name only.
		Data data = this.getRequestEntityData("r_", "USERNAME");
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.getIPList(conn, data, pageSize, page, compositor, ordertype);
			setAttribute("dl", dl);
			setAttribute("data", data);
			setAttribute("compositor", compositor);
			setAttribute("ordertype", ordertype);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}

	// IP新建页面
	public String addIP() {
		Data data = new Data();
		setAttribute("data", data);
		return "success";
	}
	
	// IP页面
	public String showIP() throws Exception{
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		String type = this.getParameter("type");
		String UserName = this.getParameter("UserName");
		try {
			conn = ConnectionManager.getConnection();
			Data showdata = h.getShowIPData(conn, UserName);
			// A missing PRIVATEKEY counts as empty. The stored value is then replaced by a
			// present/absent marker, so the view receives only whether a key exists, not the key
			// itself.
			String PRIVATEKEY = showdata.getString("PRIVATEKEY", "");
			if("".equals(PRIVATEKEY)){
				showdata.put("PRIVATEKEY", "无");
			}else{
				showdata.put("PRIVATEKEY", "有");
			}
			setAttribute("data",showdata);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		if("show".equals(type)){
			return "show";
		}else if("mod".equals(type)){
			return "mod";
		}else{
			return "success";
		}
	}
	
	// IP保存操作
	public String saveIP() throws Exception {
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		// STORE again chooses between create ('add') and update in saveIP, and IP rows are keyed
		// by USERNAME.
		Data data = this.getRequestEntityData("R_", "USERNAME","IPADDRESS","IPDISABLE","STORE");
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.saveIP(conn, data);
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}
	
	// IP删除操作
	public String delIP() throws Exception{
		// This reads deleteuuid, not checkuuid, and it is also joined with '#'.
		String deleteuuid = this.getParameter("deleteuuid");
		String[] userName = deleteuuid.split("#");
		MerchantHandler h = new MerchantHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			// Only IP rows are deleted here; the account rows stay.
			h.delIP(conn,userName);
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed())
				conn.close();
		}
		return "success";
	}
}
