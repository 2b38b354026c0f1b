/*
 * Serves the admin pages for data-element categories and for the data elements filed under them,
 * choosing the action from the "method" request parameter. Each action opens a "breeze"
 * connection, calls a DataEleHandler method and closes the connection in its finally block. Write
 * actions that create a DBTransaction commit before redirecting to an EleSortServlet list action
 * with a clueTo flag, and the list methods turn that flag into a message. When a category create,
 * update or delete fails, the code sets a clueTo attribute and renders the category list through
 * findList instead of redirecting.
 */
package hx.tools.code.servlet;

import hx.code.CodeList;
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
import hx.tools.code.handler.DataEleHandler;
import hx.util.InfoClueTo;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 数据元管理servlet
 */
public class DataElementServlet extends BZServletBase {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all requests; every method here checks log.isError() before logging, except
	 * generateTree.
	 */
	private static Log log = UtilLog.getLog(DataElementServlet.class);

	@Override
	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// An absent parameter comes back as the empty string given as default, so the check below
		// can compare against "".
		String method = ServletTools.getParameter("method", request, "");
		// There is no return after this forward, but "" matches none of the branches below, so
		// nothing else runs for an empty method. An unknown non-empty method matches no branch and
		// gets no response from this method.
		if ("".equals(method)) {
			forward(request, response, "/jsp/elesort/elesortIndex.jsp");
		}
		if("eleSortList".equals(method)) {// 数据元分类树列表
			findList(request, response);
		}
		else if("createSort".equals(method)) {// 数据元分类创建
			createSort(request, response);
		}
		else if("deleteDataEle".equals(method)){//数据元删除
			deleteDataEle(request,response);
		}
		else if("deleteElesort".equals(method)){//数据元分类删除
			deleteElesort(request,response);
		}
		else if("addEleSort".equals(method)) {// 添加数据元分类
			addEleSort(request, response);
		}
		else if("addDataEle".equals(method)) {// 添加数据元
			addDataEle(request, response);
		}
		else if("codelist".equals(method)){//数据元列表
			findDataEleList(request,response);
		}
		else if("createDataEle".equals(method)){//数据元保存
			createDataEle(request,response);
		}
		else if("editDataEle".equals(method)){//数据元编辑
			editDataEle(request,response);
		}
		else if("editSaveDataEle".equals(method)){//数据元修改保存
			editSaveDataEle(request,response);
		}
		else if("updateElesort".equals(method)){//数据元分类修改
			updateElesort(request,response);
		}
		else if("lookelesort".equals(method)){//数据元分类查看
			lookelesort(request,response);
		}
		else if("editEleSort".equals(method)){//数据元分类编辑
			editEleSort(request,response);
		}
		else if("generateTree".equals(method)) {//生成数据元分类树
			generateTree(request,response);
		}
	}
	/**
	 * 数据元分类修改
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void updateElesort(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
		// Collects the posted P_-prefixed category fields, including ELE_SORT_ID, which identifies
		// the row to update; createSort does not collect that field.
		Map<String, Object> data = ServletTools.getRequestEntityData(request, "P_", "PARENT_ID", "ELE_SORT_ID", "ELE_SORT_NAME", "ELE_SORT_DESC", "SEQ_NUM");
		Connection conn = null;
		try {
		      conn = ConnectionManager.getConnection("breeze");
		      DataEleHandler handler = new DataEleHandler();
		      // No DBTransaction is created here, unlike createSort and deleteElesort, so there is
		      // no commit or rollback call on this path.
		      handler.storeEleSort(conn, data);
		      request.setAttribute("data", new Data(data));
		      // The script makes the parent frame's left tree resubmit its form, so the tree picks
		      // up the renamed or moved category.
		      request.setAttribute("refreshTree", "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
		      // The list to return to is the updated category's parent. For example, with
		      // PARENT_ID 7 the redirect asks for eleSortList with p_PARENT_ID=7 and
		      // clueTo=update. If noback is absent, string concatenation puts the text null into
		      // the URL.
		      sendRedirect(request, response, "EleSortServlet?method=eleSortList&p_PARENT_ID=" + data.get("PARENT_ID")+ "&clueTo=update&noback="+request.getParameter("noback"));
		} catch (DBException e) {
		      // Only DBException is caught here. The attribute survives the findList call below,
		      // because findList replaces clueTo only when the request itself carries a non-empty
		      // clueTo parameter.
		      InfoClueTo clueTo = new InfoClueTo(1, "修改数据元分类失败");
		      request.setAttribute("clueTo", clueTo);

		      if (log.isError()) log.logError("操作异常:" + e.getMessage());

		      e.printStackTrace();
		      // Renders the category list in the same response instead of redirecting, so the
		      // failure notice set above is shown with it.
		      findList(request, response);
		} finally {
		      try {
		            // The isClosed check avoids closing twice. A failure to close is only logged,
		            // never rethrown, so it cannot hide the outcome of the action.
		            if ((conn != null) && (!conn.isClosed()))
		              conn.close(); 
		      } catch (SQLException e) {
		        if (log.isError()) log.logError("EleSortServlet.updateElesort的Connection因出现异常，未能关闭");

		        e.printStackTrace();
		      }
		    }
	}
	/**
	 * 数据元分类编辑
	 * @param request
	 * @param response
	 */
	private void editEleSort(HttpServletRequest request, HttpServletResponse response){
		// With no eleSortId, an empty id is passed to the lookup.
		String eleSortId = ServletTools.getParameter("eleSortId", request, "");
		Connection conn = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      DataEleHandler handler = new DataEleHandler();
	      // Loads the same detail record that lookelesort loads; only the JSP that receives it
	      // differs.
	      Data data = handler.findEleSortdetail(conn, eleSortId);
	      request.setAttribute("data", data);
	      // On any exception, including one from forward, the error is only logged and nothing is
	      // forwarded.
	      forward(request, response, "/jsp/elesort/elesortEdit.jsp");
	    } catch (Exception e) {
	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.editEleSort的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元分类查看
	 * @param request
	 * @param response
	 */
	private void lookelesort(HttpServletRequest request, HttpServletResponse response){
		// This read-only twin of editEleSort forwards to the detail page instead of the edit form.
		String eleSortId = ServletTools.getParameter("eleSortId", request, "");
		Connection conn = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      DataEleHandler handler = new DataEleHandler();
	      Data data = handler.findEleSortdetail(conn, eleSortId);
	      request.setAttribute("data", data);
	      forward(request, response, "/jsp/elesort/elesortDetail.jsp");
	    } catch (Exception e) {
	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.lookelesort的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	
	/**
	 * 数据元删除
	 * @param request
	 * @param response
	 */
	private void deleteDataEle(HttpServletRequest request, HttpServletResponse response){
		
		// Holds the selected data-element ids, joined with '#' signs.
		String deleteuuid = ServletTools.getParameter("deleteuuid", request, "");
		String ELE_SORT_ID = ServletTools.getParameter("eleSortId", request, "");
	    // Drops the first character, which is expected to be the leading '#'. For example,
	    // "#a1#b2" becomes "a1#b2".
	    deleteuuid = deleteuuid.substring(1, deleteuuid.length());
	    // Continuing the example, "a1#b2" splits into ["a1", "b2"], and the handler deletes both
	    // ids in one call.
	    String[] uuid = deleteuuid.split("#");
	    Connection conn = null;
	    DBTransaction dbt = null;

	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      dbt = DBTransaction.getInstance(conn);
	      DataEleHandler handler = new DataEleHandler();
	      handler.deleteDataEle(conn, uuid);
	      // The commit must come before the redirect, so the list page loaded by the redirect sees
	      // the rows already removed.
	      dbt.commit();
	      // Returns to the element list of the category the rows belonged to; clueTo=delete makes
	      // findDataEleList show the delete notice.
	      sendRedirect(request, response, "EleSortServlet?method=codelist&clueTo=delete&ELE_SORT_ID="+ELE_SORT_ID);
	    } catch (Exception e) {
	      try {
	        // If getConnection or getInstance failed, dbt is still null and there is nothing to
	        // roll back.
	        if (dbt != null) dbt.rollback();
	      } catch (SQLException e1) {
	        e1.printStackTrace();
	      }

	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.deleteDataEle的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元分类删除
	 * @param request
	 * @param response
	 */
	private void deleteElesort(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Uses the same '#'-joined id format as deleteDataEle, and the substring below removes its
		// leading separator.
		String deleteuuid = ServletTools.getParameter("deleteuuid", request, "");
	    deleteuuid = deleteuuid.substring(1, deleteuuid.length());
		
		// Defaults to "0", the same value findList uses for a missing parent, so a missing
		// parameter sends the user back to the top level.
		String parentId = ServletTools.getParameter("p_PARENT_ID", request, "0");
		String[] uuid = deleteuuid.split("#");
	    Connection conn = null;
	    DBTransaction dbt = null;

	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      dbt = DBTransaction.getInstance(conn);
	      DataEleHandler handler = new DataEleHandler();
	      handler.deleteElesort(conn, uuid);
	      dbt.commit();
	      // Redirects to the parent's category list, and clueTo=delete makes findList show the
	      // delete notice and refresh the tree.
	      sendRedirect(request, response, "EleSortServlet?method=eleSortList&p_PARENT_ID="+parentId+"&clueTo=delete&noback="+request.getParameter("noback"));
	    } catch(Exception e) {
	      // Any exception lands here, including a failed commit. The notice is set before the
	      // rollback so findList can show it.
	      InfoClueTo  clueTo = new InfoClueTo(1, "数据元分类删除失败");
	      request.setAttribute("clueTo", clueTo);
	      try {
	        // dbt is null when the failure happened before the transaction was created.
	        if (dbt != null) dbt.rollback();
	      } catch (SQLException e1) {
	        e1.printStackTrace();
	      }

	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	      // Because there is no redirect on failure, the list is rendered in this response with
	      // the parentId parameter still on the request.
	      findList(request, response);
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.editcode的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元修改保存
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void editSaveDataEle(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
		// Same field list as createDataEle plus UUID, which is the key the stored row is matched
		// on.
		Map<String, Object> data = ServletTools.getRequestEntityData(request, "P_", "UUID","ELE_SORT_ID","DATA_ELE_ID","ELE_NAME_ZH","ELE_NAME_EN","ELE_NAME_SYN","DEFINITION","SORT_MODE","DATA_TYPE","SHOW_FORM","SHOW_FORMAT","ALLOW_VALUE");

	    Connection conn = null;
	    DBTransaction dbt = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      dbt = DBTransaction.getInstance(conn);
	      DataEleHandler handler = new DataEleHandler();
	      // The edit form posts UUID, which createDataEle does not collect, so storeDataEle receives
	      // the row key among the P_ fields.
	      handler.storeDataEle(conn, data);

	      dbt.commit();
	      // Redirects back to the element list for the element's category, taken from the posted
	      // ELE_SORT_ID. clueTo=update selects the "modified" message there.
	      sendRedirect(request, response, "EleSortServlet?method=codelist&clueTo=update&ELE_SORT_ID="+data.get("ELE_SORT_ID")+"&noback="+request.getParameter("noback"));
	    } catch (Exception e) {
	      try {
	        // Same rule as the other write paths: a null dbt has nothing to roll back.
	        if (dbt != null) dbt.rollback();
	      } catch (SQLException e1) {
	        e1.printStackTrace();
	      }

	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.editSaveDataEle的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	
	/**
	 * 数据元编辑
	 * @param request
	 * @param response
	 */
	private void editDataEle(HttpServletRequest request, HttpServletResponse response) {
		// Passed through to the page so it can link back to the category list.
		String eleSortId=ServletTools.getParameter("eleSortId", request, "");
		String action=ServletTools.getParameter("action", request, "");
		String UUID=ServletTools.getParameter("UUID", request, "");
	    Connection conn = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      DataEleHandler handler = new DataEleHandler();
	      Data data= handler.loadDataEle(conn, UUID);
	      request.setAttribute("data", data);
	      request.setAttribute("eleSortId",eleSortId);
	      // Only action=view opens the read-only detail page; any other value, including none,
	      // opens the edit form.
	      if(!"view".equals(action)){
	    	  forward(request, response, "/jsp/element/dataEleEdit.jsp");
	      }
	      else
	    	  forward(request, response, "/jsp/element/dataEleDetail.jsp");
	    } catch (Exception e) {
	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.editcode的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元保存
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void createDataEle(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
		// Has no UUID field, so the handler receives only the element's content fields and the
		// category it belongs to.
		Map<String, Object> data = ServletTools.getRequestEntityData(request, "P_", "ELE_SORT_ID","DATA_ELE_ID","ELE_NAME_ZH","ELE_NAME_EN","ELE_NAME_SYN","DEFINITION","SORT_MODE","DATA_TYPE","SHOW_FORM","SHOW_FORMAT","ALLOW_VALUE");
		Connection conn = null;
		DBTransaction dbt = null;
		try {
			conn = ConnectionManager.getConnection("breeze");
			dbt = DBTransaction.getInstance(conn);
			DataEleHandler handler = new DataEleHandler();
			handler.createDataEle(conn, data);
			dbt.commit();
			// clueTo=save makes findDataEleList show the "added" notice for the category the new
			// element was filed under.
			sendRedirect(request, response, "EleSortServlet?method=codelist&clueTo=save&ELE_SORT_ID="+data.get("ELE_SORT_ID")+"&noback="+request.getParameter("noback"));
	    } catch (Exception e) {
	      try {
	        // Rollback is only reached on failure after commit was not called; a null dbt has
	        // nothing to roll back.
	        if (dbt != null) dbt.rollback();
	      } catch (SQLException e1) {
	        e1.printStackTrace();
	      }

	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.createcode的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元列表
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void findDataEleList(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException{
		// Turns the clueTo flag from a write redirect into a notice. An unrecognised non-empty
		// value still sets a notice, with an empty text.
		String clueTos = ServletTools.getParameter("clueTo", request, "");
		if ((clueTos != null) && (!"".equals(clueTos.trim()))) {
			String info = "";
			if (clueTos.equals("save"))
				info = "数据元添加成功";
			else if (clueTos.equals("update"))
				info = "数据元修改成功";
			else if (clueTos.equals("delete"))
				info = "数据元删除成功";

			InfoClueTo clueTo = new InfoClueTo(0, info);
			request.setAttribute("clueTo", clueTo);
		}
		// Filters the list by category. An empty value is passed unchanged to findElementList.
		String eleSortId = ServletTools.getParameter("ELE_SORT_ID", request, "");
		String parentSortId = ServletTools.getParameter("parentSortId", request, "");
		// Uses the lowercase p_ prefix, the same one the category list uses for its search fields.
		// Only the two name fields are collected for filtering.
		Map<String, Object> data = ServletTools.getRequestEntityData(request, "p_", "ELE_NAME_ZH","ELE_NAME_EN");
		// A non-numeric page or pageSize throws NumberFormatException here, before any connection
		// is opened.
		int page = Integer.valueOf(ServletTools.getParameter("page", request, "1")).intValue();
		int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize", request, String.valueOf(Constants.DEFAULT_PAGESIZE))).intValue();
		// The sort column defaults to DATA_ELE_ID when the parameter is missing or empty.
		String compositor = ServletTools.getParameter("compositor", request);
		if ((compositor == null) || (compositor.equals("")))
			compositor = "DATA_ELE_ID";
		String ordertype = ServletTools.getParameter("ordertype", request);
		// An empty ordertype is turned into null so the handler gets one "not given" value; a
		// missing one is already null.
		if ((ordertype != null) && (ordertype.equals("")))
			ordertype = null;

			// Wrapping the map in Data lets the filter values be read with getString and sent back
			// to the page, so the search fields keep their input.
			Data datatj = new Data(data);
			Connection conn = null;
		  try {
				conn = ConnectionManager.getConnection("breeze");
				  DataEleHandler handler = new DataEleHandler();
				  // Passes both name filters, the category, and the sort and paging settings; the
				  // returned DataList is what the JSP renders as LIST.
				  DataList dl = handler.findElementList(conn, datatj.getString("ELE_NAME_ZH"),datatj.getString("ELE_NAME_EN"), eleSortId, compositor, page, pageSize,
						  ordertype);
				  request.setAttribute("LIST", dl);
				  request.setAttribute("eleSortId",eleSortId);
				  request.setAttribute("parentSortId", parentSortId);
				  request.setAttribute("datatj", datatj);
				  request.setAttribute("compositor", compositor);
				  request.setAttribute("ordertype", ordertype);
				  // Only DBException is caught, so other exceptions from forward leave this
				  // method, after the finally block has closed the connection.
				  forward(request, response, "/jsp/element/dataEleList.jsp");
				} catch (DBException e) {
					
					if (log.isError()) log.logError("操作异常:" + e.getMessage());
					
					e.printStackTrace();
				} finally {
					try {
						if ((conn != null) && (!conn.isClosed()))
							conn.close(); 
					} catch (SQLException e) {
						if (log.isError()) log.logError("EleSortServlet.codelist的Connection因出现异常，未能关闭");
						
						e.printStackTrace();
					}
				}
	}
	/**
	 * 进入数据元分类添加页面
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void addEleSort(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Passes the parent id through as parentId so the add form can post it back as P_PARENT_ID
		// to createSort.
		String parentId = ServletTools.getParameter("p_PARENT_ID", request, "");
		request.setAttribute("parentId", parentId);
		forward(request, response, "/jsp/elesort/elesortadd.jsp");
	}
	/**
	 * 进入数据元添加页面
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void addDataEle(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Passes the category id through so the add form can file the new element under it.
		String eleSortId = ServletTools.getParameter("eleSortId", request, "");
		request.setAttribute("eleSortId", eleSortId);
		forward(request, response, "/jsp/element/dataEleAdd.jsp");
	}

	/**
	 * 数据元分类创建
	 * @param request
	 * @param response
	 */
	private void createSort(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Has no ELE_SORT_ID field, so createEleSort receives only the parent, name, description
		// and sequence number.
		Map<String, Object> data = ServletTools.getRequestEntityData(request, "P_", "PARENT_ID", "ELE_SORT_NAME", "ELE_SORT_DESC", "SEQ_NUM");
		
	    Connection conn = null;
	    DBTransaction dbt = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      dbt = DBTransaction.getInstance(conn);
	      DataEleHandler handler = new DataEleHandler();
	      handler.createEleSort(conn, data);
	      // The commit comes before the redirect so the parent list shown next includes the new
	      // category.
	      dbt.commit();
	      // clueTo=save sends the user back to the parent's list with the "added" notice and the
	      // tree refresh script.
	      sendRedirect(request, response, "EleSortServlet?method=eleSortList&p_PARENT_ID="+data.get("PARENT_ID")+"&clueTo=save&noback="+request.getParameter("noback"));
	    } catch (Exception e) {
	      // Uses code 2 where the update and delete failures use 1. The list is still rendered by
	      // findList below, which keeps this attribute unless the request has its own clueTo.
	      InfoClueTo clueTo = new InfoClueTo(2, "数据元分类添加失败");
	      request.setAttribute("clueTo", clueTo);
	      try {
	        if (dbt != null) dbt.rollback();
	      } catch (SQLException e1) {
	        e1.printStackTrace();
	      }

	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	      // Lists the categories again in this response so the user sees the failure notice.
	      findList(request, response);
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	      if (log.isError()) log.logError("DataElementServlet.createSort的Connection因出现异常，未能关闭");

	      e.printStackTrace();
	      }
	    }
	}
	/**
	 * 数据元分类列表
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void findList(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    // Set on the redirects from the category write methods. A non-empty value also adds the
	    // tree refresh script, so the left frame reloads after any change.
	    String clueTos = ServletTools.getParameter("clueTo", request, "");
	    if ((clueTos != null) && (!"".equals(clueTos.trim()))) {
	      String info = "";
	      if (clueTos.equals("save"))
	        info = "数据元分类添加成功";
	      else if (clueTos.equals("update"))
	        info = "数据元分类修改成功";
	      else if (clueTos.equals("delete")) {
	        info = "数据元分类删除成功";
	      }
	      // The text depends on the flag. For example, clueTo=update yields "数据元分类修改成功".
	      InfoClueTo clueTo = new InfoClueTo(0, info);
	      request.setAttribute("clueTo", clueTo);
	      request.setAttribute("refreshTree", "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
	    }
	    // The lowercase p_ prefix matches the redirect URLs built by the write methods, which
	    // carry p_PARENT_ID.
	    Map<String, Object> data = ServletTools.getRequestEntityData(request, "p_", "PARENT_ID", "ELE_SORT_NAME");
	    // With no parent given, the list shows the top-level categories under parent "0".
	    if(data.get("PARENT_ID")==null){
	    	data.put("PARENT_ID","0");
	    }
	    // A non-numeric page or pageSize throws NumberFormatException here, before any connection
	    // is opened.
	    int page = Integer.valueOf(ServletTools.getParameter("page", request, "1")).intValue();
	    int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize", request, String.valueOf(Constants.DEFAULT_PAGESIZE))).intValue();
	    String compositor = ServletTools.getParameter("compositor", request);
	    if ((compositor == null) || (compositor.equals("")))
	      compositor = "SEQ_NUM";
	    String ordertype = ServletTools.getParameter("ordertype", request);
	    // An empty ordertype becomes null, the same as a missing one.
	    if ((ordertype != null) && (ordertype.equals("")))
	      ordertype = null;

	    Data datatj = new Data(data);
	    Connection conn = null;
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      DataEleHandler handler = new DataEleHandler();
	      // Fetches one page of the children of PARENT_ID, optionally filtered by ELE_SORT_NAME
	      // and sorted by compositor (SEQ_NUM by default).
	      DataList dl = handler.findEleSortList(conn, datatj.getString("PARENT_ID"), datatj.getString("ELE_SORT_NAME"), compositor, page, pageSize, ordertype);
	      request.setAttribute("LIST", dl);
	      request.setAttribute("datatj", new Data(data));
	      request.setAttribute("compositor", compositor);
	      // Exposed separately so the page can pass it on as p_PARENT_ID when adding or deleting
	      // categories under this parent.
	      request.setAttribute("PARENT_ID", datatj.getString("PARENT_ID"));
	      request.setAttribute("ordertype", ordertype);
	      forward(request, response, "/jsp/elesort/elesortList.jsp");
	    } catch (DBException e) {
	      if (log.isError()) log.logError("操作异常:" + e.getMessage());

	      e.printStackTrace();
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        if (log.isError()) log.logError("EleSortServlet.findList的Connection因出现异常，未能关闭");

	        e.printStackTrace();
	      }
	    }
	}
	/**
	 * 生成数据元分类树
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void generateTree(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    // The selected parent category id, passed to the tree JSP as treeLeaf. The tree itself is
	    // built for all categories, without this id.
	    String treeLeaf = ServletTools.getParameter("M_PARENT_ID", request, "");//上级数据元分类ID
	    Connection conn = null;
	    // Starts as an empty list so that, if the handler throws, the tree page still renders with
	    // no nodes instead of failing.
	    CodeList dataList = new CodeList();
	    DataEleHandler handler = new DataEleHandler();
	    try {
	      conn = ConnectionManager.getConnection("breeze");
	      // Builds the full category tree from the database in one call.
	      dataList = handler.generateTree(conn);
	    }catch (Exception e) {
	        log.logError("生成数据元分类树时出错!", e);
	    } finally {
	      try {
	        if ((conn != null) && (!conn.isClosed()))
	          conn.close(); 
	      } catch (SQLException e) {
	        log.logError("生成数据元分类树时关闭Connection出错!", e);
	      }
	    }
	    // Set after the finally block, so these attributes and the forward below run on both
	    // success and failure.
	    request.setAttribute("dataList", dataList);
	    request.setAttribute("treeLeaf", treeLeaf);
	    // Unlike the other read actions, this method forwards even when the database call failed.
	    forward(request, response, "/jsp/elesort/elesortTree.jsp");
	}

}
