/*
 * Serves the function-maintenance pages. listFun works out a parent function code and loads that
 * parent's functions through FunHandler on a connection it closes in finally. It hands the rows to
 * the view as dataList, with the code as pCode. execute and treeFun do no work of their own.
 */
package hx.web.fun;

import hx.common.j2ee.BaseAction;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;

/**
 * 功能维护Action
 * 
 */
public class FunAction extends BaseAction {

    /**
     * @throws Exception
     * @see hx.common.j2ee.BaseAction#execute()
     */
    public String execute() throws Exception {
	return null;
    }

    /**
     * 列表查询功能
     * 
     * @throws Exception
     */
    public String listFun() throws Exception {

	// When the from attribute is absent, the parent code comes from the id request parameter;
	// otherwise it is read from the pcode attribute.
	String fromPage = (String) getAttribute("from");

	String pCode;
	if (fromPage == null) {
	    pCode = getParameter("id");
	} else {
	    pCode = (String) getAttribute("pcode");
	}

	FunHandler h = new FunHandler();
	Connection conn = null;

	try {
	    conn = ConnectionManager.getConnection();

	    DataList dl = h.getFuns(conn, pCode);

	    setAttribute("dataList", dl);
	    setAttribute("pCode", pCode);

	} catch (Exception e) {
	    throw e;
	} finally {
	    if (conn != null && !conn.isClosed()) {
		conn.close();
	    }
	}

	return "success";
    }

    /**
     * 功能树结构显示
     * 
     * @return
     */
    public String treeFun() {

	return "success";
    }

}
