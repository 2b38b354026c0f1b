/*
 * Handles the Ajax role request: one connection and one transaction wrap either a save or a delete
 * of a WB_ROLE row, chosen by the ACTION parameter, with RoleHandler doing the database work. A
 * role's code is the parent prefix Ins_P_STRING followed by the suffix Ins_ROLE_C, so a child's
 * code starts with its parent's code. On a DBException or SQLException the transaction is rolled
 * back and run returns false; otherwise it commits and returns true. On every path the finally
 * block restores auto-commit and closes the connection.
 */
package hx.web.role;

import hx.ajax.AjaxExecute;
import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class AjaxRoleAction extends AjaxExecute {

  public boolean run(HttpServletRequest request) {

    Connection conn = null;
    DBTransaction dt = null;

    try {
      conn = ConnectionManager.getConnection();
      dt = DBTransaction.getInstance(conn);
      RoleHandler h = new RoleHandler();
      String action = this.getParameter("ACTION", request);
      String role_name = this.getParameter("Ins_ROLE_NAME", request);
      String role_type = this.getParameter("Ins_ROLE_TYPE", request);
      String role_c = this.getParameter("Ins_ROLE_C", request);
      String parent_code = this.getParameter("Ins_PARENT_CODE", request);
      String pString = this.getParameter("Ins_P_STRING", request);
      String role_pno = this.getParameter("Ins_PNO", request);
      // Example: prefix "r01" and suffix "02" give "r0102"; the store branch upper-cases it to
      // "R0102", so the duplicate check and the saved key use the same form.
      String role_code = pString + role_c;

      if ("store".equals(action)) {
        String Ins_STORE = this.getParameter("Ins_STORE", request);
        boolean exists = false;

        // For "mod" the duplicate check is skipped so an existing code can be overwritten; for
        // "add" a code already in WB_ROLE makes the reply ROLE_CODE_MULTIPLE and nothing is
        // written.
        if ("mod".equals(Ins_STORE)) {
          exists = false;
        }

        if ("add".equals(Ins_STORE)) {
          exists = h.findByRoleCode(conn, role_code.toUpperCase());
        }

        if (!exists) {
          Data roleData = new Data();
          DataList roleDatas = new DataList();
          roleData.add("ROLE_CODE", role_code.toUpperCase());
          roleData.add("ROLE_NAME", role_name);
          roleData.add("ROLE_TYPE", role_type);
          roleData.add("PARENT_CODE", parent_code.toUpperCase());
          roleData.add("PNO", role_pno);
          roleDatas.add(roleData);
          h.storeRole(conn, roleDatas);
          // The reply is the saved row, serialized from the same DataList that was passed to
          // storeRole.
          this.setReturnValue(roleDatas.toJSON());
        } else {
          this.setReturnValue("ROLE_CODE_MULTIPLE");
        }
      }

      if ("del".equals(action)) {

        // With an empty suffix role_code equals the parent prefix, and RoleHandler.remove deletes
        // every code starting with it, so this guard keeps the parent's whole subtree from being
        // dropped.
        if (!"".equals(role_c)) {
          h.remove(conn, role_code);
        }
      }
      // One commit covers both branches; a duplicate code still commits and run still returns
      // true.
      dt.commit();

    } catch (DBException | SQLException e) {
      try {
        if (dt != null) dt.rollback();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }

      e.printStackTrace();
      return false;
    } finally {
      try {
        if (dt != null) dt.setAutoCommit();
        if (conn != null && !conn.isClosed()) {
          conn.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    return true;
  }

  public String getFunCode() {
    return "test";
  }
}
