/*
 * Implements IConnection by looking up a javax.sql DataSource in JNDI, using the datasource
 * element's optional prefix attribute and its jndiName child. Found DataSources are cached in a
 * static map, and a connection is taken from the cached one. A fresh lookup is forced if that
 * attempt yields null. Lookup failures and a missing DataSource surface as DBException.
 */
package hx.database.manager;

import hx.common.Exception.DBException;
import hx.config.Properties;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;
import hx.util.XmlBean;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class JndiConnection implements IConnection {

	/**
	 * open log
	 */
	private static Log log = UtilLog.getLog(JndiConnection.class);

	private static Properties p = new Properties(JndiConnection.class.getName());

	/**
	 * 
	 * @param xmlBean
	 * @return Connection
	 * @throws DBException
	 */
	public Connection getConnection(XmlBean xmlBean) throws DBException {
		// A missing prefix attribute means the JNDI name is used as is.
		String prefix = xmlBean.getAttribute("prefix");
		if (prefix == null) {
			prefix = "";
		}
		String jndiString = xmlBean.getXmlBean("jndiName").getNodeValue();
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(p.getString("jndiLink"), prefix,
					jndiString));
		}
		// SQLException from the DataSource is wrapped in DBException, so callers see one exception
		// type.
		try {
			return getConnection(prefix, jndiString);
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * Keyed by JNDI name alone, without the prefix, and created lazily on first use.
	 */
	private static Map<String, DataSource> dsMap = null;

	/**
	 * 
	 * @param prefix
	 * @param jndiString
	 * @return
	 * @throws DBException
	 * @throws SQLException
	 */
	private Connection getConnection(String prefix, String jndiString)
			throws DBException, SQLException {
		Connection conn = null;
		conn = getConnection(prefix, jndiString, false);
		// Reached only when the first attempt returns null instead of throwing, that is, when the
		// DataSource gave back a null connection.
		if (conn == null) {
			if (log.isInfo()) {
				log.logInfo(p.getString("reLoad"));
			}
			conn = getConnection(prefix, jndiString, true);
		}
		return conn;
	}

	/**
	 * 
	 * @param prefix
	 * @param jndiString
	 * @param reload
	 * @return
	 * @throws DBException
	 * @throws SQLException
	 */
	private Connection getConnection(String prefix, String jndiString,
			boolean reload) throws DBException, SQLException {
		if (dsMap == null) {
			dsMap = new HashMap<String, DataSource>();
		}
		DataSource ds = dsMap.get(jndiString);
		// 如果缓存中的数据源不存在，从Context上重新获取
		if (ds == null || reload) {
			// The lookup and cache write run under the class lock; reload bypasses the cached
			// entry and overwrites it.
			synchronized (JndiConnection.class) {
				try {
					if (log.isDebug()) {
						log.logDebug(p.getString("getDataSource"));
					}
					Context envContext = new InitialContext();
					ds = (DataSource) envContext.lookup(prefix + jndiString);
					dsMap.put(jndiString, ds);
				} catch (NamingException e) {
					throw new DBException(UtilFormat.format(p
							.getString("CanNotFoundJNDI"), jndiString));
				}
			}
		}
		// 通过数据源直接获取连接
		Connection conn = null;
		if (ds != null) {
			conn = ds.getConnection();
		} else {
			throw new DBException(UtilFormat.format(p
					.getString("ConnectionNull"), jndiString));
		}
		return conn;
	}

	/**
	 * 初始化设置
	 */
	public boolean initial(Map<String, XmlBean> group) throws DBException {
		// Needs no setup, so it always returns true and ConnectionManager goes on to
		// getConnection.
		return true;
	}

}
