/*
 * Wraps construction of a Properties object for the named configuration.
 */
package hx.util;

import hx.config.Properties;

/**
 * 处理配置文件
 *
 * <p>描述   : 获取配置文件Properties</p>
 */

public class UtilConfig {
	
	public static Properties getPropertiesConfig(String propertiesName){
		return new Properties(propertiesName);
	}
}
