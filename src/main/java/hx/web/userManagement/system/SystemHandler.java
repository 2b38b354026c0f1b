/*
 * Provides data access for the WB_SYSTEM table, keyed by USERNAME. Each method works on a
 * connection supplied by the caller, so the caller owns transactions and closing. Queries use
 * named SQL from getSql, run by an IDataExecute that DataBaseFactory obtains for the connection.
 * Writes go through Data entities or a batch remove.
 */
package hx.web.userManagement.system;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class SystemHandler extends BaseHandler {

	/**
	 * 获取系统列表
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public DataList getList(Connection conn, Data data, int pageSize, int page, String compositor, String ordertype)
			throws DBException {
		// Blank filters are turned into null before getSql, so an empty form field is passed the
		// same way as an absent one. The query is then run paged by pageSize and page.
		Data searchdata = new Data(data);
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String FULLNAME = (String) searchdata.get("FULLNAME");
		String MOBILE = (String) searchdata.get("MOBILE");
		String USERNAME = (String) searchdata.get("USERNAME");
		String USER_STATE = (String) searchdata.get("USER_STATE");
		if ("".equals(FULLNAME)) {
			FULLNAME = null;
		}
		if ("".equals(MOBILE)) {
			MOBILE = null;
		}
		if ("".equals(USERNAME)) {
			USERNAME = null;
		}
		if ("".equals(USER_STATE)) {
			USER_STATE = null;
		}
		String sql = this.getSql("getList", FULLNAME, MOBILE, USERNAME, USER_STATE, compositor, ordertype);
		DataList dl = ide.find(sql, pageSize, page);
		return dl;
	}

	/**
	 * 添加、更新
	 * 
	 * @param conn
	 * @throws DBException
	 */
	public void save(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_SYSTEM");
		dataadd.setPrimaryKey("USERNAME");
		// STORE only chooses between create (value add) and store (any other value, or none). It
		// is removed in both branches before the write.
		if ("add".equals(dataadd.getString("STORE", ""))) {
			dataadd.remove("STORE");
			dataadd.create();
		} else {
			dataadd.remove("STORE");
			dataadd.store();
		}
	}

	/**
	 * 获取选定的系统信息
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public Data getShowData(Connection conn, String userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// Returns only the first row of the getShowData query for this user name.
		dataList = ide.find(this.getSql("getShowData", userName));
		Data d = dataList.getData(0);
		return d;
	}

	/*
	 * 按用户名查询数据，用于判断数据是否存在
	 */
	public DataList checked(Connection conn, String userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// This runs the same getShowData query as getShowData but returns the whole list, so a
		// caller can test whether it is empty.
		String sql = this.getSql("getShowData", userName);
		dataList = ide.find(sql);
		return dataList;
	}

	/*
	 * 删除系统用户
	 */
	public void del(Connection conn, String[] userName) throws DBException {

		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		// Builds one key-only Data per username, each tied to WB_SYSTEM with USERNAME as its key,
		// and removes them all in a single call.
		for (int i = 0; i < userName.length; i++) {
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("WB_SYSTEM");
			data.setPrimaryKey("USERNAME");
			data.add("USERNAME", userName[i]);
			deleteList.add(data);
		}
		ide.remove(deleteList);

	}

}
