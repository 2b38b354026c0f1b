package hx.test.taglibpage.Handler;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class TaglibPageHandler extends BaseHandler {
	
	public DataList findList(Connection conn,Data data,String order,String ordertype,int page,int pageSize) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("TaglibPageFind", data.getString("NAME"), data.getString("SEX"), order, ordertype),pageSize,page);
	}
	
	public Data getData(Connection conn,String uuid) throws DBException{
		Data d=new Data();
		d.add("UUID", uuid);
		d.setEntityName("T_PERSONNEL");
		d.setPrimaryKey("UUID");
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(d);
	}
}
