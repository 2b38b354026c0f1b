/*
 * Data-access helper for WB_ORGAN_INFO, used by SocialAgencyAction. The list, detail and "checked"
 * queries are built by getSql from named statements and run through an IDataExecute on the
 * caller's Connection. save and del build Data rows keyed on ORGAN_ID, and save picks create or
 * store depending on whether ORGAN_ID is empty. Commit, rollback and closing are left to the
 * caller.
 */
package hx.web.userManagement.socialAgency;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class SocialAgencyHandler extends BaseHandler  {
@SuppressWarnings("unchecked")
	
	/**
	 * 获取数据列表
	 */
	public DataList getList(Connection conn,Data data,int pageSize,int page,String compositor,String ordertype)throws DBException{
		
		Data searchdata = new Data(data);
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		//取出查询条件
		String ORGAN_NAME = (String) searchdata.get("ORGAN_NAME");
		String SEAT = (String) searchdata.get("SEAT");
		String USERNAME = (String) searchdata.get("USERNAME");
		
		//如果查询条件为空，处理成null;
		if("".equals(ORGAN_NAME)){
			ORGAN_NAME=null;
		}
		if("".equals(SEAT)){
			SEAT=null;
		}
		if("".equals(USERNAME)){
			USERNAME=null;
		}
		
		//得到替换条件后的sql文
		String sql = getSql("getList", ORGAN_NAME,SEAT,USERNAME,compositor,ordertype);
		// Returns only the requested page of rows.
		DataList dl = ide.find(sql, pageSize, page);
		return dl;
	}

	/*保存处理*/
	@SuppressWarnings("unchecked")
	public void save(Connection conn,Data data)throws DBException{
		
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_ORGAN_INFO");
		dataadd.setPrimaryKey("ORGAN_ID");

		// ORGAN_ID is read with a default of "", so a missing id counts as empty. An empty id
		// means a new organisation: PASS1 is overwritten with PASS2 (or "" when absent) and create
		// is called. Any other id is updated through store.
		if("".equals(dataadd.getString("ORGAN_ID", ""))){		
			dataadd.put("PASS1", dataadd.getString("PASS2", ""));
			dataadd.create();
				
		}else{
			dataadd.store();
		}
	}
	
	public Data getShowData(Connection conn,String organId) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		
		dataList = ide.find(getSql("getShowData", organId));

        // Only the first row of the result is returned.
        Data d = dataList.getData(0);
		return d;
		
	}
	
	public void del(Connection conn,String[]organId) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		// One row per id holding only its key; all of them are removed in a single ide.remove
		// call.
		for ( int i = 0; i < organId.length; i++ ){
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("WB_ORGAN_INFO");
			data.setPrimaryKey("ORGAN_ID");
			data.add("ORGAN_ID", organId[i]);
			deleteList.add(data);
		}
		
		ide.remove(deleteList);
		
	}
	public DataList checked(Connection conn,String userName) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		
		// Runs the "checked" statement for userName and returns every row it finds.
		String  sql =  getSql("checked", userName);
		
		dataList=ide.find(sql);
		return dataList;

	}
}
