/*
 * Reads and writes WB_FUN rows keyed by FUN_CODE and renders a tree of them, using the database
 * helper obtained for each caller-supplied connection. Reads run SQL looked up by name through
 * getSql, with the code as argument. Writes go through Data beans that are given the table name,
 * key column and connection before store, create or remove. Callers own the connection and close
 * it.
 */
package hx.web.fun;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * 功能处理类
 * 
 */
public class FunHandler extends BaseHandler {
    /**
     * 获取树形菜单
     * 
     * @param conn
     * @param parentCode
     * @param url
     * @return
     */
    public String getFunTreeData(Connection conn, String parentCode, String url) {
	// The getFunTree query result becomes a code list, which is rendered as JSON with the given
	// url and the name mainFrame1.
	CodeList codeList = UtilCode.getCodeListBySql(conn, getSql("getFunTree", parentCode));

	return codeList.toJSON("false", url, "mainFrame1");
    }

    /**
     * @throws DBException
     */
    public void storeFun(Connection conn, DataList funDatas) throws DBException {
	if (funDatas == null || funDatas.size() <= 0)
	    return;
	int len = funDatas.size();

	IDataExecute ide = DataBaseFactory.getDataBase(conn);

	for (int i = 0; i < len; i++) {

	    Data data = funDatas.getData(i);
	    data.setEntityName("WB_FUN");
	    data.setPrimaryKey("FUN_CODE");
	    data.setConnection(conn);

	    // Each row is looked up by FUN_CODE on its own, so a list of n rows costs n lookups. A row
	    // that is found is updated with store; otherwise it is inserted with create.
	    Data d = ide.findByPrimaryKey(data);

	    if (d != null) {
		data.store();
	    } else {
		data.create();
	    }

	}
    }

    public DataList getFuns(Connection conn, String parentFunCode) throws DBException {

	IDataExecute ide = DataBaseFactory.getDataBase(conn);

	return ide.find(getSql("getFuns", parentFunCode));
    }

    /**
     * @param funCode
     * @throws DBException
     */
    public boolean removeFun(Connection conn, String funCode) throws DBException {

	IDataExecute ide = DataBaseFactory.getDataBase(conn);

	DataList deleteList = new DataList();

	Data data = new Data();
	data.setConnection(conn);
	data.setEntityName("WB_FUN");
	data.setPrimaryKey("FUN_CODE");

	data.add("FUN_CODE", funCode);
	deleteList.add(data);

	// 转义单引号，避免拼接条件被篡改
	String escapedCode = funCode == null ? null : funCode.replace("'", "''");
	// The like pattern removes every row whose code starts with funCode, so funCode 01 also
	// removes 0101 and 0102. The key-based removal after it targets the exact row.
	ide.remove("WB_FUN", "FUN_CODE like '" + escapedCode + "%'");
	ide.remove(deleteList);

	return true;
    }

    /**
     * @param FunCode
     * @return
     * @throws DBException
     */
    public boolean findByFunCode(Connection conn, String FunCode) throws DBException {

	IDataExecute ide = DataBaseFactory.getDataBase(conn);
	DataList dl = ide.find(getSql("findByFunCode", FunCode));
	// True only when the findByFunCode query yields at least one row; a null list counts as not
	// found.
	if (dl != null && dl.size() > 0) {
	    return true;
	}
	return false;
    }

    /**
     * @param pCode
     * @return
     * @throws DBException
     */
    public Data getfunType(Connection conn, String pCode) throws DBException {

	IDataExecute ide = DataBaseFactory.getDataBase(conn);
	DataList dl = ide.find(getSql("getfunType", pCode));
	return dl.getData(0);

    }
}
