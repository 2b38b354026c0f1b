package hx.database.manager;

import hx.log.Log;
import hx.log.UtilLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Global registry of connections handed out, keyed by caller and line.
 * </p>
 * 
 */
public class GlobalManager {

	private static Log log = UtilLog.getLog(GlobalManager.class);

	/**
	 * 1 means on and 0 means off.
	 */
	private static int status = 1;

	/**
	 * Shared map from "class(line)" caller keys to the last connection handed out there.
	 */
	public static Map mapping = Collections.synchronizedMap(new HashMap());

	/**
	 * put the record to system
	 * 
	 * @return void
	 */

	public static void put(String clazzName, Object obj) {
		mapping.put(clazzName, obj);
	}

	/**
	 * @return the mapping
	 */
	public static Map getMapping() {
		return mapping;
	}

	public static void off() {
		status = 0;
	}

	public static void on() {
		status = 1;
	}

	public static int getStatus() {
		return status;
	}
}
