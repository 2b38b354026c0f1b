/*
 * Builds and runs the database work for merchant accounts (WB_UHHU) and their IP records
 * (WB_UHHU_IP) on a Connection supplied by the caller. Queries come from named statements resolved
 * by getSql and run through an IDataExecute. Writes go through Data objects bound to a table, with
 * USERNAME as the primary key. No method here commits or closes the connection, so transaction
 * control stays with the caller.
 */
package hx.web.userManagement.merchant;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class MerchantHandler extends BaseHandler {
	
	/**
	 * 获取列表数据
	 * @param conn
	 * @param data
	 * @param pageSize
	 * @param page
	 * @param compositor
	 * @param ordertype
	 * @return
	 * @throws DBException
	 */
	public DataList getList (Connection conn, Data data, int pageSize, int page, String compositor, String ordertype) throws DBException {
		// Filters are read from a new Data built from the input. Blank strings become null, so an
		// empty form field reaches getSql as null rather than "".
		Data searchdata = new Data(data);
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		String UHHU_NAME = (String) searchdata.get("UHHU_NAME");
		String ISP = (String) searchdata.get("ISP");
		String SEAT = (String) searchdata.get("SEAT");
		String CONTACTS = (String) searchdata.get("CONTACTS");
		String CONTACTSTEL = (String) searchdata.get("CONTACTSTEL");
		String USERNAME = (String) searchdata.get("USERNAME");
		String USER_STATE = (String) searchdata.get("USER_STATE");
		if("".equals(UHHU_NAME))UHHU_NAME = null;
		if("".equals(ISP))ISP = null;
		if("".equals(SEAT))SEAT = null;
		if("".equals(CONTACTS))CONTACTS = null;
		if("".equals(CONTACTSTEL))CONTACTSTEL = null;
		if("".equals(USERNAME))USERNAME = null;
		if("".equals(USER_STATE))USER_STATE = null;
		// The argument order must match the 'getList' statement: seven filters, then the sort
		// column and the sort direction.
		String sql = getSql("getList",UHHU_NAME,ISP,SEAT,CONTACTS,CONTACTSTEL,USERNAME,USER_STATE,compositor,ordertype);
		// This is a paged query that returns the rows of the given page, at pageSize rows per
		// page.
		DataList dl = ide.find(sql, pageSize, page);
		return dl;
	}
	
	/**
	 * 保存
	 * @param conn
	 * @param data
	 */
	public void save(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_UHHU");
		dataadd.setPrimaryKey("USERNAME");
		// STORE='add' creates a new row, with PASS1 taken from PASS2 (an empty string if PASS2 is
		// absent). Any other or missing value updates the row matching USERNAME. STORE is removed
		// in both branches before the write.
		if("add".equals(dataadd.getString("STORE", ""))){
			dataadd.remove("STORE");
			dataadd.add("PASS1", dataadd.getString("PASS2", ""));
			dataadd.create();
		}else{
			dataadd.remove("STORE");
			dataadd.store();
		}
	}

	/**
	 * 用户详细信息
	 * @param conn
	 * @param userName
	 * @return
	 * @throws DBException
	 */
	public Data getShowData(Connection conn, String userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		DataList dataList = new DataList ();
		// The empty DataList is replaced by the query result, and only the first row is returned.
		dataList = ide.find(getSql("getShowData",userName));
		Data d = dataList.getData(0);
		return d;
	}
	
	/**
	 * 删除
	 * @param conn
	 * @param userName
	 * @throws DBException
	 */
	public void del(Connection conn, String[] userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		DataList deleteList = new DataList ();
		// Builds one Data per name, keyed on USERNAME, and removes them all in a single remove
		// call; an empty array gives an empty list.
		for(int i=0;i<userName.length;i++){
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("WB_UHHU");
			data.setPrimaryKey("USERNAME");
			data.add("USERNAME", userName[i]);
			deleteList.add(data);
		}
		ide.remove(deleteList);
	}
	
	/**
	 * IP 列表查询
	 * @param conn
	 * @param data
	 * @param pageSize
	 * @param page
	 * @param compositor
	 * @param ordertype
	 * @return
	 * @throws DBException
	 */
	public DataList getIPList (Connection conn, Data data, int pageSize, int page, String compositor, String ordertype) throws DBException {
		Data searchdata = new Data(data);
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		String USERNAME = (String) searchdata.get("USERNAME");
		if("".equals(USERNAME))USERNAME = null;
		// The argument order must match the 'getIPList' statement: the user-name filter, then the
		// sort column and the sort direction.
		String sql = getSql("getIPList",USERNAME,compositor,ordertype);
		DataList dl = ide.find(sql, pageSize, page);
		return dl;
	}
	
	/**
	 * IP保存
	 * @param conn
	 * @param data
	 * @throws DBException
	 */
	public void saveIP(Connection conn, Data data) throws DBException {
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_UHHU_IP");
		dataadd.setPrimaryKey("USERNAME");
		// Makes the same create/store choice as save, but with no password handling.
		if("add".equals(dataadd.getString("STORE", ""))){
			dataadd.remove("STORE");
			dataadd.create();
		}else{
			dataadd.remove("STORE");
			dataadd.store();
		}
	}
	
	/**
	 * IP详细信息
	 * @param conn
	 * @param userName
	 * @return
	 * @throws DBException
	 */
	public Data getShowIPData(Connection conn, String userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		DataList dataList = new DataList ();
		dataList = ide.find(getSql("getShowIPData",userName));
		Data d = dataList.getData(0);
		return d;
	}
	
	/**
	 * IP删除
	 * @param conn
	 * @param userName
	 * @throws DBException
	 */
	public void delIP(Connection conn, String[] userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		DataList deleteList = new DataList ();
		for(int i=0;i<userName.length;i++){
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("WB_UHHU_IP");
			data.setPrimaryKey("USERNAME");
			data.add("USERNAME", userName[i]);
			deleteList.add(data);
		}
		ide.remove(deleteList);
	}
	
	/**
	 * 判断是否已经存在
	 * @param conn
	 * @param userName
	 * @return
	 * @throws DBException
	 */
	public DataList checked(Connection conn, String userName) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase (conn);
		DataList dataList = new DataList ();
		// Reuses the 'getShowData' statement. The result is never null: it is either the rows
		// found or a new empty list.
		String sql = getSql("getShowData",userName);
		dataList = ide.find(sql);
		if(dataList.size()>0){
			return dataList;
		}
		return new DataList();
	}
	
}
