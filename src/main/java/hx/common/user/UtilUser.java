package hx.common.user;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.common.Exception.UserException;
import hx.config.CommonConfig;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.util.UtilClassLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Static helpers for the configured user implementation and per-user resource paths.
 */
public class UtilUser {
	private static volatile IUserOperate iuo = null;

	/**
	 * Lazily instantiates the class named by the user.class setting and keeps that one instance
	 * for later calls.
	 */
	public static IUserOperate getUserOperate() {
		if (iuo == null) {
			// Checked again inside the lock, so only the first thread creates the instance.
			synchronized ("iuo") {
				if (iuo == null) {
					String className = CommonConfig.getUserClass();
					iuo = (IUserOperate) UtilClassLoader.getClass(className);
				}
			}
		}
		return iuo;
	}

	/**
	 * Resolves the resource path for one application, caching the user's whole map in the session
	 * under "resourcePath".
	 */
	public static String getResourcePath(HttpSession session, String appId) throws UserException {

		User user = UtilUser.getUserOperate().getUserFromSession(session);
		String loginId = user.getLoginId();
		Object o = session.getAttribute("resourcePath");
		// A null map is not stored in the session, so the lookup repeats on every call until one
		// is found.
		if (o == null) {
			o = getResourcePath(loginId);
			if (o != null) {
				session.setAttribute("resourcePath", o);
			}
		}
		String resourcePath = null;
		if (o != null) {
			// Falls back to the APPID_NULL entry when the application has no entry of its own, so
			// the result can still be null if neither exists.
			Map<String, String> m = (Map<String, String>) o;
			resourcePath = m.get(appId);
			// entries without an application id are stored under APPID_NULL
			if (resourcePath == null) {
				resourcePath = m.get("APPID_NULL");
			}
		} else {
			// Without any map (null login id, or a database error), every application gets "/resource1".
			resourcePath = "/resource1";
		}
		return resourcePath;
	}

	/**
	 * Returns the login id's map from the "BZ.RESOURCE.PATH" cache, loading it from the database
	 * on a miss; null login id or a database error yields null.
	 */
	public static Map<String, String> getResourcePath(String loginId) {
		if (loginId == null) {
			return null;
		}
		try {
			Cache cache = UtilCache.getCache("BZ.RESOURCE.PATH");
			Object o = cache.getObject(loginId);
			if (o == null) {
				o = getResourcePathFromDB(loginId);
				cache.putObject(loginId, o);
			}
			return (Map<String, String>) o;
		} catch (CacheException e1) {
			try {
				Cache cache = UtilCache.getCache("BZ.RESOURCE.PATH");
				Object o = cache.getObject(loginId);
				if (o == null) {
					o = getResourcePathFromDB(loginId);
					cache.putObject(loginId, o);
				}
				return (Map<String, String>) o;
			} catch (CacheException e) {
				System.out.println("[Breeze Error]:获取缓存错误" + e.getMessage());
				return getResourcePathFromDB(loginId);
			}
		}
	}

	/**
	 * Builds a map from application id to resource path for one login id; a database error gives
	 * null, so nothing is cached or kept in the session.
	 */
	public static Map<String, String> getResourcePathFromDB(String loginId) {
		Connection conn = null;
		Map<String, String> m = new HashMap<>();
		try {
			conn = ConnectionManager.getConnection("breeze");
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			StringBuffer sql = new StringBuffer(
					"SELECT B.RESOURCEPATH AS RP,A.APPID AS APPID FROM BZ_SYS_DEFINED A,BZ_SYS_RSTYPE B WHERE A.RESOURCETYPE=B.RESOURCETYPE AND A.LOGINID='");
			// quotes are doubled so the login id stays inside the SQL literal
			sql.append(loginId == null ? null : loginId.replace("'", "''")).append("'");
			DataList dl = ide.find(sql.toString());
			for (Object d : dl) {
				Data od = (Data) d;
				String appid = od.getString("APPID");
				// Blank or missing application ids collapse onto the single key APPID_NULL, so
				// with several such rows the last one read wins.
				if ((appid == null) || (appid.trim().equals(""))) {
					appid = "APPID_NULL";
				}
				m.put(appid, od.getString("RP"));
			}
		} catch (DBException e) {
			e.printStackTrace();
			m = null;
		} finally {
			try {
				if ((conn != null) && (!conn.isClosed())) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return m;
	}
}
