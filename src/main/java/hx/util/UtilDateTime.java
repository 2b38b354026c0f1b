/*
 * Formats the current date or date-time, joins date and time text into a Timestamp, and times
 * code. Each countStart method returns the current milliseconds, and the caller passes that value
 * to the matching countEnd method. That method reports the label and the elapsed time at debug
 * level, at info level or on standard output.
 */
package hx.util;

import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具：当前日期、时间的文本，以及计时（debug、info级别日志或控制台输出）。
 */
public class UtilDateTime {

	/** 日期格式，与Data.getDate一致 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/** 日期时间格式，与Data.getDateTime一致 */
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static Log log;

	private static Log getLog() {
		if (log == null) {
			log = UtilLog.getLog(UtilDateTime.class);
		}
		return log;
	}

	public static String nowDateString() {
		// A new formatter is made per call, since one SimpleDateFormat used by several threads at
		// once can give wrong results.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public static String nowDateTimeString() {
		return new SimpleDateFormat(DATETIME_FORMAT).format(new Date());
	}

	/**
	 * 日期和时间合并为Timestamp，日期为空时返回null
	 * @param date yyyy-MM-dd
	 * @param time HH:mm:ss
	 */
	public static Timestamp toTimestamp(String date, String time) {
		if (date == null || "".equals(date.trim())) {
			return null;
		}
		// Only the date is trimmed. The time must be HH:mm:ss, and a null time becomes the text
		// null, so valueOf throws IllegalArgumentException.
		return Timestamp.valueOf(date.trim() + " " + time);
	}

	public static long countStart(String label) {
		return System.currentTimeMillis();
	}

	public static void countEnd(String label, long start) {
		// Example: a start of 1000 and a current time of 1250 log "label 用时250ms". The level check
		// skips building the text when debug is off.
		if (getLog().isDebug()) {
			getLog().logDebug(label + " 用时" + (System.currentTimeMillis() - start) + "ms");
		}
	}

	public static long countStartInfo(String label) {
		return System.currentTimeMillis();
	}

	public static void countEndInfo(String label, long start) {
		if (getLog().isInfo()) {
			getLog().logInfo(label + " 用时" + (System.currentTimeMillis() - start) + "ms");
		}
	}

	public static long countStartSysout(String label) {
		return System.currentTimeMillis();
	}

	public static void countEndSysout(String label, long start) {
		System.out.println(label + " 用时" + (System.currentTimeMillis() - start) + "ms");
	}
}
