/*
 * Handles maintenance of HX_PROJECT records through one servlet entry point that dispatches on the
 * method request parameter. The value edit saves a record, toadd loads one into the edit form, and
 * an absent or empty value shows the paged list. Each handler opens its own connection from the
 * breeze pool and closes it in a finally block. Saving redirects back to this servlet with no
 * method, so control returns to the list after each successful create or update.
 */
package hx.tools.project;

import hx.common.Constants;
import hx.common.Exception.DBException;
import hx.common.j2ee.servlet.BZServletBase;
import hx.common.j2ee.servlet.ServletTools;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.tools.code.handler.CodeHandler;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 项目维护
 */
public class ProjectServlet extends BZServletBase {
	private static final long serialVersionUID = 1L;
	private static Log log = UtilLog.getLog(ProjectServlet.class);
	@Override
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// An absent method parameter defaults to the empty string, which routes to the list; any
		// other unrecognized value matches no branch, and nothing is written to the response.
		String method =  ServletTools.getParameter("method", request, "");
		if(method=="edit" || "edit".equals(method)){
			add(request, response);
		}else if(method=="toadd" || "toadd".equals(method)){
			toadd(request, response);	
		}else if(method==""||"".equals(method)){
			findList(request,response);
		}
	}
	//新建或保存方法
		private void add(HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException{
			// The record's fields are collected from request parameters carrying the P_ prefix.
			Map requestData = ServletTools.getRequestDataWithPrefix(request, "P_", true);
			Connection conn = null;
			try{
				conn = ConnectionManager.getConnection("breeze");
				Data data = new Data(conn, requestData);
				data.setEntityName("HX_PROJECT");
				data.setPrimaryKey("ID");
				// An empty or missing ID means a new row, so create inserts it; any other ID
				// updates the existing row, matched on the ID primary key set above.
				if("".equals(data.getString("ID", ""))){
					//新建
					data.create();
				}else{
					//保存
					data.store();
				}
				// The redirect carries no method parameter, so it lands in findList, and reloading
				// the resulting page repeats the list query rather than the save.
				sendRedirect(request, response, "ProjectServlet");
			}catch(DBException de){
				//报错
				if(log.isError()){
					log.logError("操作异常:" + de.getMessage());
				}
				de.printStackTrace();
				// Wrapping the database error aborts the request once it has been logged.
				throw new ServletException(de);
			}finally{
				try{
					if(conn != null && !conn.isClosed()){
						conn.close();
					}
				}catch(SQLException e){
					if(log.isError()){
						log.logError("CodeSortServlet.add的Connection因出现异常，未能关闭");
					}
					e.printStackTrace();
				}
			}
		}
		//编辑方法
		private void toadd(HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException{

			String id =  ServletTools.getParameter("ID", request, "");
			Connection conn = null;
			try{
				conn = ConnectionManager.getConnection("breeze");
				Data data = new Data(conn);
				// With an empty ID, the form gets an empty Data and no query is made.
				if(!"".equals(id)){
					data.setEntityName("HX_PROJECT");
					data.add("ID", id, true);
					DataList dl = data.find();//读出已存的项目
					// If no row matches, the query Data holding only the ID condition is forwarded
					// instead.
					if (dl.size() > 0) data = dl.getData(0);
				}
				request.setAttribute("DATA", data);
				forward(request, response, "/jsp/project/padd.jsp");
			}catch(DBException de){
				//操作异常
				if(log.isError()){
					log.logError("操作异常:" + de.getMessage());
				}
				de.printStackTrace();
			}finally{
				try{
					if(conn != null && !conn.isClosed()){
						conn.close();
					}
				}catch(SQLException e){
					if(log.isError()){
						log.logError("CodeSortServlet.add的Connection因出现异常，未能关闭");
					}
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * 项目列表查询
		 *
		 * @param request
		 * @param response
		 * @throws ServletException
		 * @throws IOException
		 */
		private void findList(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			Map data = ServletTools.getRequestDataWithPrefix(request, "P_", false);
			// A non-numeric page or pageSize makes Integer.valueOf throw NumberFormatException
			// before any connection is opened.
			int page = Integer.valueOf(ServletTools.getParameter("page", request, "1"));
			int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize", request, String.valueOf(Constants.DEFAULT_PAGESIZE)));
			
			String compositor = ServletTools.getParameter("compositor", request);//得到列名
			
			// An empty compositor falls back to CODESORTID, while a missing one stays null and is
			// passed to findPList as is.
			if(compositor!=null && compositor.equals("")){
				compositor="CODESORTID";
			}
			String ordertype = ServletTools.getParameter("ordertype", request);//得到排序方式
			// A blank ordertype is turned into null, so a blank or missing value both reach the
			// handler as null.
			if(ordertype!=null && ordertype.equals("")){
				ordertype = null;
			}
			
			Data datatj = new Data(data);
		    Connection conn = null;
			try{
				conn = ConnectionManager.getConnection("breeze");
				CodeHandler handler = new CodeHandler();
			    DataList dl = handler.findPList(conn, datatj,compositor,page,pageSize,ordertype);
			    request.setAttribute("LIST",dl);
			    // The filter criteria, sort column and order are put back on the request next to
			    // the result list for the list page.
			    request.setAttribute("datatj", new Data(data));
			    request.setAttribute("compositor", compositor);
			    request.setAttribute("ordertype", ordertype);
			    forward(request, response, "/jsp/project/plist.jsp");
			}catch(DBException de){
				//操作异常
				if(log.isError()){
					log.logError("操作异常:" + de.getMessage());
				}
				de.printStackTrace();
			}finally{
				try{
					if(conn != null && !conn.isClosed()){
						conn.close();
					}
				}catch(SQLException e){
					if(log.isError()){
						log.logError("CodeSortServlet.findList的Connection因出现异常，未能关闭");
					}
					e.printStackTrace();
				}
			}
		}
}
