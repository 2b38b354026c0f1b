/*
 * Every call reflectively creates a new instance of the configured Log class and calls init with
 * the given class before returning it.
 */
package hx.log;

import hx.config.CommonConfig;
import hx.util.UtilClassLoader;

/**
 * 日志工厂：按common-config中log.class配置的实现类创建日志对象。
 * 不能使用hx.config.Properties或UtilCache，它们本身通过这里记录日志。
 */
public class UtilLog {

	public static Log getLog(Class<?> clazz) {
		Log log = (Log) UtilClassLoader.getClass(CommonConfig.getLogClassName());
		log.init(clazz);
		return log;
	}
}
