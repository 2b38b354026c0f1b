/*
 * Keeps named in-memory caches as plain maps inside one static map shared by every instance, so
 * each instance carries only the name that selects its map. A name must be set with setCacheName
 * before any key operation: getCache throws a CacheException while the name is null, and otherwise
 * creates the named map on first use. Writes and removals reject null or empty keys, and a
 * successful put loads its debug message pattern from a resource bundle named after the class.
 */
package hx.cache;

import hx.common.Exception.CacheException;
import hx.common.ExceptionConstants;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class BreezeCache implements Cache {

	/**
	 * Static, so two instances given the same name read and write the same inner map, and
	 * clearAllCaches empties it for every name at once.
	 */
	private static Map<String, Map<String, Object>> cacheList = new ConcurrentHashMap<String, Map<String, Object>>();

	private String cacheName;

	private static String setCache;

	/**
	 * Guards loadProperties so the bundle is read once per class load; after that setCache stays
	 * fixed.
	 */
	private static boolean notLoad = true;

	static class BreezeCacheHolder{
		static BreezeCache instance=new BreezeCache();
	}
	
	private Log log = hx.log.UtilLog.getLog(BreezeCache.class);

	/**
	 * 每次返回新的实例：缓存名称属于实例，缓存的数据（cacheList）是共用的
	 */
	public static BreezeCache getInstance() {
		// Returns a new object on each call, so setting a name on one result does not change
		// another.
		return new BreezeCache();
	}

	public BreezeCache() {
	}

	/**
	 * 清除该缓存
	 */
	public synchronized void clear() throws CacheException {
		// With no name set there is nothing to remove; a later getCache recreates an empty map
		// under this name.
		if (cacheName != null) {
			cacheList.remove(cacheName);
		}
	}


	/**
	 * 获得缓存名称
	 * 
	 * @return
	 */
	public String getCacheName() {
		return cacheName;
	}

	/**
	 * 获得该缓存的keys
	 * 
	 * @return
	 */
	public synchronized String[] getKeys() throws CacheException {
		return getCache().keySet().toArray(new String[0]);
	}

	/**
	 * 获得该缓存
	 * 
	 * @return
	 */
	private synchronized Map<String, Object> getCache() throws CacheException {
		if (cacheName == null) {
			throw new CacheException(ExceptionConstants.getExceptionDesc("\u7f13\u5b58\u540d\u79f0\u6ca1\u6709\u5b9a\u4e49\uff0c\u8bf7\u8bbe\u7f6e\u7f13\u5b58\u540d\u79f0"));
		}
		Map<String, Object> c = cacheList.get(cacheName);
		// Created lazily, so reading a name that was never written still yields an empty map, and
		// getKeys on it gives a zero-length array.
		if (c == null) {
			c = new HashMap<String, Object>();
			cacheList.put(cacheName, c);
		}
		return c;
	}

	/**
	 * 获得缓存里的对象
	 * 
	 * @param key
	 * @return
	 * @throws CacheException
	 */
	public synchronized Object getObject(String key) throws CacheException {
		return getCache().get(key);
	}

	/**
	 * 设置缓存对象
	 * 
	 * @param key
	 * @param value
	 * @throws CacheException
	 */
	public synchronized void putObject(String key, Object value)
			throws CacheException {
		if (key != null && !"".equals(key))
			getCache().put(key, value);
		else
			throw new CacheException(ExceptionConstants
					.getExceptionDesc("\u7f13\u5b58\u7684key\u5fc5\u987b\u662f\u975e\u7a7a\u7684\u5b57\u7b26\u4e32"));

		// Runs after the put, so a missing bundle or missing key surfaces only after the value is
		// already stored.
		loadProperties();
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(setCache, key));
		}
	}

	public synchronized Object remove(String key) throws CacheException {
		if (key != null && !"".equals(key))
			getCache().remove(key);
		else
			throw new CacheException(ExceptionConstants
					.getExceptionDesc("\u7f13\u5b58\u7684key\u5fc5\u987b\u662f\u975e\u7a7a\u7684\u5b57\u7b26\u4e32"));

		// The removed value is not passed back; callers always receive null.
		return null;
	}

	public synchronized void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * 清除所有缓存
	 */
	public void clearAllCaches() throws CacheException {
		cacheList.clear();
	}

	private void loadProperties() {
		if (notLoad) {
			ResourceBundle r = ResourceBundle.getBundle(BreezeCache.class
					.getName());
			setCache = r.getString("setCache");
			notLoad = false;
		}
	}


	public void syncClear() throws CacheException {

	}

	public void syncClearAllCaches() throws CacheException {

	}

	public Object synRemove(String key) throws CacheException {		
		return null;
	}
}
