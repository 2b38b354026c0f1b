/*
 * Represents one table row as an insertion-ordered map whose keys are upper-cased on put, putAll,
 * get, remove and containsKey, so "name" and "NAME" are the same column. An entity name,
 * primary-key columns and a connection bind the row to a table. create, store, remove and find
 * hand the row to the executor that DataBaseFactory returns for that connection, and that executor
 * builds its SQL from these keys. Typed getters convert stored values only when read: numbers
 * through BigDecimal, dates through the UtilDateTime patterns and BLOBs to byte arrays.
 */
package hx.database.databean;

import hx.common.Exception.DBException;
import hx.util.UtilDateTime;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条记录：列名到值的Map（列名不区分大小写，统一存为大写），
 * 带实体名（表名）、主键和数据库连接时可直接新增、修改、删除、查询自己。
 */
public class Data extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** 实体名（表名） */
	private String entityName;

	/** 主键列（大写），可以是多列 */
	private String[] primaryKey = new String[0];

	/**
	 * Transient, so a deserialized Data has no connection until setConnection is called.
	 */
	private transient Connection connection;

	public Data() {
		super();
	}

	/**
	 * 复制map中的值（不复制实体名、主键和连接）
	 */
	public Data(Map<?, ?> map) {
		super();
		// Goes through put, so keys are upper-cased. The entity name and primary key stay unset.
		copy(map);
	}

	public Data(Connection conn) {
		// Sets only the connection. The entity name and primary key must be set before any write.
		this.connection = conn;
	}

	public Data(Connection conn, String entityName) {
		this(conn);
		this.entityName = entityName;
	}

	public Data(Connection conn, String entityName, String primaryKey) {
		this(conn, entityName);
		setPrimaryKey(primaryKey);
	}

	public Data(Connection conn, Map<?, ?> map) {
		this(map);
		this.connection = conn;
	}

	/**
	 * Only the overridden methods fold case. Other map methods, such as getOrDefault or
	 * keySet().contains, use the key exactly as given.
	 */
	private static String key(Object key) {
		return key == null ? null : key.toString().toUpperCase();
	}

	@Override
	public Object put(String key, Object value) {
		return super.put(key(key), value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> m) {
		// Routed through copy so that keys put in bulk are upper-cased too.
		copy(m);
	}

	private void copy(Map<?, ?> m) {
		for (Map.Entry<?, ?> e : m.entrySet()) {
			// put folds the key again, which changes nothing. When source keys differ only in
			// case, as with "a" and "A", the one iterated last wins.
			put(key(e.getKey()), e.getValue());
		}
	}

	@Override
	public Object get(Object key) {
		return super.get(key(key));
	}

	@Override
	public Object remove(Object key) {
		return super.remove(key(key));
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key(key));
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Package-private and returns the stored array itself, which BaseDataExecute reads to build
	 * key conditions.
	 */
	String[] getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param keys 主键列，一列或多列
	 */
	public void setPrimaryKey(String... keys) {
		// Replaces the whole key with upper-cased names, so calling it with no arguments clears
		// the primary key.
		primaryKey = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			primaryKey[i] = key(keys[i]);
		}
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/** 设置列的值，已有时覆盖 */
	public void add(String key, Object value) {
		put(key, value);
	}

	/**
	 * 设置列的值
	 * @param isPrimaryKey 为true时该列加入主键
	 */
	public void add(String key, String value, boolean isPrimaryKey) {
		put(key, value);
		// Appends the column only when it is not already a key, so adding "ID" twice with true
		// keeps a single "ID".
		if (isPrimaryKey && !isPrimaryKey(key)) {
			String[] keys = new String[primaryKey.length + 1];
			System.arraycopy(primaryKey, 0, keys, 0, primaryKey.length);
			keys[primaryKey.length] = key(key);
			primaryKey = keys;
		}
	}

	/** 同add(String,Object) */
	public void addData(String key, Object value) {
		put(key, value);
	}

	boolean isPrimaryKey(String key) {
		for (String k : primaryKey) {
			// Compares upper-cased names, so "id" counts as a key when "ID" was set.
			if (k.equals(key(key))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 文本值，没有该列或值为null时返回null
	 */
	public String getString(String key) {
		Object o = get(key);
		if (o == null) {
			return null;
		}
		return o.toString();
	}

	/**
	 * @return 文本值，没有该列或值为null时返回def
	 */
	public String getString(String key, String def) {
		String s = getString(key);
		return s == null ? def : s;
	}

	/** 数值（数值列或数字文本），没有值时为null */
	private Number getNumber(String key) {
		Object o = get(key);
		if (o instanceof Number) {
			return (Number) o;
		}
		// Null or blank text counts as no value. Text that is not a number makes BigDecimal throw
		// NumberFormatException.
		if (o == null || "".equals(o.toString().trim())) {
			return null;
		}
		return new java.math.BigDecimal(o.toString().trim());
	}

	/** @return 没有值时为0 */
	public int getInt(String key) {
		Number n = getNumber(key);
		// intValue drops the fraction, so "3.9" gives 3. Values beyond the int range wrap around.
		return n == null ? 0 : n.intValue();
	}

	/** @return 没有值时为0 */
	public long getLong(String key) {
		Number n = getNumber(key);
		return n == null ? 0 : n.longValue();
	}

	/** @return 没有值时为0 */
	public float getFloat(String key) {
		Number n = getNumber(key);
		return n == null ? 0 : n.floatValue();
	}

	/** @return 没有值时为null */
	public Double getDouble(String key) {
		Number n = getNumber(key);
		// Unlike the other number getters, this one returns null instead of 0 when there is no
		// value.
		return n == null ? null : n.doubleValue();
	}

	private String format(String key, String pattern) {
		Object o = get(key);
		if (o == null) {
			return null;
		}
		// java.time values use DateTimeFormatter and Date values use SimpleDateFormat. Anything
		// else, such as a text column, comes back through toString unformatted.
		if (o instanceof TemporalAccessor) {
			return java.time.format.DateTimeFormatter.ofPattern(pattern).format((TemporalAccessor) o);
		}
		if (o instanceof Date) {
			return new SimpleDateFormat(pattern).format((Date) o);
		}
		return o.toString();
	}

	/** @return 日期文本（UtilDateTime.DATE_FORMAT），没有值时为null */
	public String getDate(String key) {
		return format(key, UtilDateTime.DATE_FORMAT);
	}

	/** @return 日期时间文本（UtilDateTime.DATETIME_FORMAT），没有值时为null */
	public String getDateTime(String key) {
		return format(key, UtilDateTime.DATETIME_FORMAT);
	}

	/** 列中保存的是毫秒数，返回日期文本 */
	public String getDateStringForLong(String key) {
		Number n = getNumber(key);
		// Reads the value as milliseconds since the epoch and formats it in the JVM's default time
		// zone.
		return n == null ? null : new SimpleDateFormat(UtilDateTime.DATE_FORMAT).format(new Date(n.longValue()));
	}

	/** 列中保存的是毫秒数，返回日期时间文本 */
	public String getDateTimeStringForLong(String key) {
		Number n = getNumber(key);
		return n == null ? null : new SimpleDateFormat(UtilDateTime.DATETIME_FORMAT).format(new Date(n.longValue()));
	}

	/**
	 * @return BLOB列的内容，没有值时为null
	 */
	public byte[] getBlob(String key) throws SQLException {
		Object o = get(key);
		if (o instanceof Blob) {
			Blob b = (Blob) o;
			return b.getBytes(1, (int) b.length());
		}
		// Values that are not Blob are cast to byte[], so null returns null and any other type
		// throws ClassCastException.
		return (byte[]) o;
	}

	/**
	 * @return &lt;DATA&gt;&lt;列名&gt;&lt;![CDATA[值]]&gt;&lt;/列名&gt;...&lt;/DATA&gt;，BLOB列不输出
	 */
	public String toXmlString() {
		StringBuilder sb = new StringBuilder("<DATA>");
		for (String k : keySet()) {
			Object o = get(k);
			// Binary columns are left out of the XML entirely.
			if (o instanceof byte[] || o instanceof Blob) {
				continue;
			}
			sb.append('<').append(k).append('>');
			if (o != null) {
				// Dates are written with the date-time pattern, and every value goes inside CDATA.
				// A null value gives an empty element, and the column name itself is used as the
				// tag name.
				sb.append("<![CDATA[").append(o instanceof Date ? getDateTime(k) : o.toString()).append("]]>");
			}
			sb.append("</").append(k).append('>');
		}
		return sb.append("</DATA>").toString();
	}

	/** 新增（单列主键为空时生成32位的UUID） */
	public void create() throws DBException {
		// Needs the connection, entity name and, for keys not generated, key values to be set
		// first.
		DataBaseFactory.getDataBase(connection).create(this);
	}

	/** 按主键修改本记录中的列 */
	public void store() throws DBException {
		DataBaseFactory.getDataBase(connection).store(this, false);
	}

	/** 按主键删除 */
	public void remove() throws DBException {
		// The executor's remove takes a list, so the row is wrapped in a list of one.
		DataList dl = new DataList();
		dl.add(this);
		DataBaseFactory.getDataBase(connection).remove(dl);
	}

	/** 以本记录为模板查询 */
	public DataList find() throws DBException {
		// Columns with non-null values become equality conditions. With BaseDataExecute, the rows
		// found take this row's entity name, key and connection.
		return DataBaseFactory.getDataBase(connection).find(this);
	}
}
