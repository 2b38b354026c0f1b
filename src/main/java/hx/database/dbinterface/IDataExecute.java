/*
 * Contract for the database operations an implementation runs over a caller's connection. It
 * covers plain, parameterized and template queries, each with a paged form that takes pageSize and
 * a page number counted from 1, plus lookup by primary key, single and batch insert or update,
 * deletes by record list, by condition, by key values or for a whole table, and raw SQL.
 * Single-record writes return a Data, and batch writes return row counts.
 */
package hx.database.dbinterface;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.util.List;

/**
 * 数据库操作命令，由DataBaseFactory.getDataBase(conn)按数据库类型取得。
 * 使用传入的连接，不提交也不关闭它。
 */
public interface IDataExecute {

	/** 执行查询，没有记录时返回空列表 */
	DataList find(String sql) throws DBException;

	/**
	 * 分页查询
	 * @param pageSize 一页数据条目数
	 * @param page 页码数，从1开始
	 */
	DataList find(String sql, int pageSize, int page) throws DBException;

	/** 带参数的查询：params依次代入sql中的? */
	DataList find(String sql, List<Object> params) throws DBException;

	/** 带参数的分页查询 */
	DataList find(String sql, List<Object> params, int pageSize, int page) throws DBException;

	/** 基于模板的查询：实体中有值的列作为相等条件 */
	DataList find(Data data) throws DBException;

	/** 基于模板的分页查询 */
	DataList find(Data data, int pageSize, int page) throws DBException;

	/** @return 按主键查到的记录，没有时返回null */
	Data findByPrimaryKey(Data data) throws DBException;

	/** 新增，单列主键为空时生成32位的UUID */
	Data create(Data data) throws DBException;

	/**
	 * 按主键修改记录中的列
	 * @param isCreate 为true时，没有该主键的记录则新增
	 */
	Data store(Data data, boolean isCreate) throws DBException;

	/** 按主键逐条删除 */
	void remove(DataList dataList) throws DBException;

	/** @param where 条件（不带WHERE） */
	void remove(String entityName, String where) throws DBException;

	/** 删除key列的值为values之一的记录 */
	void remove(String entityName, String key, String... values) throws DBException;

	/**
	 * Takes only the entity name, with no condition, key or record list as the other remove forms
	 * take.
	 */
	void removeAll(String entityName) throws DBException;

	/** @return 新增的条数 */
	int batchCreate(DataList dataList) throws DBException;

	/** @return 修改（isCreate时含新增）的条数 */
	int batchStore(DataList dataList, boolean isCreate) throws DBException;

	/** 同batchStore(dataList, false) */
	int batchStore(DataList dataList) throws DBException;

	/** 执行一条SQL语句 */
	void execute(String sql) throws DBException;
}
