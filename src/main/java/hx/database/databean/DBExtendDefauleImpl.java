package hx.database.databean;

import hx.common.Exception.DBException;
import hx.database.dbinterface.IDBExtend;

import java.sql.Connection;

/**
 * IDBExtend 的默认实现，不做任何额外处理
 */
public class DBExtendDefauleImpl implements IDBExtend{

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#batchCreate(java.sql.Connection, hx.database.databean.DataList)
	 */
	public boolean batchCreate(Connection conn, DataList dataList) throws DBException {
		// No-op extension: every hook reports success and touches neither the connection nor the
		// data.
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#batchStore(java.sql.Connection, hx.database.databean.DataList, boolean)
	 */
	public boolean batchStore(Connection conn, DataList dataList, boolean isCreate) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#create(java.sql.Connection, hx.database.databean.Data)
	 */
	public boolean create(Connection conn, Data data) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#remove(java.sql.Connection, hx.database.databean.DataList)
	 */
	public boolean remove(Connection conn, DataList dataList) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#remove(java.sql.Connection, java.lang.String, java.lang.String)
	 */
	public boolean remove(Connection conn, String entityName, String where) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#remove(java.sql.Connection, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public boolean remove(Connection conn, String entityName, String key, String... inValue) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#removeAll(java.sql.Connection, java.lang.String)
	 */
	public boolean removeAll(Connection conn, String entityName) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#store(java.sql.Connection, hx.database.databean.Data, boolean)
	 */
	public boolean store(Connection conn, Data data, boolean isCreate) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#transportCreate(java.sql.Connection, hx.database.databean.Data)
	 */
	public boolean transportCreate(Connection conn, Data data) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#transportRemove(java.sql.Connection, hx.database.databean.Data)
	 */
	public boolean transportRemove(Connection conn, Data data) throws DBException {
		return true;
	}

	/* （非 Javadoc）
	 * @see hx.database.dbinterface.IDBExtend#transportStore(java.sql.Connection, hx.database.databean.Data)
	 */
	public boolean transportStore(Connection conn, Data data) throws DBException {
		return true;
	}

	/**
	 * Unlike the other hooks, the two key-pair remove overloads return false.
	 */
	@Override
	public boolean remove(Connection conn, String entityName, String key1,
			String value1, String key2, String... inValue) throws DBException {
		return false;
	}

	public boolean remove(Connection conn, String entityName, String key1,
			int value1, String key2, String... inValue) throws DBException {
		return false;
	}
}
