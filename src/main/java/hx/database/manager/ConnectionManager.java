/*
 * Hands out JDBC connections by datasource name, from a group of datasources read once from the
 * configured XML file. getConnection loads the group map on first use and finds the named entry.
 * It maps the entry's connectionType attribute through the properties to an IConnection
 * implementation and asks that implementation for the connection. Each connection returned is also
 * recorded in GlobalManager under the nearest application caller's class and line, and the time
 * taken to get it is measured around the call.
 */
package hx.database.manager;

import hx.common.Exception.DBException;
import hx.config.CommonConfig;
import hx.config.Properties;
import hx.database.smartpool.BL;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilClassLoader;
import hx.util.UtilDateTime;
import hx.util.UtilFormat;
import hx.util.UtilXmlConfig;
import hx.util.XmlBean;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionManager {

	/**
	 * default the datasource name
	 */
	public static final String DEFAULT_CONN_NAME = "default-datasource";

	/**
	 * open log
	 */
	private static Log log = UtilLog.getLog(ConnectionManager.class);

	private static Properties p = new Properties(ConnectionManager.class
			.getName());

	/**
	 * get JDBC connection
	 * 
	 * @return Connection
	 * @throws DBException
	 */
	public static Connection getConnection() throws DBException {
		// Uses the datasource marked default="true" in the config, which initConnConfig also
		// stores under this extra key.
		return getConnection(DEFAULT_CONN_NAME);
	}

	/**
	 * get JDBC connection by datasource name
	 * 
	 * @param datasourceName
	 * @return Connection
	 * @throws DBException
	 */
	public static Connection getConnection(String datasourceName)
			throws DBException {
		// 统计获取连接的耗时
		long start = UtilDateTime.countStart(p.getString("testConnectionTime"));
		// Must run before the lookup: it fills group on the first call and returns at once once
		// group holds entries.
		ConnectionManager.initConnConfig();
		XmlBean xmlBean = group.get(datasourceName);
		if (xmlBean != null) {
			// 获得连接类型
			String type = xmlBean.getAttribute("connectionType");
			// The type attribute is a key into this class's properties; the value found there is
			// passed to UtilClassLoader, and the result must implement IConnection.
			IConnection connClass = (IConnection) UtilClassLoader
					.getClass(p.getString(type));
			// When initial returns false, nothing is recorded and the method falls through to
			// return null.
			if (connClass.initial(group)) {
				Connection conn = connClass.getConnection(xmlBean);
				// 统计获取连接的耗时
				UtilDateTime.countEnd(p.getString("testConnectionTime"), start);
				// 记录第一个调用方的类名和行号
				Throwable t = new Throwable();
				t.fillInStackTrace();
				StackTraceElement[] ste = t.getStackTrace();
				// Frames run from this method outward, so the first match is the nearest
				// application caller; classes under hx.database are skipped so the key points past
				// this package.
				for (int i = 0; ste != null && i < ste.length; i++) {
					String clazzName = ste[i].getClassName();
					int lineNumber = ste[i].getLineNumber();
					if ((clazzName.startsWith("hx") && !clazzName
							.startsWith("hx.database"))
							|| clazzName.startsWith("com.hx")
							|| clazzName.startsWith("org.jsh")) {
						GlobalManager.put(ste[i].getClassName() + "("
								+ lineNumber + ")", conn);
						break;
					}
				}
				return conn;
			}
		} else {
			if (DEFAULT_CONN_NAME.equals(datasourceName)) {// 没有设置默认数据连接
				if (log.isError()) {
					log.logError(p.getString("noSetDefaultDatasource"));
				}
			} else {
				if (log.isError()) {
					log.logError(UtilFormat.format(p
							.getString("noDatasourceName"), datasourceName));
				}
			}
		}
		// Null means the name is not configured or the implementation's initial returned false.
		return null;
	}

	/**
	 * configured datasources by name
	 */
	private static volatile Map<String, XmlBean> group;

	/**
	 * init connection parameters
	 */
	private static void initConnConfig() {
		String bl = BL.testBL(true);
		if (!"OK".equals(bl)) {
			System.out.println(bl);
			return;
		}
		if (group != null && group.size() > 0) {
			return;
		}
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(p.getString("logConfig"),
					CommonConfig.getDatasourceConfigFile()));
		}
		XmlBean xb;
		xb = UtilXmlConfig.getXmlConfig(CommonConfig.getDatasourceConfigFile());
		String groupName = xb.getAttribute("groupName");
		List<XmlBean> xl = xb.getXmlBeans("group");
		XmlBean groupXb = null;
		for (XmlBean gxb : xl) {
			if (groupName.equals(gxb.getAttribute("name"))) {
				groupXb = gxb;
				break;
			}
		}
		List<XmlBean> datasourceList = groupXb.getXmlBeans("datasource");
		// The one extra slot leaves room for the default-datasource alias added below.
		int groupLength = datasourceList.size() + 1;
		Map<String, XmlBean> m = new HashMap<String, XmlBean>(groupLength);
		for (XmlBean dxb : datasourceList) {
			String key = dxb.getAttribute("name");
			String isDefault = dxb.getAttribute("default");
			m.put(key, dxb);
			// If several entries are marked default, the last one in document order wins, since
			// put overwrites the alias.
			if ("true".equalsIgnoreCase(isDefault)) {// default datasource
				m.put(DEFAULT_CONN_NAME, dxb);
			}
		}
		// published only once filled
		group = m;
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(p.getString("logGroup"))
					+ group.toString());
		}
	}

}
