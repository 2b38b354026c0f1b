/*
 * Serves the web requests for maintaining code sorts and the codes inside each sort: list, blank
 * add form, save, show or edit, delete, clear a sort and bulk save. Each method reads its request
 * parameters, opens a connection from ConnectionManager and hands the work to a new CodeHandler.
 * It then puts results into request attributes for the view and returns a result name. Read-only
 * methods just close the connection in finally. Writing methods wrap the handler call in a
 * DBTransaction that commits on success, rolls back on any exception and rethrows it.
 */
package hx.web.code;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

public class CodeAction extends BaseAction {

	@Override
	public String execute() throws Exception {
		return null;
	}

	// 编码分类列表查询
	public String sortlist() throws Exception {
		// 15 is passed as the default page size; a current page of 0 is treated as the first page.
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0) {
			page = 1;
		}
		// An empty sort column is passed on as null; an empty order direction also becomes null,
		// and a null one stays null.
		String compositor = this.getParameter("compositor", "");
		if (compositor == null || compositor.equals("")) {
			compositor = null;
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		// data为查询条件
		Data data = this.getRequestEntityData("r_", "CODESORTNAME","CODESORTID");
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.getSortList(conn, data, pageSize, page,compositor, ordertype);
			this.setAttribute("dl", dl);
			// 查询条件回显
			this.setAttribute("data", data);
			this.setAttribute("compositor", compositor);
			this.setAttribute("ordertype", ordertype);
		} catch (Exception e) {
			throw e;
		} finally {
			// The null check lets the finally block run even when getConnection itself failed.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	// 编码分类添加
	public String sortadd() {
		Data data = new Data();
		this.setAttribute("data", data);
		return "success";
	}

	// 编码分类保存
	public String sortsave() throws Exception {
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		// STORE carries the form's mode; CodeHandler.sortsave creates the row when it equals add
		// and updates it otherwise.
		Data data = this.getRequestEntityData("R_", "CODESORTNAME","CODESORTID", "SORTDESC", "STORE");
		try {
			conn = ConnectionManager.getConnection();
			// The transaction starts before the handler call, and commit happens only after the
			// handler returns without error.
			dt = DBTransaction.getInstance(conn);
			h.sortsave(conn, data);
			dt.commit();
		} catch (Exception e) {
			try {
				// A failed rollback is only printed, so the caller still gets the original
				// exception e, not the SQLException.
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				// Runs before close on both success and failure; its SQLException is only printed
				// so conn.close() is still reached.
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	// 编码分类内容显示
	public String sortshow() throws Exception {
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		// 得到type看是show还是mod
		String type = this.getParameter("type");
		// 得到codesortId
		String codesortId = this.getParameter("codesortId");
		try {
			conn = ConnectionManager.getConnection();

			// 查询修改的数据
			Data showdata = h.getSortShowData(conn, codesortId);
			this.setAttribute("data", showdata);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		// show leads to the read-only view, mod to the editable one, and any other value, missing
		// included, to success.
		if ("show".equals(type)) {
			// 如果是show，编码分类只读打开
			return "show";
		} else if ("mod".equals(type)) {
			// 如果是mod，编码类可以编辑
			return "mod";
		}
		return "success";
	}

	// 编码分类删除
	public String sortdel() throws Exception {
		String checkuuid = this.getParameter("checkuuid");
		// checkuuid holds the selected ids joined by #, e.g. "A1#B2#" splits to {"A1","B2"}
		// because String.split drops trailing empty strings. All ids are deleted in one
		// transaction, so one failure rolls back the whole batch.
		String[] codesortIds = checkuuid.split("#");
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.sortdel(conn, codesortIds);
			dt.commit();
		} catch (Exception e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	// 编码列表查询
	public String codelist() throws Exception {
		int pageSize = this.getPageSize(15);
		int page = this.getNowPage();
		if (page == 0) {
			page = 1;
		}
		// Codes sort by PNO unless another column is named; an empty direction becomes ASC, while
		// a null one stays null.
		String compositor = this.getParameter("compositor", "");
		if (compositor == null || compositor.equals("")) {
			compositor = "PNO";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype != null && ordertype.equals("")) {
			ordertype = "ASC";
		}
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		// 得到codesortId回显用
		String codesortId = this.getParameter("codesortId");
		Data data = this.getRequestEntityData("r_", "CODENAME", "CODEVALUE");
		try {
			conn = ConnectionManager.getConnection();
			// codesortId goes to the handler with the name and value criteria, and is kept as an
			// attribute so the page can return to the same sort.
			DataList dl = h.getCodeList(conn, codesortId, data, pageSize, page,
					compositor, ordertype);
			this.setAttribute("dl", dl);
			// 查询条件回显
			this.setAttribute("data", data);
			this.setAttribute("codesortId", codesortId);
			this.setAttribute("compositor", compositor);
			this.setAttribute("ordertype", ordertype);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	// 编码添加
	public String codeadd() {
		// 获取codesortId，回显用,查询条件需要回显
		String codesortId = this.getParameter("codesortId");
		// An empty Data lets the form bind to blank fields; codesortId is kept so the save can
		// attach the new code to this sort.
		Data data = new Data();
		this.setAttribute("data", data);
		this.setAttribute("codesortId", codesortId);
		return "success";
	}

	// 编码保存
	public String codesave() throws Exception {
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		// 获取codesortId，回显用
		String codesortId = this.getParameter("codesortId");
		Data data = this.getRequestEntityData("R_", "CODEID", "CODENAME",
				"CODEVALUE", "PARENTCODEVALUE", "PNO","PINYIN", "PYHEAD", "CODELETTER", "CODEDESC");
		// CODESORTID comes from the codesortId parameter, not the R_ fields, so the code is saved
		// under the sort the page was opened from. An empty or absent CODEID makes the handler
		// create a row; any other value updates it.
		data.add("CODESORTID", codesortId);
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.codesave(conn, data);
			// Set before commit, so it is in place for the view as soon as the save succeeds.
			this.setAttribute("codesortId", codesortId);
			dt.commit();

		} catch (Exception e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

	// 编码内容显示
	public String codeshow() throws Exception {
		CodeHandler h = new CodeHandler();
		Connection conn = null;

		// 得到type看是show还是mod
		String type = this.getParameter("type");
		// 得到codesortId，回显用
		String codesortId = this.getParameter("codesortId");
		String codeId = this.getParameter("codeId");
		try {
			conn = ConnectionManager.getConnection();
			// 查询修改的数据
			Data showdata = h.getCodeShowData(conn, codeId);
			this.setAttribute("data", showdata);
			// 查询条件回显
			this.setAttribute("codesortId", codesortId);
		} catch (Exception e) {
			throw e;
		} finally {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		// Same result choice as sortshow: show, mod, or success for anything else.
		if ("show".equals(type)) {
			// 如果是show，编码只读打开
			return "show";
		} else if ("mod".equals(type)) {
			// 如果是mod，编码可以编辑
			return "mod";
		}
		return "success";
	}

	// 编码删除
	public String codedel() throws Exception {
		String checkuuid = this.getParameter("checkuuid");
		// Same #-separated id list as sortdel, all removed in one transaction.
		String[] codeIds = checkuuid.split("#");
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.codedel(conn, codeIds);
			dt.commit();
		} catch (Exception e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}
	//清空编码
	public String emptyCode() throws Exception {
		/******初始化相关变量******/
		String codesortId = this.getParameter("codesortId","");
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		/******进行数据库删除操作******/		
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			// Removes every code of the sort in one transaction; the sort itself is left in place.
			h.emptyCode(conn,codesortId);			
			dt.commit();
			
		} catch (Exception e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}
	//保存所有码表
	public String saveallcode() throws Exception {
		CodeHandler h = new CodeHandler();
		Connection conn = null;
		DBTransaction dt = null;
		
		//数组接收内容
		String[] CODEID = this.getParameterValues("Ins_CODEID");
		String[] CODENAME = this.getParameterValues("Ins_CODENAME");
		String[] PARENTCODEVALUE = this.getParameterValues("Ins_PARENTCODEVALUE");
		String[] PNO = this.getParameterValues("Ins_PNO");
		String[] PINYIN = this.getParameterValues("Ins_PINYIN");
		String[] PYHEAD = this.getParameterValues("Ins_PYHEAD");
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			for(int i=0;i<CODEID.length;i++){
				Data data = new Data();
				data.add("CODEID",CODEID[i]);
				data.add("CODENAME",CODENAME[i]);
				data.add("PARENTCODEVALUE",PARENTCODEVALUE[i]);
				data.add("PNO",PNO[i]);
				data.add("PINYIN",PINYIN[i]);
				data.add("PYHEAD",PYHEAD[i]);

				// All rows share one connection and transaction, so they commit together or roll
				// back together.
				h.saveallcode(conn, data);
			}

			dt.commit();
		} catch (Exception e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {
			try {
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		return "success";
	}

}
