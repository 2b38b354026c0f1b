/*
 * Answers POST requests for suggestion lists. It reads a query key, a keyword, optional
 * comma-separated extra arguments and display options from the request, and gets the SQL text from
 * SuggestUtil.getSql. It runs that SQL on a connection from ConnectionManager and writes one HTML
 * div per result row. Connection, statement and result set are released through
 * SuggestUtil.closeAll in every case.
 */
package hx.suggest.servlet;

import hx.common.Exception.DBException;
import hx.database.manager.ConnectionManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 智能提示
 */
public class SearchServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * GET requests are accepted but write nothing; only POST builds a suggestion list.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// Must run before any getParameter call, because the container decodes parameters only
		// once.
		request.setCharacterEncoding("GBK");// 设置请求字符集
		
		response.setContentType("text/html;charset=GBK");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter out = null;
		String skey = request.getParameter("skey").trim();
		String ext = request.getParameter("ext");
		String keyword = request.getParameter("keyword").trim();// 提示查询时的key
		// The keyword is URL-decoded a second time as UTF-8 after the container's GBK decoding, so
		// a plus sign becomes a space, e.g. "a+b" becomes "a b".
		keyword = URLDecoder.decode(keyword,"UTF-8");
		String smaxnum = request.getParameter("smaxnum").trim(); // 最大显示多少条suggest
		String sonmouseover = request.getParameter("sonmouseover");
		String sstyle = request.getParameter("sstyle");
		String sql = "";
		String[] replace = null;
		if (ext != null && ext.trim() != "") {
			// The limit -1 keeps trailing empty fields, e.g. "x,," gives [x, null, null]; each
			// null makes getSql drop the optional block for that index.
			replace = ext.split(",", -1);
			for (int i = 0; i < replace.length; i++)
				if ("".equals(replace[i]))
					replace[i] = null;
		}
		// replace stays null when ext is absent, and getSql then skips argument processing.
		sql = SuggestUtil.getSql(skey, keyword, replace);
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = ConnectionManager.getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			ResultSetMetaData rm = rs.getMetaData();
			int colcount = rm.getColumnCount();
			int count = 0;
			StringBuffer dstr = new StringBuffer();
			while (rs.next()) {
				String re = "";
				// All columns are joined with no separator and null columns add nothing, e.g. "A",
				// null, "B" gives "AB".
				for (int i = 1; i <= colcount; i++) {
					Object obj = rs.getObject(i);
					re += obj == null ? "" : obj.toString();
					// 拼装所有栏位的值
				}
				// Ids run sug0, sug1, … in row order.
				dstr.append("<div class='innerDivStyle' id='sug");
				dstr.append(count);
				dstr.append("' onmouseover='");

				// 只接受页面中函数的调用，如 myover(this);，其他的值用默认的处理
				if (sonmouseover == null || "null".equals(sonmouseover)
						|| "".equals( sonmouseover.trim())
						|| !sonmouseover.trim().matches("[\\w$]+\\(this\\);?")) {
					// This default string carries its own closing quote, while the custom branch
					// below appends it separately; e.g. "myover(this);" passes the check, but
					// "alert(1)" falls back here.
					dstr.append("suggestover(this);' ");
				} else {
					dstr.append(htmlEscape(sonmouseover));
					dstr.append("'");
				}
				dstr.append(" onmouseout='suggestout(this);' ");
				if (sstyle != null && sstyle.trim() != "") {
					dstr.append(" style='");
					dstr.append(htmlEscape(sstyle));
					dstr.append("' ");
				}
				// The same escaped text fills both the title attribute and the visible content.
				String escaped = htmlEscape(re);
				dstr.append("title=\"").append(escaped).append("\"");
				dstr.append(">");
				dstr.append(escaped);
				dstr.append("</div>");
				count++;
				// count is increased before the test, so smaxnum 5 stops after the fifth div, and
				// any smaxnum of 1 or less yields at most one row.
				if (count > (Integer.valueOf(smaxnum) - 1))
					break;
			}
			// The writer is obtained only after all rows are built, so on an SQLException or
			// DBException the trace is printed and the body stays empty.
			out = response.getWriter();
			out.print(dstr.toString());
			out.flush();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		} finally {
			if (null != out)
				out.close();
			SuggestUtil.closeAll(conn, st, rs);
		}
	}

	/**
	 * Returns "" for null and replaces the five HTML-significant characters with entities, e.g.
	 * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String htmlEscape(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&#34;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
