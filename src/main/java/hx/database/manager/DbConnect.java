/*
 * Looks up javax.sql DataSources by JNDI name, caches them in a static map and returns a
 * connection from them. The public method tries the cached DataSource first and repeats with a
 * fresh lookup when that yields no connection.
 */
package hx.database.manager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DbConnect {

	// 默认共享连接池的JNDI名
	public static final String JNDI_DEFAULT = "SHARE";
	/**
	 * Cache of DataSource by JNDI name, created lazily on first use.
	 */
	private static Map dsMap = null;

	public static Connection getConnection(String jndiString)
			throws SQLException {
		Connection conn = null;
		conn = getConnection(jndiString, false);
		if (conn == null)
			conn = getConnection(jndiString, true);
		return conn;
	}

	private static Connection getConnection(String jndiString, boolean reload)
			throws SQLException {
		if (dsMap == null) {
			dsMap = new HashMap();
		}
		// Null or empty names fall back to JNDI_DEFAULT.
		if (jndiString == null || "".equals(jndiString)) {
			jndiString = JNDI_DEFAULT;
		}
		DataSource ds = (DataSource) dsMap.get(jndiString);

		// 如果缓存中的数据源不存在，从Context上重新获取
		if (ds == null || reload) {
			// The lookup and cache write run under the class lock; a failed lookup is only printed
			// and leaves ds as it was read from the cache.
			synchronized (DbConnect.class) {
				System.out.println("重新获取Context:");
				try {
					Context envContext = new InitialContext();
					String appserver = "";
					String prefix = null;
					if ("TOMCAT".equals(appserver)) {// Tomcat 服务器的处理办法
						prefix = "java:comp/env/";
					} else {
						prefix = "";
					}
					ds = (DataSource) envContext.lookup(prefix + jndiString);
					dsMap.put(jndiString, ds);
				} catch (NamingException e) {
					e.printStackTrace();
				}
			}
		}

		Connection conn = null;
		// A connection that comes back closed makes the method call itself with reload set,
		// forcing a new lookup.
		if (ds != null) {
			conn = ds.getConnection();
		}
		// 判断是否连接是关闭着的
		if (conn != null && conn.isClosed()) {
			// 递归调用，重新获取数据源后再取连接
			conn = getConnection(jndiString, true);
		}
		return conn;
	}
}
