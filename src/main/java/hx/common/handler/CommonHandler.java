/*
 * Offers insert, update, delete, batch and query helpers over an IDataExecute obtained from
 * DataBaseFactory for a connection. Most operations come in pairs. One form takes the caller's
 * Connection and leaves commit and close to the caller. The other opens a connection from
 * ConnectionManager and delegates to the first. The writing forms wrap the work in a DBTransaction
 * that commits on success, rolls back on any Throwable and rethrows as DBException. The query
 * forms only close the connection. SQL keyed methods read statement text through the inherited
 * getSql. The ide field is reassigned on every call.
 */
package hx.common.handler;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.util.UtilFormat;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 控制器的共用部分
 */
public class CommonHandler extends BaseHandler {

	/**
	 * 数据库的操作类
	 */
	private IDataExecute ide;

	/**
	 * 创建一个新的实例 CommonHandler.
	 *
	 */
	public CommonHandler() {
		// Passes CommonHandler's own name, so a subclass built through this constructor loads
		// CommonHandler's statement file rather than one named after itself.
		this(CommonHandler.class.getName());
	}

	/**
	 * 创建一个新的实例 CommonHandler.
	 *
	 * @param propFileName
	 */
	public CommonHandler(String propFileName) {
		super(propFileName);
	}

	/**
	 * 批量新增bean
	 * @param conn 
	 * @param dataList 需要新增的数据列表
	 * @return 新增的条数
	 * @throws Exception
	 */
	public int batchCreate(Connection conn, DataList dataList) throws Exception {
		// ide is replaced on each call, so it only ever holds the executor for the most recent
		// connection used by this instance.
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchCreate(dataList);
	}

	/**
	 * 批量修改
	 * @param conn 
	 * @param dataList 需要修改的数据列表
	 * @return 修改的条数
	 * @throws Exception
	 */
	public int batchUpdate(Connection conn, DataList dataList) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchStore(dataList, false);
	}

	/**
	 * 批量修改
	 * @param dataList
	 * @return
	 * @throws Exception
	 */
	public int batchUpdate(DataList dataList) throws Exception {
		Connection conn = null;
		DBTransaction db = null;
		// Commit happens only after batchStore returns; any Throwable, including errors, reaches
		// the rollback below.
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			ide = DataBaseFactory.getDataBase(conn);
			int i = ide.batchStore(dataList, false);
			db.commit();
			return i;
		} catch (Throwable e) {
			// If the rollback itself throws, that SQLException is wrapped and thrown instead of
			// the original failure.
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			// Runs after commit or rollback and closes only a connection that is still open.
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 新增bean
	 * @param conn
	 * @param data 需要新增的数据
	 * @return
	 * @throws DBException
	 */
	public Data add(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}
	
	/**
	 * 执行sql.String
	 * @param sql
	 * @return
	 * @throws DBException
	 */
	public boolean execute(String sql) throws DBException{
		Connection conn = null;
		DBTransaction db = null;
		Statement stmt=null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			stmt = conn.createStatement();
			// Statement.execute returns true when the first result is a ResultSet and false for an
			// update count or no result.
			boolean b=stmt.execute(sql);
			db.commit();
			return b;
		} catch (Throwable e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			// The statement is closed before the connection.
			try {				
				if(stmt!=null){
					stmt.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 新增bean
	 * @param data 需要新增的数据
	 * @return
	 * @throws DBException
	 */
	public Data add(Data data) throws DBException {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			Data d = add(conn, data);
			db.commit();
			return d;
		} catch (Throwable e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 删除
	 * @param conn
	 * @param data 需要删除的对象
	 * @return
	 * @throws DBException
	 */
	public Data delete(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// Uses the same store(data, false) call as modify; in the code shown the two methods
		// differ only in name.
		return ide.store(data, false);
	}

	public Data delete(Data data) throws DBException {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			Data d = delete(conn, data);
			db.commit();
			return d;
		} catch (Throwable e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}
	
	
	public Data modify(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data, false);
	}
	
	public Data modify(Data data) throws DBException {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			Data d = modify(conn, data);
			db.commit();
			return d;
		} catch (Throwable e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 批量删除
	 * @param conn
	 * @param dataList 需要删除的对象列表
	 * @return
	 * @throws DBException
	 */
	public int deleteBatch(Connection conn, DataList dataList) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// Uses the one-argument batchStore, unlike batchUpdate, which passes false.
		return ide.batchStore(dataList);
	}

	public int deleteBatch(DataList dataList) throws DBException {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			int d = deleteBatch(conn, dataList);
			db.commit();
			return d;
		} catch (Throwable e) {
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				throw new DBException(e1);
			}
			throw new DBException(e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 数据库基于模板的查询
	 * @param conn
	 * @param data 根据模板查询
	 * @return DataList
	 * @throws DBException
	 */
	public DataList findData(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data);
	}

	/**
	 * Read-only path: no DBTransaction and no commit, but the connection is still closed in
	 * finally when the query throws.
	 */
	public DataList findData(Data data) throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findData(conn, data);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 数据库的分页查询
	 * @param conn
	 * @param data 分页查询的对象
	 * @param pageSize 一页数据条目数
	 * @param page 页码数
	 * @return
	 * @throws DBException
	 */
	public DataList findDataPage(Connection conn, Data data, int pageSize,
			int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// pageSize and page are passed through unchanged, with no range check here.
		return ide.find(data, pageSize, page);
	}

	public DataList findDataPage(Data data, int pageSize, int page)
			throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataPage(conn, data, pageSize, page);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 数据库根据主键对象进行查询
	 * @param conn
	 * @param data 查询的模板是主键对象
	 * @return
	 * @throws DBException
	 */
	public Data findDataByKey(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	public Data findDataByKey(Data data) throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataByKey(conn, data);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 根据配置文件中的sql语句进行查询
	 * @param conn
	 * @param sqlKey 业务处用properties属性文件管理Sql
	 * @return
	 * @throws DBException
	 */
	public DataList findDataBySQL(Connection conn, String sqlKey)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// The empty array selects the varargs getSql, so the stored text still goes through
		// UtilFormat.prepareSql with no values.
		return ide.find(getSql(sqlKey, new Object[0]));
	}

	public DataList findDataBySQL(String sqlKey)
			throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataBySQL(conn, sqlKey);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}
	
	
	/**
	 * 根据配置文件中的sql语句进行查询
	 * @param conn
	 * @param sqlKey 业务处用properties属性文件管理Sql
	 * @param param 业务sql语句中Param的参数
	 * @return
	 * @throws DBException
	 */
	public DataList findDataBySQL(Connection conn, String sqlKey, Object... param)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql(sqlKey, param));
	}

	/**
	 * Runs the caller's SQL text as given, with no properties lookup.
	 */
	public DataList findDataBySQLStr(String sql)
			throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataBySQLStr(conn, sql);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}
	
	public DataList findDataBySQLStr(Connection conn, String sql)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(sql);
	}
	

	public DataList findDataBySQL(String sqlKey, Object... param)
			throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataBySQL(conn, sqlKey, param);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 根据配置文件中的sql语句进行查询，结果分页存储
	 * @param conn
	 * @param sqlKey 业务处用properties属性文件管理Sql
	 * @param pageSize 一页数据条目数
	 * @param page 页码数
	 * @return
	 * @throws DBException
	 */
	public DataList findDataPageBySQL(Connection conn, String sqlKey,
			int pageSize, int page) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// The one-argument getSql returns the stored text as is, without the prepareSql pass that
		// the sqlKey-only findDataBySQL applies.
		return ide.find(getSql(sqlKey), pageSize, page);
	}

	public DataList findDataPageBySQL(String sqlKey, int pageSize, int page)
			throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataPageBySQL(conn, sqlKey, pageSize, page);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * 根据配置文件中的sql语句进行查询，结果分页存储
	 * @param conn
	 * @param sqlKey 业务处用properties属性文件管理Sql
	 * @param pageSize 一页数据条目数
	 * @param page 页码数
	 * @param param 业务sql语句中Param的参数
	 * @return
	 * @throws DBException
	 */
	public DataList findDataPageBySQL(Connection conn, String sqlKey,
			int pageSize, int page, Object... param) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// param values are filled into the stored text by UtilFormat.prepareSql before the paged
		// query runs.
		return ide.find(getSql(sqlKey, param), pageSize, page);
	}

	public DataList findDataPageBySQL(String sqlKey, int pageSize, int page,
			Object... param) throws DBException {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			return findDataPageBySQL(conn, sqlKey, pageSize, page, param);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				throw new DBException(e);
			}
		}
	}
	
	
	public String prepareSql(String sql, Object... paramValues) {
		// A null or empty sql is returned unchanged without calling UtilFormat, so prepareSql("",
		// 1) returns "".
		if(sql!=null&&!"".equals(sql)){
			return UtilFormat.prepareSql(sql, paramValues);
		}
		return sql;
	}
}
