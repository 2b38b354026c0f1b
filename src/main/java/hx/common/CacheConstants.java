package hx.common;

/**
 * 缓存的一些常量，如缓存XML、缓存Propeties等
 * @see CacheFactory
 */
public class CacheConstants {
	
	/**
	 * 根目录Propeties文件的缓存名称 in configCache.xml
	 */
	public final static String PROPERTIES_NAME="PROPERTIES.BASE.CACHE";
	
	/**
	 * 根目录XML文件的缓存名称  in configCache.xml
	 */
	public final static String XML_NAME = "XML.BASE.CACHE";
	
	 //--------------------------------集群缓存的key值---------------------
	
	/**
	 * <b>系统默认的缓存名称</b> in ehcache.xml
	 */
	public final static String CACHE_DEFAULT="default";
	
	/**
	 * <b>缓存查询，如代码类、sql数据类等</b> in ehcache.xml
	 */
	public final static String CACHE_BREEZE="BreezeCache";
	
	/**
	 * <b>原生SQL查询的缓存</b> in ehcache.xml
	 */
	public final static String CACHE_SQL="SqlCache";
	
	/**
	 * <b>基本配置的缓存, 如配置、系统变量参数等</b> in ehcache.xml
	 */
	public final static String CACHE_CONFIG="ConfigCache";
	
	/**
	 * <b>页面缓存，如jsp等</b> in ehcache.xml
	 */
	public final static String CACHE_PAGE="PageCache";
	
	/**
	 * <b>其他应用的缓存，与平台无关</b> in ehcache.xml
	 */
	public final static String CACHE_OTHER="OtherCache";


}
