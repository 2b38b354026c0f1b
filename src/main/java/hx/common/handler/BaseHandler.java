/*
 * Base class that loads a SqlProperties set of SQL statements at construction time. The file is
 * named either by the runtime class or by the caller. Statements are looked up by key, optionally
 * filled with values through UtilFormat.prepareSql.
 */
package hx.common.handler;

import hx.config.SqlProperties;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;

/**
 * Handler的基类
 */
public abstract class BaseHandler {

	/** 初始化日志工具 */
	protected static Log baselog = UtilLog.getLog(BaseHandler.class);

	/**
	 * Stays null if loading fails, which is only logged at debug level; getSql then throws a
	 * NullPointerException.
	 */
	private SqlProperties sqlSentence = null;

	public BaseHandler() {
		this.initHandler();
	}

	public BaseHandler(String propFileName) {
		this.initHandler(propFileName);
	}

	/**
	 * 以类名加载sql配置文件
	 */
	protected void initHandler() {
		try {
			// getClass() gives the runtime subclass, so each subclass loads statements under its
			// own class name.
			sqlSentence = new SqlProperties(this.getClass().getName());
		} catch (Exception e) {
			if (baselog.isDebug()) {
				baselog.logDebug(new StringBuilder("未设置配置文件：")
						.append(this.getClass().getName()).toString());
			}
		}
	}

	/**
	 * 以指定的文件名加载sql配置文件
	 */
	protected void initHandler(String propFileName) {
		try {
			sqlSentence = new SqlProperties(propFileName);
		} catch (Exception e) {
			if (baselog.isDebug()) {
				baselog.logDebug(new StringBuilder("未设置配置文件：")
						.append(propFileName).toString());
			}
		}
	}

	public String getSql(String key) {
		return sqlSentence.getSql(key);
	}

	public String getSql(String key, Object... replace) {
		String sql = getSql(key);
		return UtilFormat.prepareSql(sql, replace);
	}

}
