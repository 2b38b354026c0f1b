/*
 * Static exercises of the data layer, each taking an open Connection. They build Data beans with
 * an entity name and primary key, then pass them, or lists of them, to IDataExecute or to the
 * bean's own create, store or find. main only looks up one T_EW_ENTITY row by primary key and
 * closes its connection; it calls none of the other methods.
 */
package hx.test.db;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 测试IDataBase类
 */
public class TestDataBase {

	/**
	 * 测试批量删除（计时）
	 * 
	 * @param conn
	 * @throws DBException
	 */
	public static void testCreate(Connection conn) throws DBException {
		// Builds 4999 beans for bz_codesort keyed by codesortid (i runs 1 to 4999, ids a_1 to
		// a_4999). The whole list then goes to one ide.remove call, timed between countStart and
		// countEnd.
		DataList dl = new DataList();
		for (int i = 1; i < 5000; i++) {
			Data d = new Data();
			d.setEntityName("bz_codesort");
			d.setPrimaryKey("codesortid");
			d.add("codesortid", "a_"+i);
			d.add("codesortname", "code_"+i);
			d.add("sortdesc", "aaaaaaaaaaaaaaaaaaaaaaaaaa");
			dl.add(d);
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		long startTime = UtilDateTime.countStart("批量增加数据");
		ide.remove(dl);
		UtilDateTime.countEnd("批量增加数据", startTime);
	}
	
	public static void adddm(Connection conn) throws DBException{
		// Rows read from tbl_dm are relabelled by the SQL aliases, tagged as BZ_CODE records under
		// CODESORTID XZQGH, and written in one batchCreate.
		String sql="select dm as codevalue,mc as codename,nm as parentcodevalue from tbl_dm t where dmjbh=12";
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList dl=ide.find(sql);
		for(int i=0;i<dl.size();i++){
			Data d=dl.getData(i);
			d.setEntityName("BZ_CODE");
			d.setPrimaryKey("CODEID");
			String pv=d.getString("parentcodevalue");
			// The parent value is the second-to-last dash-separated part, and is kept only when
			// there are more than two parts. "a-b-c" splits to three parts and gives "b"; "a-b"
			// gives an empty string.
			String[] p=pv.split("-");
			String s="";
			if(p.length>2){
				s=p[p.length-2];
			}
			d.addData("parentcodevalue", s);
			d.addData("CODESORTID", "XZQGH");
		}
		ide.batchCreate(dl);
	}
	
	public static void testStore(Connection conn) throws DBException{
		Data d=new Data();
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		// Edits the first row returned from TEST. Connection, entity and key are set on the bean
		// before store so it knows where to write.
		DataList dl=ide.find("SELECT * FROM TEST");
		d=dl.getData(0);
		d.add("name", "abc");
		d.setEntityName("test");
		d.setPrimaryKey("id");
		d.setConnection(conn);
		d.store();
	}
	
	public static void testRemove(Connection conn) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		ide.removeAll("test");
	}
	
	public static void createClob(Connection conn) throws DBException{
		DBTransaction dt=null;
		try {
			// Data.create runs inside the transaction and is committed explicitly. An SQLException
			// rolls it back, and finally calls setAutoCommit whether or not the commit happened.
			dt=DBTransaction.getInstance(conn);
			Data d=new Data(conn);
			d.setEntityName("testclob");
			d.setPrimaryKey("id");
			d.add("name", "123456789");
			d.add("testclob", "wwwwwwwwwwwwwwwwwweeeeeeeeeeeeeeeeeeeeeeeeeeeee");
			d.create();
			dt.commit();
		} catch (SQLException e) {
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}finally{
			try {
				dt.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		Connection conn=null;
		try {
			conn = ConnectionManager.getConnection("hx");
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("T_EW_ENTITY");
			data.setPrimaryKey("ENTITY_ID");
			data.add("ENTITY_ID", "402892882640a11c012640a1c4650001");
			Data datasj = ide.findByPrimaryKey(data);
			System.out.println("dsads---" + datasj);

		} catch (DBException e) {

			e.printStackTrace();
		}finally{
			try {
				// Closes only a connection that was obtained and is still open, so a failed
				// getConnection does not cause a second error here.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 测试普通查找
	 * 
	 * @param conn
	 * @throws DBException
	 */
	public static void testFind(Connection conn) throws DBException{
		// The three-argument constructor sets connection, entity and primary key in one step. The
		// only column value is codesortname, and find prints what it returns.
		Data data=new Data(conn,"bz_codesort","codesortid");
		data.add("codesortname", "code_467");
		System.out.println(data.find());  
	}
	
	public static void findPageSql(Connection conn) throws DBException{
		IDataExecute ide=DataBaseFactory.getDataBase(conn);
		DataList dl=ide.find("select t.codesortid AS id,t.codesortname AS name,t.sortdesc AS rem from bz_codesort t where codesortid like '%a%'",15,1);
		System.out.println(dl);
	}
}
