/*
 * Serves the code sort (code set) maintenance pages and the pages for the codes inside each sort,
 * choosing a handler from the "method" request parameter. Every handler that touches the database
 * gets a "breeze" connection from ConnectionManager, does its work through a new CodeHandler, and
 * closes the connection in a finally block. Most writes wrap the work in a DBTransaction on that
 * same connection, committing on success and rolling back in the catch. Results go to the request
 * as attributes ("data", "LIST", "codeList", "CODESORTID", "clueTo") before a forward to a JSP, or
 * the handler sends a redirect back to this servlet. Several handlers end by calling findList or
 * findcodeList, so those two methods render the code sort list and the code list after other
 * actions.
 */
package hx.tools.code.servlet;

import hx.code.UtilCode;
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
import hx.tools.code.handler.CodeHandler;
import hx.util.InfoClueTo;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Front controller for code sorts and their codes; it has no instance state besides the static
 * logger, so handlers share data only through request attributes and parameters.
 */
public class CodeSortServlet extends BZServletBase {
    private static final long serialVersionUID = 1L;
    /**
     * Every log call is guarded by isError, so the error text is only concatenated when error
     * logging is on.
     */
    private static Log		log		= UtilLog.getLog(CodeSortServlet.class);
    @Override
    protected void performTask(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// The parameter defaults to "", so a request without "method" falls into the findList branch;
	// a value matching no branch returns without any handler running.
	String method = ServletTools.getParameter("method", request, "");
	if ("create".equals(method)) {
	    create(request, response);
	} else if ("deletecode".equals(method)) {
	    deletecode(request, response);
	} else if ("deletecodesort".equals(method)) {
	    deletecodesort(request, response);
	} else if ("add".equals(method)) {
	    add(request, response);
	} else if ("edit".equals(method)) {
	    // "edit" is accepted but does nothing
	} else if ("".equals(method)) {
	    findList(request, response);
	} else if ("codelist".equals(method)) {
	    findcodeList(request, response);
	} else if ("createcode".equals(method)) {
	    createcode(request, response);
	} else if ("editcode".equals(method)) {
	    editcode(request, response);
	} else if ("savecode".equals(method)) {
	    savecode(request, response);
	}  else if ("savecodesort".equals(method)) {
	    // The "savecodesort" action is routed to savesortcode, which updates through storeCodeSort
	    // without a DBTransaction.
	    savesortcode(request, response);
	} else if ("lookcode".equals(method)) {
	    lookcode(request, response);
	} else if ("lookcodesort".equals(method)) {
	    lookcodesort(request, response);
	} else if ("editsortcode".equals(method)) {
	    editsortcode(request, response);
	}
    }
    /**
     * 保存编辑代码集
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void savesortcode(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	// Collects the code sort fields using the "P_" prefix; findList uses the lowercase "p_" prefix
	// for its search filters instead.
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"P_", "CODESORTID", "CODESORTNAME", "SORTDESC");
	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    CodeHandler handler = new CodeHandler();
	    handler.storeCodeSort(conn, data);
	    request.setAttribute("data", new Data(data));
	    // 重定向
	    sendRedirect(request, response, "CodeSortServlet?clueTo=update&noback="
		    + request.getParameter("noback"));
	} catch (DBException e) {
	    // Only DBException is caught here; the failure is recorded with level 1, and findList
	    // renders the list in the same request.
	    InfoClueTo clueTo = new InfoClueTo(1,
		    "修改代码集失败");
	    request.setAttribute("clueTo", clueTo);
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	    findList(request, response);
	} finally {
	    try {
		// conn stays null when getConnection throws, so the null check keeps the close from
		// running in that case.
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.savesortcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 编辑代码集
     * 
     * @param request
     * @param response
     */
    private void editsortcode(HttpServletRequest request,
	    HttpServletResponse response) {
	// An absent id becomes "", which is passed unchanged to findcodesortdetail.
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    CodeHandler handler = new CodeHandler();
	    // Same lookup as lookcodesort; the two methods differ only in the JSP they forward to
	    // (edit form vs. detail page).
	    Data data = handler.findcodesortdetail(conn, CODESORTID);
	    request.setAttribute("data", data);
	    forward(request, response, "/jsp/codesort/codesortEdit.jsp");
	} catch (Exception e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.editsortcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}

    }
    /**
     * 查看代码集详情
     * 
     * @param request
     * @param response
     */
    private void lookcodesort(HttpServletRequest request,
	    HttpServletResponse response) {
	// Read-only lookup, so no DBTransaction is opened.
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    CodeHandler handler = new CodeHandler();
	    Data data = handler.findcodesortdetail(conn, CODESORTID);
	    request.setAttribute("data", data);
	    forward(request, response, "/jsp/codesort/codesortDetail.jsp");
	} catch (Exception e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.lookcodesort的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 删除代码集下代码
     * 
     * @param request
     * @param response
     */
    private void deletecode(HttpServletRequest request,
	    HttpServletResponse response) {
	// Kept only to hand back to the list page after deletion.
	String CODESORTID = ServletTools
		.getParameter("CODESORTID", request, "");
	String deleteuuid = ServletTools.getParameter("deleteuuid", request, "");
	// The parameter is expected to start with a separator: "#a1#b2" becomes "a1#b2" and then
	// ["a1","b2"]; this runs before the try, so an empty parameter makes substring(1, 0) throw
	// StringIndexOutOfBoundsException out of the method.
	deleteuuid = deleteuuid.substring(1, deleteuuid.length()); // 去除字符串的第一个字符
	// String.split drops trailing empty strings but keeps inner ones, so "a##b" gives ["a","","b"]
	// and "a#" gives ["a"].
	String[] uuid = deleteuuid.split("#");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    // The transaction is built on the same connection passed to the handler, so commit and
	    // rollback cover the deletion.
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    handler.deletecode(conn, uuid);
	    dbt.commit();
	    request.setAttribute("CODESORTID", CODESORTID);
	    // The code list is rendered while this method's connection is still open; findcodeList
	    // fetches a second connection of its own.
	    findcodeList(request, response);
	} catch (Exception e) {
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.editcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 删除代码集
     * 
     * @param request
     * @param response
     */
    private void deletecodesort(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	String deleteuuid = ServletTools.getParameter("deleteuuid", request, "");
	deleteuuid = deleteuuid.substring(1, deleteuuid.length()); // 去除字符串的第一个字符
	// Same "#id#id" format as in deletecode, for example "#S1#S2" gives ["S1","S2"].
	String[] uuid = deleteuuid.split("#");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    handler.deletecodesort(conn, uuid);
	    // The success notice is set before the commit; if commit throws, the catch overwrites the
	    // same "clueTo" attribute with the failure notice.
	    InfoClueTo clueTo = new InfoClueTo(0,
			"代码集删除成功");
		request.setAttribute("clueTo", clueTo);
	    dbt.commit();
	    findList(request, response);
	} catch (Exception e) {
	    InfoClueTo clueTo = new InfoClueTo(1,
			"代码集删除失败");
		request.setAttribute("clueTo", clueTo);
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	    // The list is rendered on both the success and the failure path, so the user always lands
	    // on the code sort list.
	    findList(request, response);
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.editcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}

    }
    /**
     * 查看代码详情
     * 
     * @param request
     * @param response
     */
    private void lookcode(HttpServletRequest request,
	    HttpServletResponse response) {
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	// The code is looked up by CODEID alone; CODESORTID is passed through only so the detail page
	// knows its parent sort.
	String CODEID = ServletTools.getParameter("CODEID", request, "");
	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    CodeHandler handler = new CodeHandler();
	    // Uses findcodedetail, while editcode uses findcode for the same id.
	    Data data = handler.findcodedetail(conn, CODEID);
	    request.setAttribute("data", data);
	    request.setAttribute("CODESORTID", CODESORTID);
	    forward(request, response, "/jsp/code/codeDetail.jsp");
	} catch (Exception e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.editcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 保存代码集
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void savecodesort(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// Same field set as create and savesortcode, but stored through storeCodeSort inside a
	// transaction.
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"P_", "CODESORTID", "CODESORTNAME", "SORTDESC");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    handler.storeCodeSort(conn, data);
	    // The redirect carries no clueTo, so findList shows no notice after this save.
	    dbt.commit();
	    // 重定向
	    sendRedirect(request, response, "CodeSortServlet?noback="
		    + request.getParameter("noback"));
	} catch (Exception e) {
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.create的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 保存编辑代码
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void savecode(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// Unlike createcode, the field list includes CODEID, which identifies the code being stored.
	Map<String, Object> data = ServletTools
		.getRequestEntityData(request, "P_", "CODEID", "CODESORTID",
			"CODENAME", "CODEVALUE", "CODELETTER", "PNO",
			"PARENTCODEVALUE", "CODEDESC");
	// Read separately from the entity map because it is needed for the reload and the redirect
	// URL.
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    handler.storeCode(conn, data);
	    dbt.commit();
	    // The codes are reloaded after the commit on the same connection, so they include the
	    // change just saved.
	    DataList codeList = handler.loadcode(conn, CODESORTID);
	    request.setAttribute("data", new Data(data));
	    request.setAttribute("codeList", codeList);
	    request.setAttribute("CODESORTID", CODESORTID);
	    request.setAttribute("_CODELIST", UtilCode.getCodeLists(CODESORTID));
	    // 重定向
	    sendRedirect(request,
		    response,
		    "CodeSortServlet?method=codelist&CODESORTID="
			    + CODESORTID + "&noback="
			    + request.getParameter("noback"));
	} catch (Exception e) {
	    // The exception text is appended to the notice, and the code list is rendered in the same
	    // request.
	    InfoClueTo clueTo = new InfoClueTo(1, "保存代码失败："+e.getMessage());
	    request.setAttribute("clueTo", clueTo);
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	    findcodeList(request, response);
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.createcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 编辑代码集下的代码
     * 
     * @param request
     * @param response
     */
    private void editcode(HttpServletRequest request,
	    HttpServletResponse response) {
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	String CODEID = ServletTools.getParameter("CODEID", request, "");
	Connection conn = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    CodeHandler handler = new CodeHandler();
	    // Both the sort's full code list and the single code being edited are loaded on one
	    // connection before forwarding.
	    DataList codeList = handler.loadcode(conn, CODESORTID);
	    Data data = handler.findcode(conn, CODEID);
	    request.setAttribute("codeList", codeList);
	    request.setAttribute("data", data);
	    request.setAttribute("CODESORTID", CODESORTID);
	    // The same _CODELIST attribute is set by savecode and findcodeList, keyed by the sort id.
	    request.setAttribute("_CODELIST", UtilCode.getCodeLists(CODESORTID));
	    forward(request, response, "/jsp/code/codeEdit.jsp");
	} catch (Exception e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.editcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}

    }
    /**
     * 保存代码集下的代码
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void createcode(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// There is no CODEID in this field list; createCode receives only the new code's content and
	// its parent CODESORTID.
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"P_", "CODESORTID", "CODENAME", "CODEVALUE", "CODELETTER",
		"PNO", "PARENTCODEVALUE", "CODEDESC");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    handler.createCode(conn, data);
	    dbt.commit();
	} catch (Exception e) {
	    // The failure notice includes the exception message; the list is still rendered by the
	    // lines after the finally block.
	    InfoClueTo clueTo = new InfoClueTo(1, "保存代码失败："+e.getMessage());
	    request.setAttribute("clueTo", clueTo);
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.createcode的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
	// Runs after the finally on both the success and the failure path; the sort id comes from the
	// entity map rather than from the parameter.
	request.setAttribute("CODESORTID", data.get("CODESORTID"));
	findcodeList(request, response);
    }
    /**
     * 查询代码集下的代码列表
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void findcodeList(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	// Defaults to "", which findCodeList then receives as the sort filter.
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	// Search filters use the lowercase "p_" prefix, unlike the "P_" prefix used for saved
	// entities.
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"p_", "CODEVALUE", "CODENAME", "CODELETTER");
	// Integer.valueOf throws NumberFormatException for non-numeric text; these lines run before
	// the try, and NumberFormatException is not a DBException, so it leaves the method.
	int page = Integer.valueOf(ServletTools
		.getParameter("page", request, "1")); // 从哪一页开始
	int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize",
		request, String.valueOf(Constants.DEFAULT_PAGESIZE))); // 加载记录条数
	String compositor = ServletTools.getParameter("compositor", request);
	// Sorting falls back to PNO when the parameter is missing or empty; findList falls back only
	// on empty and leaves null as is.
	if (compositor == null || compositor.equals("")) {
	    compositor = "PNO";
	}
	String ordertype = ServletTools.getParameter("ordertype", request);
	// An empty order type is turned into null so that findCodeList receives no order type.
	if (ordertype != null && ordertype.equals("")) {
	    ordertype = null;
	}
	// Wraps the filter map so getString can read each filter; the same object is handed to the JSP
	// as "datatj" to refill the search form.
	Data datatj = new Data(data);
	Connection conn = null;
	DataList dl = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    // 业务一次执行中应该尽可能的尝试使用同一个数据库连接
	    CodeHandler handler = new CodeHandler();
	    // Arguments are value, name, letter filters, then sort id, sort column, page, page size
	    // and order type, in that order.
	    dl = handler.findCodeList(conn, datatj.getString("CODEVALUE"),
		    datatj.getString("CODENAME"), datatj.getString("CODELETTER"),CODESORTID, compositor, page, pageSize, ordertype);
	    request.setAttribute("LIST", dl);
	    request.setAttribute("CODESORTID", CODESORTID);
	    request.setAttribute("datatj", datatj);
	    request.setAttribute("compositor", compositor);
	    request.setAttribute("ordertype", ordertype);
	    request.setAttribute("_CODELIST", UtilCode.getCodeLists(CODESORTID));
	    forward(request, response, "/jsp/code/codeList.jsp");
	} catch (DBException e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.codelist的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 新增代码或代码集
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void add(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	String type = ServletTools.getParameter("type", request, "");
	String CODESORTID = ServletTools.getParameter("CODESORTID", request, "");
	// Only type "code" needs database work, to propose the next sequence number; any other value,
	// including "", shows the code sort add form.
	if (type.equals("code")) {
	    Connection conn = null;
	    try {
		conn = ConnectionManager.getConnection("breeze");
		CodeHandler handler = new CodeHandler();
		DataList codeList = handler.loadcode(conn, CODESORTID);
		request.setAttribute("codeList", codeList);
		request.setAttribute("CODESORTID", CODESORTID);
		// Takes the largest PNO in the sort and adds 1: PNOs 1, 3 and 2 give 4; an empty sort
		// gives 1, since pno starts at 0.
		int pno = 0;
		for (int i = 0; i < codeList.size(); i++) {
		    Data d = codeList.getData(i);
		    if (pno < d.getInt("PNO")) {
			pno = d.getInt("PNO");
		    }
		}
		pno = pno + 1;
		Data data = new Data();
		// Only PNO is prefilled in the new code's data.
		data.add("PNO", pno);
		request.setAttribute("data", data);
		forward(request, response, "/jsp/code/codeadd.jsp");
	    } catch (DBException e) {
		if (log.isError()) {
		    log.logError("操作异常:" + e.getMessage());
		}
		e.printStackTrace();
	    } finally {
		try {
		    if (conn != null && !conn.isClosed())
			conn.close();
		} catch (SQLException e) {
		    if (log.isError()) {
			log.logError("CodeSortServlet.add的Connection因出现异常，未能关闭");
		    }
		    e.printStackTrace();
		}
	    }
	} else {
	    // No connection is opened on this path.
	    forward(request, response, "/jsp/codesort/codesortadd.jsp");
	}
    }
    /**
     * 新增代码集的处理
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void create(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"P_", "CODESORTID", "CODESORTNAME", "SORTDESC");
	Connection conn = null;
	DBTransaction dbt = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    dbt = DBTransaction.getInstance(conn);
	    CodeHandler handler = new CodeHandler();
	    // Unlike savecodesort, this calls createCodeSort, so it stores a new sort rather than
	    // updating one.
	    handler.createCodeSort(conn, data);
	    dbt.commit();
	    // 重定向
	    sendRedirect(request, response, "CodeSortServlet?clueTo=save&noback="
		    + request.getParameter("noback"));
	} catch (Exception e) {
	    // Creation failures use level 2, while the other failures in this servlet use level 1.
	    InfoClueTo clueTo = new InfoClueTo(2, "代码集添加失败");
	    request.setAttribute("clueTo", clueTo);
	    try {
		dbt.rollback();
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	    // The list is rendered in the same request, so the clueTo attribute set above reaches the
	    // list page.
	    findList(request, response);
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.create的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
    /**
     * 初始化页面
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void findList(HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException {
	String clueTos = ServletTools.getParameter("clueTo", request, "");
	// "save" and "update" map to their success texts; any other non-empty value, for example "x",
	// still sets a level-0 notice with an empty message.
	if (clueTos!=null && !clueTos.trim().equals("")) {
	    String info = "";
	    if (clueTos.equals("save")) {
		info = "代码集保存成功";
	    } else if(clueTos.equals("update")) {
		info = "代码集修改成功";
	    }
	    InfoClueTo clueTo = new InfoClueTo(0,
		    info);
	    request.setAttribute("clueTo", clueTo);
	}
	// Search filters by sort name and id, read with the lowercase "p_" prefix.
	Map<String, Object> data = ServletTools.getRequestEntityData(request,
		"p_", "CODESORTNAME", "CODESORTID");
	int page = Integer.valueOf(ServletTools
		.getParameter("page", request, "1")); // 从哪一页开始
	int pageSize = Integer.valueOf(ServletTools.getParameter("pageSize",
		request, String.valueOf(Constants.DEFAULT_PAGESIZE))); // 加载记录条数
	String compositor = ServletTools.getParameter("compositor", request);
	// Only an empty value falls back to CODESORTID; a missing parameter leaves compositor null for
	// findCodeSortList.
	if (compositor != null && compositor.equals("")) {
	    compositor = "CODESORTID";
	}
	String ordertype = ServletTools.getParameter("ordertype", request);
	if (ordertype != null && ordertype.equals("")) {
	    ordertype = null;
	}
	    Data datatj = new Data(data);

	Connection conn = null;
	DataList dl = null;
	try {
	    conn = ConnectionManager.getConnection("breeze");
	    // 业务一次执行中应该尽可能的尝试使用同一个数据库连接
	    CodeHandler handler = new CodeHandler();
	    // Arguments are the id filter, name filter, sort column, page, page size and order type.
	    dl = handler.findCodeSortList(conn, datatj.getString("CODESORTID"),datatj.getString("CODESORTNAME"), compositor,page, pageSize, ordertype);
	    request.setAttribute("LIST", dl);
	    // The JSP gets a fresh Data built from the same filter map, so the search form is refilled
	    // with the submitted values.
	    request.setAttribute("datatj", new Data(data));
	    request.setAttribute("compositor", compositor);
	    request.setAttribute("ordertype", ordertype);
	    // The notice set above, or one set by the calling handler, is shown on this page.
	    forward(request, response, "/jsp/codesort/codesortList.jsp");
	} catch (DBException e) {
	    if (log.isError()) {
		log.logError("操作异常:" + e.getMessage());
	    }
	    e.printStackTrace();
	} finally {
	    try {
		if (conn != null && !conn.isClosed())
		    conn.close();
	    } catch (SQLException e) {
		if (log.isError()) {
		    log.logError("CodeSortServlet.findList的Connection因出现异常，未能关闭");
		}
		e.printStackTrace();
	    }
	}
    }
}
