/*
 * Loads the roles under a parent code into attributes for the view; the tree, store and remove
 * methods return "success" without doing any work.
 */
package hx.web.role;

import hx.common.j2ee.BaseAction;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;

public class RoleAction extends BaseAction {

  public String execute() throws Exception {
    return null;
  }

  /**
   * 
   * 描述：获取角色列表
   * 
   */
  public String listRole() throws Exception {
    String pCode = null;
    // A non-null from attribute means the parent code is taken from the pcode attribute; otherwise
    // it is read from the id request parameter.
    String fromPage = (String) this.getAttribute("from");

    if (fromPage == null) {
      pCode = this.getParameter("id");
    } else {
      pCode = (String) this.getAttribute("pcode");
    }

    RoleHandler h = new RoleHandler();
    Connection conn = null;
    try {
      conn = ConnectionManager.getConnection();
      DataList dl = h.getRoles(conn, pCode);
      // The view reads the rows as dataList and the parent code as pCode.
      this.setAttribute("dataList", dl);
      this.setAttribute("pCode", pCode);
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
   * 
   * 描述：获取角色树
   * 
   */
  public String treeRole() {

    return "success";
  }

  /**
   * 
   * 描述：保存角色
   * 
   */
  public String storeRole() {

    return "success";
  }

  /**
   * 
   * 描述：删除角色
   * 
   */
  public String removeRole() {

    return "success";
  }
}
