/*
 * Hands out one Cache per logical name, creating it on first request from the implementation class
 * named in CommonConfig and naming it before it is stored. A null name maps to "default".
 * clearAllCache asks every registered cache to clear its node-local data and then drops them all,
 * so the next getCache builds fresh instances.
 */
package hx.cache;

import hx.common.Exception.CacheException;
import hx.config.CommonConfig;
import hx.util.UtilClassLoader;

import java.util.HashMap;

public class UtilCache {

	private static HashMap<String,Cache> cache = new HashMap<String,Cache>();

	
	/**
	 * 获得缓存
	 * @return
	 * @throws CacheException
	 */
	private static Cache getCache() throws CacheException {
		String className = CommonConfig.getCacheClass();
		return initCacheClass(className);
	}

	public synchronized static Cache getCache(String cacheName) throws CacheException {
		if (cacheName == null)
			cacheName = "default";
		if (cache.get(cacheName) == null) {
			synchronized (cache) {
				if (cache.get(cacheName) == null) {
					Cache c = getCache();
					// The name is set before the put, so the map never exposes an unnamed cache.
					c.setCacheName(cacheName);
					cache.put(cacheName, c);
				}
			}
		}
		
		return cache.get(cacheName);
	}

	/**
	 * 获得缓存的标题
	 * 
	 * @return
	 */
	public static String getCacheTitle() {
		return CommonConfig.getCacheName();
	}

	/**
	 * 获得缓存的版本
	 * 
	 * @return
	 */
	public static String getCacheVersion() {
		return CommonConfig.getCacheVersion();
	}

	private synchronized static Cache initCacheClass(String className) {
		return (Cache) UtilClassLoader.getClass(className);
	}
	
	/**
	 * 清除本节点的所有缓存（集群的清除请求不带缓存名时）
	 */
	public synchronized static void clearAllCache() throws CacheException {
		for (Cache c : cache.values()) {
			c.syncClearAllCaches();
		}
		// Replacing the map means later lookups create new instances, which run setCacheName
		// again.
		cache = new HashMap<String,Cache>();
	}
}
