/*
 * Carries out the database work for code sorts (table BZ_CODESORT, key CODESORTID) and codes
 * (table BZ_CODE, key CODEID) on a connection the caller supplies; no method here opens, commits
 * or closes it. Queries take named SQL from getSql and run it through the IDataExecute that
 * DataBaseFactory returns for the connection, with paging for lists. Writes bind a Data record to
 * the connection, table and key, then call create, store or remove. Deletes by sort build a
 * CODESORTID condition string with single quotes doubled.
 */
package hx.web.code;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class CodeHandler extends BaseHandler {
	// 编码分类列表查询
	public DataList getSortList(Connection conn, Data data, int pageSize,
			int page, String compositor, String ordertype) throws DBException {
		Data searchdata = new Data(data);
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String CODESORTNAME = (String) searchdata
				.get("CODESORTNAME");
		String CODESORTID = (String) searchdata.get("CODESORTID");
		// Empty criteria become null so an empty search box and an absent one reach getSql the
		// same way.
		if ("".equals(CODESORTNAME)) {
			CODESORTNAME = null;
		}
		if ("".equals(CODESORTID)) {
			CODESORTID = null;
		}
		String sql = this.getSql("getSortList", CODESORTNAME,CODESORTID,compositor, ordertype);
		return ide.find(sql, pageSize, page);
	}

	// 编码分类保存
	public void sortsave(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("BZ_CODESORT");
		dataadd.setPrimaryKey("CODESORTID");
		// STORE is the form's mode flag: add creates a row, anything else (missing defaults to "")
		// updates by CODESORTID. It is removed in both branches so it is not written as a field.
		if ("add".equals(dataadd.getString("STORE", ""))) {
			// 添加
			dataadd.remove("STORE");
			dataadd.create();
		} else {
			// 修改
			dataadd.remove("STORE");
			dataadd.store();
		}
	}

	// 得到修改的分类sql显示
	public Data getSortShowData(Connection conn, String codesortId)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("getSortShowData", codesortId));
		// Returns only the first row of the result.
		return dataList.getData(0);
	}

	// 判断CODESORT是否重复
	public DataList checked(Connection conn, String codesortId)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Uses the same SQL as getSortShowData but returns all rows, so a caller can count the
		// matches for the id.
		String sql = this.getSql("getSortShowData", codesortId);
		DataList dataList = ide.find(sql);
		return dataList;
	}

	// 编码分类删除
	public void sortdel(Connection conn, String[] codesortIds)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		// For each id, that sort's codes in BZ_CODE are removed at once, while the BZ_CODESORT
		// rows are gathered and removed together after the loop. With ids {A1, B2} this makes two
		// BZ_CODE removals, then one removal of two sorts. A quote in an id is doubled, so O'K
		// appears as 'O''K' in the condition.
		for (int i = 0; i < codesortIds.length; i++) {
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("BZ_CODESORT");
			data.setPrimaryKey("CODESORTID");
			data.add("CODESORTID", codesortIds[i]);

			deleteList.add(data);

			// 删除CODE（单引号转义后拼入条件）
			ide.remove("BZ_CODE", "CODESORTID='" + codesortIds[i].replace("'", "''") + "'");
		}
		ide.remove(deleteList);
	}

	// 编码列表查询
	public DataList getCodeList(Connection conn, String codesortId, Data data,
			int pageSize, int page, String compositor, String ordertype)
			throws DBException {
		Data searchdata = new Data(data);
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String CODENAME = (String) searchdata.get("CODENAME");
		String CODEVALUE = (String) searchdata.get("CODEVALUE");
		if ("".equals(CODENAME)) {
			CODENAME = null;
		}
		if ("".equals(CODEVALUE)) {
			CODEVALUE = null;
		}
		String sql = this.getSql("getCodeList", codesortId, CODENAME,
				CODEVALUE, compositor, ordertype);
		return ide.find(sql, pageSize, page);
	}

	// 编码保存
	public void codesave(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("BZ_CODE");
		dataadd.setPrimaryKey("CODEID");
		// A missing or empty CODEID means a new code and calls create; otherwise store updates the
		// row with that CODEID.
		if ("".equals(dataadd.getString("CODEID", ""))) {
			// 添加
			dataadd.create();
		} else {
			// 修改
			dataadd.store();
		}
	}

	// 得到修改的CODE显示数据
	public Data getCodeShowData(Connection conn, String codeId)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("getCodeShowData", codeId));
		return dataList.getData(0);
	}

	// 编码删除
	public void codedel(Connection conn, String[] codeIds) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		for (int i = 0; i < codeIds.length; i++) {
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("BZ_CODE");
			data.setPrimaryKey("CODEID");
			data.add("CODEID", codeIds[i]);
			deleteList.add(data);
		}
		ide.remove(deleteList);
	}

	// 判断CODEVALUE重复性
	public DataList checkedcode(Connection conn, String codeValue,
			String codesortId) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String sql = this.getSql("checkedcode", codeValue, codesortId);
		DataList dataList = ide.find(sql);
		return dataList;
	}
	//清空编码
	public void emptyCode(Connection conn,String codesortId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// String.valueOf turns a null id into the text null; quotes are doubled as in sortdel.
		// Only BZ_CODE rows are removed.
		ide.remove("BZ_CODE", "CODESORTID='" + String.valueOf(codesortId).replace("'", "''") + "'");
	}
	//保存所有码表
	public void saveallcode(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("BZ_CODE");
		dataadd.setPrimaryKey("CODEID");	
		// This method always calls store and never create, the same path codesave takes for a code
		// with an existing CODEID.
		dataadd.store();
	}
}
