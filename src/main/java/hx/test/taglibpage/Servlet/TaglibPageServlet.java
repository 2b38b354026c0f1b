/*
 * Servlet for the personnel list and edit pages, dispatching on the "method" parameter: no value
 * lists, "edit" shows one record, "save" creates or updates it, and other values do nothing. Each
 * action opens its own "breeze" connection, hands it to TaglibPageHandler or to the Data bean, and
 * closes it in finally. The list and edit actions forward to JSPs with request attributes; save
 * redirects back to this servlet.
 */
package hx.test.taglibpage.Servlet;

import hx.common.Constants;
import hx.common.Exception.DBException;
import hx.common.j2ee.servlet.BZServletBase;
import hx.common.j2ee.servlet.ServletTools;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.test.taglibpage.Handler.TaglibPageHandler;
import hx.util.UtilDateTime;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TaglibPageServlet extends BZServletBase {

	private static final long serialVersionUID = -1483561802309690575L;
	private static Log log=UtilLog.getLog(TaglibPageServlet.class);
	@Override
	protected void performTask(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		// A missing parameter defaults to "", so a plain request shows the list.
		String method=ServletTools.getParameter("method", request, "");
		if("".equals(method)){
			this.findList(request, response);
		}else if("edit".equals(method)){
			this.edit(request, response);
		}else if("save".equals(method)){
			this.store(request, response);
		}
	}
	private void edit(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		String UUID=ServletTools.getParameter("UUID", request, "");
		Data data=new Data();
		// With no UUID the JSP gets an empty Data for a new record. If the lookup throws
		// DBException, data stays that empty bean and the page still opens.
		if(!"".equals(UUID)){
			Connection conn=null;
			try {
				conn=ConnectionManager.getConnection("breeze");
				TaglibPageHandler handler=new TaglibPageHandler();
				data=handler.getData(conn, UUID);
			} catch (DBException e) {
				e.printStackTrace();
			}finally{
				try {
					if (conn != null && !conn.isClosed()) {
						conn.close();
					}
				} catch (SQLException e) {
					if (log.isError()) {
						log.logError("CodeSortServlet.edit的Connection因出现异常，未能关闭");
					}
					e.printStackTrace();
				}
			}
		}
		request.setAttribute("DATA", data);
		forward(request, response,"/jsp/taglibpage/taglibpageEdit.jsp");
	}
	
	private void store(HttpServletRequest request, HttpServletResponse response){
		// Collects NAME through BIRTHDAY from request fields with prefix "P_" into one bean.
		Data data=ServletTools.getRequestEntityData(request, "P_", "NAME","SEX","UUID","RESUME","SCHOOLRECORD","AGE","BIRTHDAY");
		Connection conn=null;
		DBTransaction dt=null;
		try {
			conn=ConnectionManager.getConnection("breeze");
			// The transaction is taken before any write, so create or store and the commit form
			// one unit. Both catch blocks roll back only when dt was obtained.
			dt=DBTransaction.getInstance(conn);
			data.setConnection(conn);
			data.setPrimaryKey("UUID");
			data.setEntityName("T_PERSONNEL");
			String bd=data.getString("BIRTHDAY");
			// BIRTHDAY arrives as a string and is replaced by a Timestamp with time 00:00:00
			// before saving.
			data.add("BIRTHDAY",UtilDateTime.toTimestamp(bd, "00:00:00"));
			System.out.println(data);
			// A missing or empty UUID means a new record, so create runs; otherwise store writes
			// to the row with that key.
			if("".equals(data.getString("UUID", ""))){
				data.create();
			}else{
				data.store();
			}
			dt.commit();
		} catch (DBException e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (SQLException e) {
			try {
				if (dt != null) dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			try {
				// setAutoCommit runs before the connection is closed, each in its own try, so a
				// failure in one does not skip the other.
				if (dt != null) dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("CodeSortServlet.edit的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
		try {
			// The redirect runs whether or not the save succeeded, returning the browser to the
			// list.
			this.sendRedirect(request, response,"TaglibPageServlet");
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void findList(HttpServletRequest request, HttpServletResponse response){
		/*获取页面数据等参数*/
		Data data=ServletTools.getRequestEntityData(request, "p_", "NAME","SEX");
		request.setAttribute("datatj", data);
		// page defaults to 1 and pageSize to Constants.DEFAULT_PAGESIZE. A non-numeric value
		// throws NumberFormatException, which this method does not catch.
		int page = Integer.valueOf(ServletTools.getParameter("page", request, "1"));// 分页信息
		int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize",request, String.valueOf(Constants.DEFAULT_PAGESIZE)));

		String compositor = ServletTools.getParameter("compositor", request);// 排序字段
		// Empty sort parameters become null, meaning no sort; values outside the handler's
		// whitelist are nulled there as well.
		if (compositor != null && compositor.equals("")) {
			compositor = null;
		}
		String ordertype = ServletTools.getParameter("ordertype", request);// 排序方式
		if (ordertype != null && ordertype.equals("")) {
			ordertype = null;
		}
		Connection conn=null;
		try {
			conn=ConnectionManager.getConnection("breeze");
			TaglibPageHandler handler=new TaglibPageHandler();
			DataList dl=handler.findList(conn, data, compositor, ordertype, page, pageSize);
			request.setAttribute("LIST", dl);
			request.setAttribute("compositor", compositor);
			request.setAttribute("ordertype", ordertype);
			// The forward runs inside the try, so the connection is closed only after forward
			// returns. On DBException the error is only logged and nothing is forwarded.
			forward(request, response, "/jsp/taglibpage/taglibpageList.jsp");
		} catch (DBException e) {
			if(log.isError()){
				log.logError("操作异常:"+e.getMessage());
			}
		}catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("CodeSortServlet.findList的Connection因出现异常，未能关闭");
				}
				e.printStackTrace();
			}
		}
	}

}
