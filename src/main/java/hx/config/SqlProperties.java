/*
 * Reads SQL statements from a bundle chosen by database type, trying the name suffixed with
 * CommonConfig.getDbType() before the base name.
 */
package hx.config;

import hx.common.ExceptionConstants;
import hx.util.UtilFormat;

import java.util.MissingResourceException;

/**
 * 数据库相关的属性
 */
public class SqlProperties extends Properties{

	public SqlProperties(String bundleName) {
		super(bundleName, CommonConfig.getDbType());
	}

	/**
	 * 获取SQL语句
	 * @param key  SQL对应key
	 * @return String Sql语句
	 */
	public String getSql(String key) {
		String sql;
		try {
			sql = resource.getString(key);
		} catch (MissingResourceException e) {
			// Prints the key to standard error before throwing, so the missing key is also visible
			// outside the exception message.
			System.err.println("Handler的配置文件中没有指定的属性:"+key);
			throw new RuntimeException(ExceptionConstants.getExceptionDesc(UtilFormat.format(
					".properties配置文件中没有找到属性：{0}", key)));
		}
		return sql;
	}

}
