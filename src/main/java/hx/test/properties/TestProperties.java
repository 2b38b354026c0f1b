/*
 * Loads the common-config properties and prints four entries: dbtype, cache.title, cache.version
 * and cache.class. The values are kept in static fields that only main sets.
 */
package hx.test.properties;

import hx.config.Properties;

public class TestProperties {

	private static final String COMMON_CONFIG_NAME="common-config";
	private static String cacheTitle=null;
	private static String cacheVersion=null;
	private static String cacheClass=null;
	private static String dbType=null;
	
	public static void main(String[] args) {
		Properties p=new Properties(COMMON_CONFIG_NAME);
		dbType=p.getString("dbtype");
		cacheTitle=p.getString("cache.title");
		cacheVersion=p.getString("cache.version");
		cacheClass=p.getString("cache.class");
		System.out.println(dbType);
		System.out.println(cacheTitle);
		System.out.println(cacheVersion);
		System.out.println(cacheClass);
	}

}
