/*
 * Opens the "breeze" connection, gets an IDataExecute for it, runs a row count on BZ_CODE, prints
 * the returned DataList, and closes the connection in finally. Database errors are only printed.
 */
package hx.test.db;

import hx.common.Exception.DBException;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

public class TestConnection {

	public static void main(String[] args) {
		Connection conn=null;
		try {
			conn=ConnectionManager.getConnection("breeze");
			IDataExecute ide=DataBaseFactory.getDataBase(conn);
			DataList dl=ide.find("select count(*) from BZ_CODE");
			System.out.println(dl);
		} catch (DBException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

}
