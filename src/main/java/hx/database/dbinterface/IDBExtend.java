/*
 * Defines hooks that BaseDataExecute calls on the same connection just before each matching write,
 * passing the rows or delete condition about to be used. The boolean results are discarded there,
 * so an implementation can stop a write only by throwing DBException.
 */
package hx.database.dbinterface;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.sql.Connection;

/**
 * 数据库扩展：在IDataExecute的每个写操作之前调用，类似数据库的触发器。
 * 实现类由common-config的dataBaseExtendClassName指定；返回值不影响写操作的执行。
 */
public interface IDBExtend {

	/**
	 * Called after every row's single-column key has been filled, so the rows already carry their
	 * generated ids.
	 */
	boolean batchCreate(Connection conn, DataList dataList) throws DBException;

	boolean batchStore(Connection conn, DataList dataList, boolean isCreate) throws DBException;

	boolean create(Connection conn, Data data) throws DBException;

	boolean store(Connection conn, Data data, boolean isCreate) throws DBException;

	boolean remove(Connection conn, DataList dataList) throws DBException;

	boolean remove(Connection conn, String entityName, String where) throws DBException;

	boolean remove(Connection conn, String entityName, String key, String... inValue) throws DBException;

	/**
	 * For deletes that match key1 and one of the key2 values. Neither this overload nor the int
	 * one is called from BaseDataExecute.
	 */
	boolean remove(Connection conn, String entityName, String key1, String value1, String key2, String... inValue) throws DBException;

	boolean remove(Connection conn, String entityName, String key1, int value1, String key2, String... inValue) throws DBException;

	boolean removeAll(Connection conn, String entityName) throws DBException;

	/** 传输模式的插入 */
	boolean transportCreate(Connection primaryConn, Data data) throws DBException;

	/** 传输模式的删除 */
	boolean transportRemove(Connection primaryConn, Data data) throws DBException;

	/** 传输模式的修改 */
	boolean transportStore(Connection primaryConn, Data data) throws DBException;
}
