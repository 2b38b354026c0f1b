/*
 * Adapts a JCS region to the Cache interface for a single node. setCacheName must run before any
 * other call: it maps the logical name to a region name through the extended cache config bundle,
 * falling back to the region BreezeCache when no mapping is found, and until then cache is null.
 * Values are wrapped in a one-element list when stored and unwrapped when read. Message texts come
 * from a bundle named after the class, loaded once into static fields.
 */
package hx.cache;

import hx.common.Exception.CacheException;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.jcs.JCS;

/**
 * 功能说明:
 * JCS缓存
 */
public class JCSCache implements Cache {

	private JCS cache;

	/**
	 * Static and loaded by the first setCacheName, so every instance maps names through the same
	 * bundle.
	 */
	private static ResourceBundle r;
	private String cacheName;
	
	private static String setCache;

	private static String cacheNameNull;

	private static String keyNull;

	private static String keyOrValueNull;
	
	private static boolean notLoad = true;
	private Log log = UtilLog.getLog(this.getClass());
	/**
	 * 清除该缓存
	 */
	public void clear() throws CacheException {
		try {
			cache.clear();
		} catch (org.apache.jcs.access.exception.CacheException e) {
			throw new CacheException(e);
		}
	}

	/**
	 * 清除所有缓存
	 */
	public void clearAllCaches() throws CacheException {
		// There is no cross-region clear here; clearing all empties only this instance's own
		// region.
		clear();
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
	 * 获得该缓存的keys，不支持，返回null
	 * 
	 * @return
	 */
	public String[] getKeys() throws CacheException {
		return null;
	}

	/**
	 * 获得缓存里的对象
	 * 
	 * @param key
	 * @return
	 * @throws CacheException
	 */
	public Object getObject(String key) throws CacheException {
		// A null key raises an unchecked RuntimeException rather than a CacheException, so callers
		// catching CacheException do not see it.
		if (key == null) {
			loadProperties();
			if (log.isError())
				log.logError(keyNull);
			throw new RuntimeException(keyNull);
		}
		return getSerializableObject(cache.get(key));
	}

	/**
	 * 设置缓存对象
	 * 
	 * @param key
	 * @param value 如果value为null则忽略该方法
	 * @throws CacheException
	 */
	public void putObject(String key, Object value) throws CacheException {

		try {
			// A null key or value is logged and ignored rather than raised, unlike getObject.
			if (value == null || key == null) {
				loadProperties();
				if (log.isError())
					log.logError(keyOrValueNull);
				return;
			} else {
				cache.put(key, newSerializableObject(value));
				loadProperties();
				if (log.isDebug())
					log.logDebug(UtilFormat.format(setCache, key));
			}
		} catch (org.apache.jcs.access.exception.CacheException e) {
			e.printStackTrace();
			throw new CacheException(e);
		}
	}

	/**
	 * 将值包装到列表中再放入缓存
	 * 
	 * @return
	 */
	private Object newSerializableObject(Object value) {
		// getSerializableObject reads index 0, so the list must hold exactly the stored value
		// there.
		ArrayList l = new ArrayList(1);
		l.add(value);
		return l;
	}

	private Object getSerializableObject(Object o) {
		if (o == null)
			return null;
		else
			return ((List) o).get(0);
	}

	/**
	 * 删除指定的缓存
	 * 
	 * @param key
	 * @return 该缓存的引用
	 * @exception CacheException
	 */
	public Object remove(String key) throws CacheException {
		Object o = null;
		try {
			// Reads first so the old value can be returned; a null key therefore throws from
			// getObject before anything is removed.
			o = getObject(key);
			cache.remove(key);
		} catch (org.apache.jcs.access.exception.CacheException e) {
			throw new CacheException(e);
		}
		return o;
	}

	/**
	 * 设置缓存名称
	 * 
	 * @param cacheName
	 */
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
		loadProperties();
		
		try {
			if (r == null)
				r = ResourceBundle.getBundle(CommonConfig.getCacheExtendConfig());
			String name = null;
			try{
				// An absent key makes getString throw; that is printed, name stays null, and the
				// fallback below applies, e.g. a logical name orders with no entry uses region
				// BreezeCache.
				name = r.getString(cacheName);
			}catch (MissingResourceException e) {
				e.printStackTrace();
			}
			if (name == null) {
				
				log.logWarn(UtilFormat.format(cacheNameNull, cacheName));
				name = "BreezeCache";
			}
			// A JCS failure is printed only, and cache keeps its previous value, which is null on
			// the first call.
			cache = JCS.getInstance(name);
		} catch (org.apache.jcs.access.exception.CacheException e) {
			e.printStackTrace();
		}
	}

	private void loadProperties() {
		if (notLoad) {
			ResourceBundle r = ResourceBundle.getBundle(JCSCache.class
					.getName());
			setCache = r.getString("setCache");
			cacheNameNull = r.getString("cacheName.null");
			keyNull = r.getString("key.null");
			keyOrValueNull = r.getString("keyOrValue.null");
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
