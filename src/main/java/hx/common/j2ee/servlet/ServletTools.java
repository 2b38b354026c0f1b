/*
 * Wraps HttpServletRequest reads with defaults, integer parsing and prefix-based collection of
 * parameters into a Data record or a map. Parameters with several values contribute only their
 * first value.
 */
package hx.common.j2ee.servlet;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.database.databean.Data;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 读取请求参数、属性的工具方法
 */
public class ServletTools {

	/**
	 * @return 参数值，没有该参数时返回null
	 */
	public static String getParameter(String name, HttpServletRequest request) {
		return request.getParameter(name);
	}

	/**
	 * @return 参数值，没有该参数或为空字符串时返回defaultValue
	 */
	public static String getParameter(String name, HttpServletRequest request, String defaultValue) {
		String s = request.getParameter(name);
		// An empty string counts as missing, so "?page=" falls back to the default just like a
		// missing parameter.
		if (s == null || "".equals(s)) {
			return defaultValue;
		}
		return s;
	}

	public static int getParameterInt(String name, HttpServletRequest request, String defaultValue) {
		// Integer.parseInt throws NumberFormatException for non-numeric text, and also when the
		// parameter is missing and defaultValue is null.
		return Integer.parseInt(getParameter(name, request, defaultValue));
	}

	public static String[] getParameterValues(String name, HttpServletRequest request) {
		return request.getParameterValues(name);
	}

	public static Object getAttribute(String name, HttpServletRequest request) {
		return request.getAttribute(name);
	}

	/**
	 * @return 参数page的值，默认为1
	 */
	public static int getNowPage(HttpServletRequest request) {
		// "?page=3" gives 3, and a missing or empty page gives 1. Nothing checks that the result
		// is positive.
		return getParameterInt("page", request, "1");
	}

	/**
	 * @return 参数pageSize的值，默认为pageSize
	 */
	public static int getPageSize(HttpServletRequest request, int pageSize) {
		return getParameterInt("pageSize", request, String.valueOf(pageSize));
	}

	/**
	 * 参数prefix+suffix的值以suffix为键放入Data，没有的参数不放入
	 */
	public static Data getRequestEntityData(HttpServletRequest request, String prefix, String... suffixs) {
		Data data = new Data();
		for (String suffix : suffixs) {
			// Reads the parameter named prefix plus suffix, so prefix "u_" and suffix "name" read
			// "u_name". Data.put then stores the value under the upper-cased key "NAME". Empty
			// strings are kept, and only missing parameters are dropped.
			String value = request.getParameter(prefix + suffix);
			if (value != null) {
				data.add(suffix, value);
			}
		}
		return data;
	}

	/**
	 * 以prefix开头的参数，键为去掉prefix的参数名
	 * @param blank 是否包括空值的参数
	 */
	public static Map<String, String> getRequestDataWithPrefix(HttpServletRequest request, String prefix,
			boolean blank) {
		Map<String, String> map = new HashMap<String, String>();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			String value = request.getParameter(name);
			// With blank false, empty values are left out. An empty prefix matches every parameter
			// name.
			if (name.startsWith(prefix) && (blank || (value != null && !"".equals(value)))) {
				// The key is the name with the prefix cut off, so "q_name" with prefix "q_"
				// becomes "name".
				map.put(name.substring(prefix.length()), value);
			}
		}
		return map;
	}

	/**
	 * @return 全部参数（每个参数的第一个值）
	 */
	public static Map<String, String> getRequestObject(HttpServletRequest request) {
		// An empty prefix with blank true copies every parameter, empty ones included.
		return getRequestDataWithPrefix(request, "", true);
	}

	public static void addCodeList(String codeSortId, CodeList codeList, HttpServletRequest request) {
		UtilCode.setCodeListToRequest(request, codeSortId, codeList);
	}
}
