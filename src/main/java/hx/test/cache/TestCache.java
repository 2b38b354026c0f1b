/*
 * Stores two strings in the cache named "aaa" from UtilCache, reads them back and prints them; a
 * CacheException is only printed.
 */
package hx.test.cache;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;

public class TestCache {
	
	public static void main(String[] args) {
		try{
			Cache cache = UtilCache.getCache("aaa");
			cache.putObject("test1", "value1");
			cache.putObject("test2", "value2");
			System.out.println(cache.getObject("test1"));
			System.out.println(cache.getObject("test2"));
		}catch(CacheException e){
			e.printStackTrace();
		}
	}
}
