/*
 * Data-access helper for the WB_USER table, used by PersonalAction. getList and getShowData build
 * SQL with getSql from the "getList" and "getShowData" statements and run it through an
 * IDataExecute bound to the caller's Connection. save and del build Data rows keyed on USERNAME.
 * Connections are never opened, committed or closed here; transaction control stays with the
 * caller.
 */
package hx.web.userManagement.personal;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class PersonalHandler extends BaseHandler  {
	@SuppressWarnings("unchecked")
	
	/**
	 * 获取数据列表
	 */
	public DataList getList(Connection conn,Data data,int pageSize,int page,String compositor,String ordertype)throws DBException{
		
		Data searchdata = new Data(data);
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		//取出查询条件
		String FULLNAME = (String) searchdata.get("FULLNAME");
		String IDCARD = (String) searchdata.get("IDCARD");
		String SEAT = (String) searchdata.get("SEAT");
		String MOBILE = (String) searchdata.get("MOBILE");
		String USERNAME = (String) searchdata.get("USERNAME");
		String USER_STATE = (String) searchdata.get("USER_STATE");
		
		//如果查询条件为空，处理成null;
		if("".equals(FULLNAME)){
			FULLNAME=null;
		}
		if("".equals(IDCARD)){
			IDCARD=null;
		}
		if("".equals(SEAT)){
			SEAT=null;
		}
		if("".equals(MOBILE)){
			MOBILE=null;
		}
		if("".equals(USERNAME)){
			USERNAME=null;
		}
		if("".equals(USER_STATE)){
			USER_STATE=null;
		}
		
		//得到替换条件后的sql文
		String sql = getSql("getList", FULLNAME,IDCARD,SEAT,MOBILE,USERNAME,USER_STATE,compositor,ordertype);
		// find with pageSize and page returns only the rows of that page.
		DataList dl = ide.find(sql, pageSize, page);
		return dl;
	}

	public Data getShowData(Connection conn,String userName) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		
		dataList = ide.find(getSql("getShowData", userName));

        // Only the first row of the result is returned.
        Data d = dataList.getData(0);
		return d;
		
	}
	/*保存处理*/
	@SuppressWarnings("unchecked")
	public void save(Connection conn,Data data)throws DBException{
		
		Data dataadd = new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_USER");
		dataadd.setPrimaryKey("USERNAME");

		// save always calls store with USERNAME as the key; callers such as changeState and
		// resetPass pass only USERNAME and the columns they set.
		dataadd.store();
	}
	
	public void del(Connection conn,String[]userName) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		// Each name becomes a WB_USER row holding only its key, and all rows are removed in one
		// ide.remove call on the caller's connection.
		for ( int i = 0; i < userName.length; i++ ){
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("WB_USER");
			data.setPrimaryKey("USERNAME");
			data.add("USERNAME", userName[i]);
			deleteList.add(data);
		}
		
		ide.remove(deleteList);
		
	}

}
