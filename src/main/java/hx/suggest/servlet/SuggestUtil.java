/*
 * Builds suggestion SQL from a template looked up by key in the "suggestSql" properties. Optional
 * {$i}…{/$i} blocks are removed or unwrapped according to whether argument i is null. Single
 * quotes are then doubled, the keyword is inserted quoted, and MessageFormat fills the {i}
 * placeholders. closeAll releases JDBC resources in reverse order of opening.
 */
package hx.suggest.servlet;

import hx.config.Properties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

/**
 * 智能提示过渡类
 */
public class SuggestUtil {
	/**
	 * <p>
	 * 获得sql，动态参数的用replace的参数来代入
	 * <li><code>{*}</code> 在sql中用，*只能是数字，他与MessageFormat中{*}结合，使用replace中的参数来代入</li>
	 * <li><code>{$*}...{/$*}</code> 参数为null的时候，就去掉这一段，不查询此参数，方便扩展</li>
	 * 
	 * @param key
	 * @param keyword
	 * @param replace
	 * @return sql 语句
	 */
	public static String getSql(String key, String keyword,
			Object... replace) {
		String sql = null;
		// The property source is created on each call, and the key selects the template.
		hx.config.Properties properties = new hx.config.Properties("suggestSql");
		sql = properties.getString(key);
		int i = 0;
		Object[] args = replace;
		if (replace != null) {
			args = new Object[replace.length];
			for (Object ob : replace) {
				// Blocks are resolved before any formatting, and i is the argument's position, so
				// argument 0 controls {$0}.
				sql = pareSql(sql, ob, i);
				// 参数中的单引号转义后再代入sql
				args[i] = ob instanceof String ? escape((String) ob) : ob;
				i++;
			}
		}
		// MessageFormat treats a single quote as a quoting character and '' as a literal quote, so
		// doubling every quote in the template keeps SQL literals such as 'A' intact after
		// formatting.
		sql = SuggestUtil.escape(sql);
		// keyword按sql转义，并用引号包住，使MessageFormat原样输出
		String safeKeyword = escape(escape(keyword));
		sql = sql.replace("{keyword}", safeKeyword.length() > 0 ? "'" + safeKeyword + "'" : "");
		sql = MessageFormat.format(sql, args);
		return sql;
	}

	/**
	 * Recurses until no start marker for index i remains. A null value deletes everything from
	 * {$i} through {/$i}, while a non-null value deletes only the two markers. E.g. "a{$1} and
	 * x={1}{/$1}b" becomes "ab" for null and "a and x={1}b" otherwise.
	 */
	private static String pareSql(String sql, Object o, int i) {
		if (o == null) {
			String start = new StringBuilder("{$").append(i).append("}")
					.toString();
			int s = sql.indexOf(start);
			if (s >= 0) {
				String end = new StringBuilder("{/$").append(i).append("}")
						.toString();
				String sql1 = sql.substring(0, s);
				int e = sql.indexOf(end) + end.length();
				sql = sql.substring(e);
				sql = new StringBuilder(sql1).append(sql).toString();
				sql = pareSql(sql, o, i);
			}
		} else {
			String start = new StringBuilder("{$").append(i).append("}")
					.toString();
			int s = sql.indexOf(start);
			if (s >= 0) {
				String end = new StringBuilder("{/$").append(i).append("}")
						.toString();
				String sql1 = sql.substring(0, s);
				sql = new StringBuilder(sql1).append(
						sql.substring(s + start.length())).toString();
				int e = sql.indexOf(end);
				sql1 = sql.substring(0, e);
				sql = new StringBuilder(sql1).append(sql.substring(e + end.length()))
						.toString();
				sql = pareSql(sql, o, i);
			}
		}
		return sql;
	}

	/**
	 * Doubles each single quote, e.g. O'Brien becomes O''Brien; returns the input itself when it
	 * is null or has no quote.
	 */
	private static String escape(String string) {
		if (string == null || string.indexOf('\'') < 0)
			return string;
		int n = string.length();
		StringBuffer sb = new StringBuffer(n);
		for (int i = 0; i < n; ++i) {
			char ch = string.charAt(i);
			if (ch == '\'') {
				sb.append('\'');
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Closes result set, statement, then connection. Each close is tried separately, so one
	 * failure does not stop the others, and null arguments are skipped.
	 */
	public static void closeAll(Connection conn, Statement st, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
