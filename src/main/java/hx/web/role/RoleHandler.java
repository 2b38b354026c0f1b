/*
 * Data access for the WB_ROLE table keyed by ROLE_CODE: listing the children of a parent code,
 * building tree JSON, checking whether a code exists, upserting rows, and deleting a code together
 * with every code that begins with it. Each method gets its IDataExecute from DataBaseFactory on
 * the caller's connection and leaves commit and close to the caller, as AjaxRoleAction does with
 * its transaction.
 */
package hx.web.role;

import hx.code.Code;
import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class RoleHandler extends BaseHandler {

  public String getRoleTreeData(Connection conn, String parentCode, String url) {
    CodeList codeList = UtilCode.getCodeListBySql(conn, getSql("getRoleTree", parentCode));
    Code code = new Code();
    // A root node with value 0 and parent -1 is appended to the query results before the list is
    // serialized.
    code.setId("0");
    code.setParentValue("-1");
    code.setValue("0");
    code.setName("角色");
    codeList.add(code);

    return codeList.toJSON("true", url, "mainFrame1");
  }

  public void storeRole(Connection conn, DataList roleDatas) throws DBException {
    if (roleDatas == null || roleDatas.size() <= 0) {
      return;
    }

    int len = roleDatas.size();
    IDataExecute ide = DataBaseFactory.getDataBase(conn);

    for (int i = 0; i < len; i++) {
      Data data = roleDatas.getData(i);

      data.setEntityName("WB_ROLE");
      data.setPrimaryKey("ROLE_CODE");
      data.setConnection(conn);

      // An existing row with this ROLE_CODE is updated and a missing one is inserted, so the same
      // call serves both add and modify.
      Data d = ide.findByPrimaryKey(data);

      if (d != null) {
        data.store(); //修改
      } else {
        data.create(); //创建
      }
    }
  }

  public DataList getRoles(Connection conn, String parentRoleCode) throws DBException {
    IDataExecute ide = DataBaseFactory.getDataBase(conn);

    return ide.find(this.getSql("getRoles", parentRoleCode));
  }

  public boolean findByRoleCode(Connection conn, String RoleCode) throws DBException {
    IDataExecute ide = DataBaseFactory.getDataBase(conn);
    DataList dl = ide.find(this.getSql("findByRoleCode", RoleCode));

    // False for a null or empty result, true when at least one row matches.
    if ((dl == null) || (dl != null && dl.size() <= 0)) {
      return false;
    } else {
      return true;
    }
  }

  public boolean remove(Connection conn, String roleCode) throws DBException {
    IDataExecute ide = DataBaseFactory.getDataBase(conn);

    DataList deleteList = new DataList();
    Data data = new Data();
    data.setConnection(conn);
    data.setEntityName("WB_ROLE");
    data.setPrimaryKey("ROLE_CODE");
    data.add("ROLE_CODE", roleCode);
    deleteList.add(data);

    // quotes are doubled so the code cannot end the SQL literal
    ide.remove("WB_ROLE", "ROLE_CODE like '" + String.valueOf(roleCode).replace("'", "''") + "%'");
    ide.remove(deleteList);

    return true;
  }
}
