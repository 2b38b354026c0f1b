/*
 * Each file name is parsed once and its XmlBean is stored in the cache under that name. Later
 * calls return the same shared instance, so changes to its attribute map or child list are seen by
 * every caller.
 */
package hx.util;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.CacheConstants;
import hx.common.Exception.CacheException;

/**
 * 读取配置目录（projectPath + configPath）下的XML配置文件，返回根节点，结果缓存在XML.BASE.CACHE中。
 */
public class UtilXmlConfig {

	public static XmlBean getXmlConfig(String fileName) {
		try {
			Cache c = UtilCache.getCache(CacheConstants.XML_NAME);
			XmlBean xb = (XmlBean) c.getObject(fileName);
			if (xb == null) {
				xb = new XmlBean(UtilXmlParse.parseFile(UtilURL.getDefaultXmlConfigUriString(fileName)));
				c.putObject(fileName, xb);
			}
			return xb;
		} catch (CacheException e) {
			throw new RuntimeException(e);
		}
	}
}
