/*
 * Does the database work for permissions: it builds code trees as JSON for the client, reads which
 * functions or roles an account has, and writes role-to-function rows and account role lists.
 * Every method works on the caller's connection, which the callers commit, roll back and close
 * themselves. That lets AjaxEmpowerAction run the delete and the inserts as one transaction. SQL
 * text comes from named statements through getSql, with the id passed in where one is needed.
 */
package hx.web.empower;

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

public class EmpowerHandler extends BaseHandler {

	/**
	 * Adds a root node with value 0 and parent -1 so the role rows get one labelled root; toJSON
	 * gets "false" here, unlike "true" in getUserTreeData.
	 */
	public String getRoleTreeData(Connection conn){
		CodeList codeList = UtilCode.getCodeListBySql(conn,
				getSql("getRoleTree"));
		Code code = new Code();
		code.setId("0");
		code.setParentValue("-1");
		code.setValue("0");
		code.setName("角色");
		codeList.add(code);
		return codeList.toJSON("false", null, null);
	}
	
	public String getFunTreeData(Connection conn){
		CodeList codeList = UtilCode.getCodeListBySql(conn,
				getSql("getFunTree"));
		return codeList.toJSON("false", null, null);
	}

	/**
	 * Unlike the have...Role methods, this returns all matching rows, not only the first.
	 */
	public DataList haveFun(Connection conn,String id)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("haveFun", id));
		
		return dataList;
	}
	
	/**
	 * Failure shows only as a thrown DBException; whenever the method returns, the result is true.
	 */
	public boolean delRoleEmpower(Connection conn,String role_code)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// double single quotes so the value stays inside the SQL literal
		String safeRoleCode = role_code == null ? null : role_code.replace("'", "''");
		ide.remove("WB_ROLE_FUN", "ROLE_CODE='"+safeRoleCode+"'");
		return true;
	}
	
	/**
	 * Inserts one WB_ROLE_FUN row per code, in array order. An empty array inserts nothing and
	 * still returns true.
	 */
	public boolean saveRoleEmpower(Connection conn,String role_code,String[] fun_codeArray)throws DBException{
		for (int i = 0; i < fun_codeArray.length; i++) {
			Data data = new Data(conn);
			data.setEntityName("WB_ROLE_FUN");
			data.add("ROLE_CODE", role_code);
			data.add("FUN_CODE", fun_codeArray[i]);
			data.create();
		}
		return true;
	}
	
	/**
	 * Builds four groups, each with its own synthetic root. Root values run from 00 to 03 and root
	 * parents from -1 to -4, so each group stays a separate top-level node.
	 */
	public String getUserTreeData(Connection conn){
		CodeList codeListPer = UtilCode.getCodeListBySql(conn,
				getSql("getPerTree"));
		Code code1 = new Code();
		code1.setId("00");
		code1.setParentValue("-1");
		code1.setValue("00");
		code1.setName("个人用户");
		codeListPer.add(code1);
		
		CodeList codeListUhhu = UtilCode.getCodeListBySql(conn,
				getSql("getUhhuTree"));
		Code code2 = new Code();
		code2.setId("01");
		code2.setParentValue("-2");
		code2.setValue("01");
		code2.setName("商户");
		codeListUhhu.add(code2);
		
		CodeList codeListOrg = UtilCode.getCodeListBySql(conn,
				getSql("getOrgTree"));
		Code code3 = new Code();
		code3.setId("02");
		code3.setParentValue("-3");
		code3.setValue("02");
		code3.setName("社保机构");
		codeListOrg.add(code3);
		
		CodeList codeListSys = UtilCode.getCodeListBySql(conn,
				getSql("getSysTree"));
		Code code4 = new Code();
		code4.setId("03");
		code4.setParentValue("-4");
		code4.setValue("03");
		code4.setName("系统人员");
		codeListSys.add(code4);
		
		// Merging into a fresh list keeps the order Per, Uhhu, Org, Sys, which matches usertype 1
		// to 4 in the callers.
		CodeList codeList = new CodeList();
		codeList.addAll(codeListPer);
		codeList.addAll(codeListUhhu);
		codeList.addAll(codeListOrg);
		codeList.addAll(codeListSys);
		return codeList.toJSON("true", null, null);
	}
	
	/**
	 * Only the first row is used. When the account has no row, an empty Data is returned, so the
	 * caller falls back to its USER_ROLE default.
	 */
	public Data havePerRole(Connection conn,String id)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("havePerRole", id));
		if (dataList.size()>0) {
			return dataList.getData(0);
		}
		return new Data();
	}
	
	/**
	 * Same first-row rule as havePerRole, using the haveUhhuRole statement.
	 */
	public Data haveUhhuRole(Connection conn,String id)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("haveUhhuRole", id));
		if (dataList.size()>0) {
			return dataList.getData(0);
		}
		return new Data();
	}
	
	public Data haveOrgRole(Connection conn,String id)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("haveOrgRole", id));
		if (dataList.size()>0) {
			return dataList.getData(0);
		}
		return new Data();
	}
	
	public Data haveSysRole(Connection conn,String id)throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("haveSysRole", id));
		if (dataList.size()>0) {
			return dataList.getData(0);
		}
		return new Data();
	}
	
	/**
	 * store() is keyed on USERNAME, so USER_ROLE is written for the row with that name. The roles
	 * stay one '#'-separated string, not one row per role.
	 */
	public boolean savePerEmpower(Connection conn,String id,String role_codes)throws DBException{
		Data data = new Data(conn);
		data.setEntityName("WB_USER");
		data.setPrimaryKey("USERNAME");
		data.add("USERNAME", id);
		data.add("USER_ROLE", role_codes);
		data.store();
		return true;
	}
	
	/**
	 * Same as savePerEmpower, on WB_UHHU.
	 */
	public boolean saveUhhuEmpower(Connection conn,String id,String role_codes)throws DBException{
		Data data = new Data(conn);
		data.setEntityName("WB_UHHU");
		data.setPrimaryKey("USERNAME");
		data.add("USERNAME", id);
		data.add("USER_ROLE", role_codes);
		data.store();
		return true;
	}
	
	/**
	 * Organizations are keyed on ORGAN_ID instead of USERNAME; otherwise this matches
	 * savePerEmpower.
	 */
	public boolean saveOrgEmpower(Connection conn,String id,String role_codes)throws DBException{
		Data data = new Data(conn);
		data.setEntityName("WB_ORGAN_INFO");
		data.setPrimaryKey("ORGAN_ID");
		data.add("ORGAN_ID", id);
		data.add("USER_ROLE", role_codes);
		data.store();
		return true;
	}
	
	/**
	 * Same as savePerEmpower, on WB_SYSTEM.
	 */
	public boolean saveSysEmpower(Connection conn,String id,String role_codes)throws DBException{
		Data data = new Data(conn);
		data.setEntityName("WB_SYSTEM");
		data.setPrimaryKey("USERNAME");
		data.add("USERNAME", id);
		data.add("USER_ROLE", role_codes);
		data.store();
		return true;
	}
}
