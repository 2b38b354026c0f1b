/*
 * Adapts the project's Log interface to a log4j Logger: init binds the logger for a class, and
 * each level method and level check forwards to that logger. init must run first, because before
 * it logger is null and every other method throws NullPointerException.
 */
package hx.log;

import org.apache.log4j.Logger;

/**
 * log.class的默认实现，基于log4j，配置见log4j.properties。
 */
public class Log4jLog implements Log {

	private Logger logger;

	public void init(Class clazz) {
		logger = Logger.getLogger(clazz);
	}

	public void logDebug(String msg) {
		logger.debug(msg);
	}

	public void logDebug(String msg, Throwable t) {
		logger.debug(msg, t);
	}

	public void logInfo(String msg) {
		logger.info(msg);
	}

	public void logInfo(String msg, Throwable t) {
		logger.info(msg, t);
	}

	public void logWarn(String msg) {
		logger.warn(msg);
	}

	public void logWarn(String msg, Throwable t) {
		logger.warn(msg, t);
	}

	public void logError(String msg) {
		logger.error(msg);
	}

	public void logError(String msg, Throwable t) {
		logger.error(msg, t);
	}

	public void logFatal(String msg) {
		logger.fatal(msg);
	}

	public void logFatal(String msg, Throwable t) {
		logger.fatal(msg, t);
	}

	public boolean isDebug() {
		return logger.isDebugEnabled();
	}

	public boolean isInfo() {
		return logger.isInfoEnabled();
	}

	public boolean isWarn() {
		// log4j's Logger has isDebugEnabled and isInfoEnabled but no such shortcut for WARN and
		// above, so these levels use isEnabledFor.
		return logger.isEnabledFor(org.apache.log4j.Level.WARN);
	}

	public boolean isError() {
		return logger.isEnabledFor(org.apache.log4j.Level.ERROR);
	}

	public boolean isFatal() {
		return logger.isEnabledFor(org.apache.log4j.Level.FATAL);
	}
}
