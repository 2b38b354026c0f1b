package hx.cache;

import hx.common.Exception.CacheException;

/**
 * Implementations are created by UtilCache from the configured class name and bound to one name
 * through setCacheName before use. The sync methods act on this node only, while clear and remove
 * may also notify other nodes.
 */
public interface Cache {

	/**
	 * 设置缓存对象
	 * 
	 * @param key	缓存的关键值
	 * @param value	设置到缓存中的值
	 * @throws CacheException
	 */
	public void putObject(String key, Object value) throws CacheException;
	
	/**
	 * 同步清除
	 * 只清除本节点的缓存
	 */
	public void syncClear() throws CacheException;
	
	/**
	 * 同步清除所有缓存
	 * 只清除本节点的缓存
	 * @throws CacheException
	 */
	public void syncClearAllCaches() throws CacheException;

	/**
	 * 清除该缓存
	 */
	public void clear() throws CacheException;

	/**
	 * 清除所有缓存
	 */
	public void clearAllCaches() throws CacheException;

	/**
	 * 删除指定的缓存
	 * @param key
	 * @return 该缓存的引用
	 * @exception CacheException
	 */
	public Object remove(String key) throws CacheException;

	/**
	 * 同步删除指定Key的缓存
	 * 只删除本节点指定Key缓存
	 * @param key
	 * @return
	 * @throws CacheException
	 */
	public Object synRemove(String key) throws CacheException;
	/**
	 * 根据key值来获得缓存里的对象
	 * 
	 * @param key
	 * @return
	 */
	public Object getObject(String key) throws CacheException;

	/**
	 * 获得该缓存的所有key
	 * 
	 * @return
	 */
	public String[] getKeys() throws CacheException;

	/**
	 * 设置缓存名称
	 * 
	 * @param cacheName
	 */
	public void setCacheName(String cacheName);

	/**
	 * 获得缓存名称
	 * 
	 * @return
	 */
	public String getCacheName();

}
