/*
 * Loads a ResourceBundle by name and serves its values, normally through the shared
 * "PROPERTIES.BASE.CACHE" cache so that later instances reuse the first bundle loaded. Each
 * constructor first reads three log-message templates once into static fields, then looks in the
 * cache, loads the bundle on a miss and stores it. The SQL variant tries a suffixed bundle before
 * the base one. getString reads the bundle chosen at construction.
 */
package hx.config;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.ExceptionConstants;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 普通的配置文件
 */
public class Properties {

	/** baseCache的名字 */
	private static final String CACHE_NAME = "Properties_";

	/**
	 * Log template used after a bundle has been put into the cache, formatted with the bundle
	 * name.
	 */
	private static String loadCache;

	/** 加载属性文件 */
	private static String loadFile;

	/** 从缓存中取 */
	private static String cacheRead ;

	/**
	 * Shared by all instances: it stays true until the templates have been read, so the template
	 * bundle is read only once.
	 */
	private static boolean notLoad = true;
	private Log log = UtilLog.getLog(Properties.class);

	/** 传入一个资源名，该类对该资源进行操作 */
	protected ResourceBundle resource;

	public Properties(String bundle_name) {
		initProperties(bundle_name, true);
	}

	/**
	 * With isCache false the cache is neither read nor written, and the bundle is loaded on every
	 * construction.
	 */
	public Properties(String bundle_name, boolean isCache) {
		initProperties(bundle_name, isCache);
	}
	/**
	 * 用于读取Sql的配置文件，先读取 sqlproperties_suffix，找不到时读取 sqlproperties
	 */
	public Properties(String sqlproperties, String suffix) {
		initSqlProperties(sqlproperties, suffix);
	}

	private void initProperties(String bundle_name, boolean isCache){
		// For example, bundle "db" gives the key "Properties_db".
		String cacheKey = new StringBuilder(CACHE_NAME).append(bundle_name).toString();
		//载入相应变量
		loadProperties();
		if (!isCache) {
			resource = ResourceBundle.getBundle(bundle_name); //读取属性文件
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(loadFile, bundle_name));
			}
			return;
		}
		// A cache failure is printed and leaves resource null, so the bundle is loaded from the
		// file instead.
		try {
			Cache c = UtilCache.getCache("PROPERTIES.BASE.CACHE");
			resource = (ResourceBundle) c.getObject(cacheKey);
		} catch (CacheException e1) {
			e1.printStackTrace();
		}
		if (resource == null) {
			synchronized (cacheKey) {
				//读取属性文件
				try {
					// A missing bundle throws MissingResourceException to the caller, as on the
					// uncached path, and nothing is cached.
					resource = ResourceBundle.getBundle(bundle_name);
				} catch (MissingResourceException e) {
					// 找不到时抛出异常
					throw e;
				}
				//存入缓存

				try {
					// If storing fails the error is only printed, and the loaded bundle is still
					// used.
					UtilCache.getCache("PROPERTIES.BASE.CACHE").putObject(cacheKey, resource);
					if (log.isDebug()) {
						log.logDebug(UtilFormat.format(loadCache, bundle_name));
					}
				} catch (CacheException e) {
					e.printStackTrace();
				}
			}

		} else {
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(cacheRead, bundle_name));
			}
		}
	}

	private void initSqlProperties(String sqlproperties, String suffix){
		// The key holds only the base name, so a later call with the same base name gets the
		// cached bundle whatever suffix it passes.
		String cacheKey = new StringBuilder(CACHE_NAME).append(sqlproperties).toString();
		//载入相应变量
		loadProperties();
		try {
			Cache c = UtilCache.getCache("PROPERTIES.BASE.CACHE");
			resource = (ResourceBundle) c.getObject(cacheKey);
		} catch (CacheException e1) {
			e1.printStackTrace();
		}

		// For example, "sql" with suffix "oracle" gives "sql_oracle".
		String bundle_name = sqlproperties + "_" + suffix;
		if (resource == null) {
			synchronized(cacheKey) {
				//读取属性文件
				try {
					resource = ResourceBundle.getBundle(bundle_name);
				} catch (MissingResourceException e) {
					// Fallback to the base bundle; if that is missing too,
					// MissingResourceException reaches the caller and nothing is cached.
					bundle_name = sqlproperties;
					resource = ResourceBundle.getBundle(bundle_name);
				}
				try {
					//存入缓存
					UtilCache.getCache("PROPERTIES.BASE.CACHE").putObject(cacheKey, resource);
					if (log.isDebug()) {
						// Logs the name actually loaded, which is either the suffixed or the base
						// name.
						log.logDebug(UtilFormat.format(loadCache, bundle_name));
					}
				} catch (CacheException e) {
					e.printStackTrace();
				}
			}

		} else {
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(cacheRead, sqlproperties));
			}
		}
	}

	private void loadProperties() {
		if (notLoad) {
			// The bundle named after this class must define loadFile, loadCache and cacheRead, or
			// MissingResourceException is thrown.
			ResourceBundle r = ResourceBundle.getBundle(Properties.class.getName());
			loadFile = r.getString("loadFile");
			loadCache = r.getString("loadCache");
			cacheRead = r.getString("cacheRead");
			notLoad =false;
		}
	}



	/**
	 * 获得一个属性值
	 * @param key       属性名
	 * @return String  属性值
	 */
	public String getString(String key) {
		String result;
		// A missing key becomes a RuntimeException instead of MissingResourceException.
		try {
			result = resource.getString(key);
		} catch(MissingResourceException e) {
			throw new RuntimeException(ExceptionConstants.getExceptionDesc(".properties配置文件中没有找到属性：{0}"+key));
		}
		return result;

	}
}
