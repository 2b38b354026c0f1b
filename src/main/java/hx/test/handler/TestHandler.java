/*
 * A BaseHandler subclass that prints SQL text from the inherited getSql. main runs testSql, which
 * prints the statement for key SQL_3 with argument V_JGDX and then the rows from find with
 * arguments 1 and 1 on the "breeze" connection.
 */
package hx.test.handler;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

public class TestHandler extends BaseHandler {
	public void test(){
		System.out.println(this.getSql("SQL_1"));
		// SQL_2 gets five extra arguments, the last three of them empty strings.
		System.out.println(this.getSql("SQL_2","1234567","123","","",""));
	}

	public static void main(String[] args) {
		TestHandler t=new TestHandler();
		t.testSql();
	}
	public void testSql(){
		Connection conn=null;
		try {
			conn=ConnectionManager.getConnection("breeze");
			IDataExecute ide=DataBaseFactory.getDataBase(conn);
			String sql=this.getSql("SQL_3","V_JGDX");
			System.out.println(sql);
			DataList list=ide.find(sql,1,1);
			System.out.println(list);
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
