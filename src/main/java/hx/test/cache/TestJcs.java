/*
 * Checks that a ResourceBundle stored inside a list survives a JCS put and get in the
 * "BreezeCache" region. It does this by reading "log4j.rootLogger" from the bundle it gets back.
 */
package hx.test.cache;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * 测试jcs缓存中存放此对象能否正常使用
 */
public class TestJcs {
	
	public static void main(String[] args) {
		try
		{
			ResourceBundle resource = ResourceBundle.getBundle("log4j");
			JCS cache = JCS.getInstance("BreezeCache");
			cache.put("testName1", "test1");
			ArrayList l = new ArrayList(1);
			l.add(resource);
			cache.put("testName2", l);
			// The casts assume the same list shape that was put in; getString throws
			// MissingResourceException if the key is absent.
			ArrayList m = (ArrayList)cache.get("testName2");
			ResourceBundle r = (ResourceBundle)m.get(0);
			String v = r.getString("log4j.rootLogger");
			System.out.println(v);
		}
		catch(CacheException e){
			e.printStackTrace();
		}
	}
}
