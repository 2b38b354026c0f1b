/*
 * Data access for the T_PERSONNEL list and edit pages. findList runs a filtered, optionally
 * sorted, paged query; getData loads one row by UUID. Both get an IDataExecute for the caller's
 * connection and leave closing it to the caller.
 */
package hx.test.taglibpage.Handler;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaglibPageHandler extends BaseHandler {
	
	public DataList findList(Connection conn,Data data,String order,String ordertype,int page,int pageSize) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		// 排序只取列表页的列和ASC、DESC，姓名、性别以参数代入
		if(!Arrays.asList("NAME","SEX","AGE","BIRTHDAY","SCHOOLRECORD").contains(order)) order=null;
		// Sort column and direction are whitelisted, and anything else, including null, becomes
		// null before reaching getSql. "AGE" with "desc" passes; "AGE;x" is dropped.
		if(!"ASC".equalsIgnoreCase(ordertype)&&!"DESC".equalsIgnoreCase(ordertype)) ordertype=null;
		List<Object> params=new ArrayList<Object>();
		// The parameter list must match the SQL chosen for the non-null filters. NAME adds one
		// value and SEX adds the same value twice, so with both set it is [name, sex, sex].
		if(data.getString("NAME")!=null) params.add(data.getString("NAME"));
		if(data.getString("SEX")!=null) params.addAll(Arrays.asList(data.getString("SEX"),data.getString("SEX")));
		return ide.find(getSql("TaglibPageFind", data.getString("NAME"), data.getString("SEX"), order, ordertype),params,pageSize,page);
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
