/*
 * Data access for WB_USER. The two lookups build named SQL with getSql and run it through the
 * IDataExecute for the caller's connection, and save writes a Data record keyed on USERNAME. The
 * caller owns the connection and its transaction; nothing here commits or closes it.
 */
package hx.web.user;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class UserHandler extends BaseHandler{
	public DataList getUserByName(Connection conn, String username)
	throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("getUserByName",username);
		DataList dl = ide.find(sql);
		return dl;
	}
	public DataList getUserByCode(Connection conn, String cardNumber)
	throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("getUserByCode",cardNumber);
		DataList dl = ide.find(sql);
		return dl;
	}
	/**
	 * Returns true on every path that doesn't throw, so a failed write shows up only as a
	 * DBException. isCreate selects create() (doRegist passes true) over store() (the other
	 * callers pass false).
	 */
	public boolean save(Connection conn,Data data,boolean isCreate)
	throws DBException{		
		Data dataadd=new Data(data);
		dataadd.setConnection(conn);
		dataadd.setEntityName("WB_USER");
		dataadd.setPrimaryKey("USERNAME");
		if(isCreate)
			dataadd.create();
		else
			dataadd.store();
		return true;
	}
}
