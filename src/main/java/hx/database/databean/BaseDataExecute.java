/*
 * Implements the generic JDBC side of IDataExecute. It builds SELECT, INSERT, UPDATE and DELETE
 * text from a Data record's entity name, column keys and primary key, and binds every value as a
 * PreparedStatement parameter. Only the database-specific paging SQL is left to subclasses. Each
 * write first calls the IDBExtend from DataBaseFactory.getExtend() and ignores its boolean result,
 * so a hook can stop a write only by throwing. Every statement runs on the connection given to
 * setConnection, which must be called before any other method, and this class never commits or
 * closes it.
 */
package hx.database.databean;

import hx.common.Exception.DBException;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * IDataExecute的通用JDBC实现，子类只提供各数据库的分页SQL。
 * 值都以PreparedStatement参数传入；写操作之前调用IDBExtend（返回值不影响写操作）。
 * 使用传入的连接，不提交也不关闭它。
 */
public abstract class BaseDataExecute implements IDataExecute {

	/**
	 * Shared by every query and update here and copied onto rows by copyBinding. It stays null
	 * until setConnection is called.
	 */
	protected Connection conn;

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 分页SQL
	 * @param sql 查询语句
	 * @param params 查询语句的参数，分页的参数加在后面
	 * @param pageSize 一页数据条目数
	 * @param page 页码数，从1开始
	 */
	protected abstract String getPageSql(String sql, List<Object> params, int pageSize, int page);

	public DataList find(String sql) throws DBException {
		// Runs the SQL with an empty parameter list, so the text must contain no "?" marks.
		return query(sql, new ArrayList<Object>());
	}

	public DataList find(String sql, int pageSize, int page) throws DBException {
		return find(sql, new ArrayList<Object>(), pageSize, page);
	}

	public DataList find(String sql, List<Object> params) throws DBException {
		// Copies params so the caller's list is never changed by this call.
		return query(sql, new ArrayList<Object>(params));
	}

	public DataList find(String sql, List<Object> params, int pageSize, int page) throws DBException {
		// The copy matters because getPageSql appends the paging values to the list it receives.
		params = new ArrayList<Object>(params);
		DataList dl = query(getPageSql(sql, params, pageSize, page), params);
		// Stamps the page and size on the result, and only paged finds do this. Results of unpaged
		// finds keep 0 for both.
		dl.setNowPage(page);
		dl.setPageSize(pageSize);
		return dl;
	}

	public DataList find(Data data) throws DBException {
		List<Object> params = new ArrayList<Object>();
		// templateSql fills params in the same order it writes the "?" marks, so the query binds
		// them one to one.
		return copyBinding(data, query(templateSql(data, params), params));
	}

	public DataList find(Data data, int pageSize, int page) throws DBException {
		List<Object> params = new ArrayList<Object>();
		return copyBinding(data, find(templateSql(data, params), params, pageSize, page));
	}

	public Data findByPrimaryKey(Data data) throws DBException {
		List<Object> params = new ArrayList<Object>();
		// keyWhere throws DBException when the record has no primary key, so this lookup needs
		// one.
		String sql = "SELECT * FROM " + data.getEntityName() + keyWhere(data, params);
		DataList dl = copyBinding(data, query(sql, params));
		// Returns the first matching row, or null when none matches.
		return dl.size() == 0 ? null : dl.getData(0);
	}

	public Data create(Data data) throws DBException {
		// The key is filled before the hook runs, so the extension sees the generated id that will
		// be inserted.
		fillKey(data);
		DataBaseFactory.getExtend().create(conn, data);
		insert(data);
		return data;
	}

	public Data store(Data data, boolean isCreate) throws DBException {
		DataBaseFactory.getExtend().store(conn, data, isCreate);
		storeRow(data, isCreate);
		return data;
	}

	public void remove(DataList dataList) throws DBException {
		DataBaseFactory.getExtend().remove(conn, dataList);
		// Runs one DELETE per row, each built from that row's own entity name and key values, and
		// does not add up the counts.
		for (int i = 0; i < dataList.size(); i++) {
			Data d = dataList.getData(i);
			List<Object> params = new ArrayList<Object>();
			update("DELETE FROM " + d.getEntityName() + keyWhere(d, params), params);
		}
	}

	public void remove(String entityName, String where) throws DBException {
		DataBaseFactory.getExtend().remove(conn, entityName, where);
		// The condition text goes after WHERE exactly as given and nothing is bound, so it must be
		// complete SQL.
		update("DELETE FROM " + entityName + " WHERE " + where, new ArrayList<Object>());
	}

	public void remove(String entityName, String key, String... values) throws DBException {
		DataBaseFactory.getExtend().remove(conn, entityName, key, values);
		// The hook still runs for an empty list, but no DELETE follows, since "IN ()" is not valid
		// SQL. Key "ID" with values "a" and "b" gives "DELETE FROM T WHERE ID IN (?,?)".
		if (values.length == 0) {
			return;
		}
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("DELETE FROM ").append(entityName)
				.append(" WHERE ").append(key).append(" IN (");
		for (int i = 0; i < values.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
			params.add(values[i]);
		}
		update(sql.append(")").toString(), params);
	}

	public void removeAll(String entityName) throws DBException {
		DataBaseFactory.getExtend().removeAll(conn, entityName);
		update("DELETE FROM " + entityName, new ArrayList<Object>());
	}

	public int batchCreate(DataList dataList) throws DBException {
		// Fills every row's key before the hook runs, so the hook sees the whole batch with ids in
		// place.
		for (int i = 0; i < dataList.size(); i++) {
			fillKey(dataList.getData(i));
		}
		DataBaseFactory.getExtend().batchCreate(conn, dataList);
		int count = 0;
		for (int i = 0; i < dataList.size(); i++) {
			// Inserts one row per statement, with no JDBC batch. The count is the sum of the
			// per-row update counts.
			count += insert(dataList.getData(i));
		}
		return count;
	}

	public int batchStore(DataList dataList, boolean isCreate) throws DBException {
		DataBaseFactory.getExtend().batchStore(conn, dataList, isCreate);
		int count = 0;
		for (int i = 0; i < dataList.size(); i++) {
			count += storeRow(dataList.getData(i), isCreate);
		}
		return count;
	}

	public int batchStore(DataList dataList) throws DBException {
		// The default never inserts. Rows that match nothing are skipped and add 0 to the count.
		return batchStore(dataList, false);
	}

	public void execute(String sql) throws DBException {
		// Runs the text as given on a plain Statement, with no parameters, and returns no result.
		try (Statement st = conn.createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			throw new DBException(e.getMessage() + ": " + sql, e);
		}
	}

	/** 单列主键没有值时生成32位的UUID */
	private static void fillKey(Data data) {
		// Only a single-column key is filled. Composite keys are left to the caller, and a value
		// of only spaces counts as empty.
		String[] pk = data.getPrimaryKey();
		if (pk.length == 1) {
			String v = data.getString(pk[0]);
			if (v == null || "".equals(v.trim())) {
				// The generated UUID has any "-" removed and is lower-cased before it is stored.
				data.put(pk[0], UUIDGenerator.getUUID().replace("-", "").toLowerCase());
			}
		}
	}

	private int insert(Data data) throws DBException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// Uses every column in map order, null values included, so {ID:"1", NAME:"a"} gives
		// "INSERT INTO T (ID,NAME) VALUES (?,?)".
		for (String k : data.keySet()) {
			cols.append(cols.length() == 0 ? "" : ",").append(k);
			marks.append(marks.length() == 0 ? "?" : ",?");
			params.add(data.get(k));
		}
		return update("INSERT INTO " + data.getEntityName() + " (" + cols + ") VALUES (" + marks + ")", params);
	}

	/** 按主键修改非主键列；isCreate时没有该记录则新增。返回修改或新增的条数 */
	private int storeRow(Data data, boolean isCreate) throws DBException {
		List<Object> params = new ArrayList<Object>();
		StringBuilder set = new StringBuilder();
		// The SET values go into params before keyWhere appends the key values, which keeps the
		// bound order equal to the "?" order.
		for (String k : data.keySet()) {
			if (!data.isPrimaryKey(k)) {
				set.append(set.length() == 0 ? "" : ",").append(k).append("=?");
				params.add(data.get(k));
			}
		}
		int n;
		if (set.length() > 0) {
			n = update("UPDATE " + data.getEntityName() + " SET " + set + keyWhere(data, params), params);
		} else {
			// When the record holds only key columns there is nothing to UPDATE, so a lookup by
			// key stands in for the update count.
			n = findByPrimaryKey(data) == null ? 0 : 1;
		}
		// Inserts only when no row matched and isCreate is set. Otherwise the result is the UPDATE
		// count.
		if (n == 0 && isCreate) {
			n = insert(data);
		}
		return n;
	}

	/** WHERE 主键1=? AND 主键2=? */
	private static String keyWhere(Data data, List<Object> params) throws DBException {
		String[] pk = data.getPrimaryKey();
		if (pk.length == 0) {
			throw new DBException("没有设置主键：" + data.getEntityName());
		}
		StringBuilder sb = new StringBuilder();
		for (String k : pk) {
			// A key of {A, B} gives " WHERE A=? AND B=?". A key column whose value is null binds
			// NULL, which by SQL rules matches no row.
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(k).append("=?");
			params.add(data.get(k));
		}
		return sb.toString();
	}

	/** 模板查询：有值的列作为相等条件 */
	private static String templateSql(Data data, List<Object> params) {
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(data.getEntityName());
		String and = " WHERE ";
		for (String k : data.keySet()) {
			Object v = data.get(k);
			// Columns holding null add no condition, so a template with no values selects the
			// whole table.
			if (v != null) {
				sb.append(and).append(k).append("=?");
				params.add(v);
				and = " AND ";
			}
		}
		return sb.toString();
	}

	/** 查到的记录带上模板的实体名、主键和连接，可直接修改、删除 */
	private DataList copyBinding(Data template, DataList dl) {
		// Returned rows take the template's entity name, primary key and this executor's
		// connection, so create, store and remove work on them directly.
		for (int i = 0; i < dl.size(); i++) {
			Data d = dl.getData(i);
			d.setEntityName(template.getEntityName());
			d.setPrimaryKey(template.getPrimaryKey());
			d.setConnection(conn);
		}
		return dl;
	}

	private void bind(PreparedStatement ps, List<Object> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			Object v = params.get(i);
			// A plain java.util.Date becomes a Timestamp, so the driver gets a JDBC type that
			// keeps the time part. The java.sql date types are passed as they are.
			if (v instanceof java.util.Date && !(v instanceof java.sql.Date || v instanceof java.sql.Time || v instanceof Timestamp)) {
				v = new Timestamp(((java.util.Date) v).getTime());
			}
			// JDBC parameter indexes start at 1, so params.get(0) binds to the first "?".
			ps.setObject(i + 1, v);
		}
	}

	/** 执行更新语句，返回影响的条数 */
	protected int update(String sql, List<Object> params) throws DBException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DBException(e.getMessage() + ": " + sql, e);
		}
	}

	/** 执行查询，每行一个Data（列名为大写的列标签，BLOB读成byte[]） */
	@SuppressWarnings("unchecked")
	protected DataList query(String sql, List<Object> params) throws DBException {
		DataList dl = new DataList();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				int n = md.getColumnCount();
				while (rs.next()) {
					Data d = new Data();
					for (int i = 1; i <= n; i++) {
						Object v = rs.getObject(i);
						// Reads the whole BLOB into a byte[] while the result set is still open.
						// The int cast limits this to lengths that fit in an int.
						if (v instanceof Blob) {
							Blob b = (Blob) v;
							v = b.getBytes(1, (int) b.length());
						}
						// Data.put upper-cases the label, so a column aliased "name" is read back
						// as "NAME".
						d.put(md.getColumnLabel(i), v);
					}
					dl.add(d);
				}
			}
		} catch (SQLException e) {
			throw new DBException(e.getMessage() + ": " + sql, e);
		}
		return dl;
	}
}
