/*
 * Runs database setup scripts from a web request and streams progress to the browser as an HTML
 * page. execute reads request flags and collects SQL script files from a per-database-type folder
 * and a shared initdata folder under the configured database directory. It then runs drop, create,
 * insert and foreign-key steps in that order on one connection. runSqlFile and runDelSqlFile split
 * each script into statements and tally the results in the shared ok and err fields. Progress goes
 * out as small jQuery script snippets that update elements written by outPrintStart, so that page
 * must be printed before any other output.
 */
package hx.setup;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.DataBaseFactory;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.util.UtilFile;
import hx.util.UtilURL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * <b>功能名：Setup_入口页</b><br>
 * 数据字典的执行入口页面<br>
 *
 */
public class Setup extends BaseAction {
	
	/**
	 * Count successful and failed statements across all steps of one request; execute resets both
	 * to zero, and the final header reports them.
	 */
	private int ok = 0;
	private int err = 0;

    @Override
    public String execute() throws Exception {
    	// Each step flag turns its step on only when its value is exactly "1"; an absent parameter
    	// leaves the step off.
    	String dbtype = getParameter("dbtype");
    	String drop = getParameter("drop");
    	String create = getParameter("create");
    	String fk = getParameter("fk");
    	String initdata = getParameter("init");
    	
    	String databasePath = UtilURL.getDefaultXmlConfigUriString("database");
    	// When dbtype resolves to a location outside databasePath, no per-type scripts are loaded,
    	// so the drop, create and fk steps run nothing.
    	List<String> databaseFiles = isWithinDir(databasePath, String.valueOf(dbtype))
    			? UtilFile.getFiles(databasePath+"/"+dbtype) : new ArrayList<String>();
    	// Initialization scripts come from the shared initdata folder whatever dbtype is, and all
    	// of them run without a name-prefix filter.
    	List<String> initdataFiles = UtilFile.getFiles(databasePath+"/"+"initdata");
    	
		Connection conn = null;
		HttpServletResponse response = getResponse();
		HttpServletRequest  request  = getRequest();
        request.setCharacterEncoding("UTF-8");
        
		response.setContentType("text/html;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
        PrintWriter pw = response.getWriter();

		// Must come before every other output, since later snippets target the header, msg and err
		// elements this page defines.
		outPrintStart(pw, request.getContextPath());
		
		ok = 0;
		err = 0;
		
		try {
			
			// One connection serves all steps, and the finally block closes it.
			conn = ConnectionManager.getConnection("setup");
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			
			// 删除表
			if("1".equals(drop)){
				outPrintHeader(pw, "删除表...");
				// Only files whose names start with "0_" are drop scripts; create uses "1_" and fk
				// uses "3_".
				List<String> files = getDataBaseFiles(databaseFiles, "0_");
				// The new list collects failing drop statements so they can be retried.
				runDelSqlFiles(ide, files, pw, new ArrayList<String>());
			}
	    	
			// 创建表
			if("1".equals(create)){
				outPrintHeader(pw, "创建表...");
				List<String> files = getDataBaseFiles(databaseFiles, "1_");
				runSqlFiles(ide, files, pw);
			}
			
			// 数据初始化
			if("1".equals(initdata)){
				outPrintHeader(pw, "插入数据...");
				runSqlFiles(ide, initdataFiles, pw);
			}
			
			// 外键
			if("1".equals(fk)){
				// Foreign keys run after the inserts, so data rows are loaded before these
				// constraints exist.
				outPrintHeader(pw, "创建外键...");
				List<String> files = getDataBaseFiles(databaseFiles, "3_");
				runSqlFiles(ide, files, pw);
			}
			outPrintHeader(pw, "完成，成功"+ok+"条，失败"+err+"条。");
			outPrintMsg(pw, "");
		} catch (Exception e) {
			// Failures here are only logged to the console; the page keeps whatever progress was
			// already sent.
			e.printStackTrace();
		}finally{
			try {
				if(conn!=null && !conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			pw.close();
		}
    	return null;
    }
    
    /**
     * Canonicalizing both paths resolves ".." segments, so a child such as "../x" yields a target
     * outside base and the check returns false.
     */
    private static boolean isWithinDir(String base, String child) throws IOException {
    	File baseDir = new File(base).getCanonicalFile();
    	File target = new File(baseDir, child).getCanonicalFile();
    	return target.toPath().startsWith(baseDir.toPath());
    }

    private List<String> getDataBaseFiles(List<String> all, String prefix){
    	List<String> list = new ArrayList<String>();
    	for (int i = 0; i < all.size(); i++) {
    		String file = all.get(i);
			// Backslashes are normalized so the name after the last separator is found for
			// Windows-style paths too; for example "C:\db\mysql\1_tables.sql" gives
			// "1_tables.sql", which matches prefix "1_".
			String f = file.replace("\\", "/");
			f = f.substring(f.lastIndexOf("/")+1);
			if(f.startsWith(prefix)){
				list.add(file);
			}
		}
    	return list;
    }

    /**
     * 执行sql文件
     * 
     * @param ide
     * @param files
     * @throws DBException
     * @throws IOException
     */
	@SuppressWarnings({ "unused" })
	private void runSqlFiles(IDataExecute ide, List<String> files, PrintWriter pw)
			throws DBException, IOException {
    	int len = files.size();
    	for (int i = 0; i < len; i++) {
			String filePath = files.get(i);
			runSqlFile(ide, filePath, pw);
		}
	}

	/**
	 * 运行一个sql文件
	 * @param ide
	 * @param filePath
	 * @param pw
	 * @throws DBException
	 * @throws IOException
	 */
	private void runSqlFile(IDataExecute ide, String filePath, PrintWriter pw)
			throws DBException, IOException {
		// The reader decodes the file with the platform default charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
	    String line = null;
	    StringBuilder sqlBuilder = new StringBuilder();
	    while ((line = reader.readLine()) != null) {
	    	if(StringUtils.isBlank(line)){
	    		continue;
	    	}
	    	if(line.trim().startsWith("--")){
	    		continue;
	    	}
	    	if(line.startsWith("/*")){
	    		continue;
	    	}
	    	// 前后两行之间留一个空格，免得两行的词连在一起
	    	sqlBuilder.append(sqlBuilder.length() > 0 ? " " : "").append(line);
	    	// A statement ends only at a line whose last character is ';', so trailing spaces
	    	// after the semicolon keep it open; for example "create table t (" followed by "id
	    	// int);" runs as "create table t ( id int)".
	    	if(line.endsWith(";")){
	    		sqlBuilder.setLength(sqlBuilder.length()-1);
	    		String sql = sqlBuilder.toString();
	    		// 时间插入值处理
	    		{
	    			// Each to_date( call, up to the first "')" after it, is replaced by a fixed
	    			// quoted timestamp. For example, in "values (to_date('A','B'))" the first "')"
	    			// follows 'B', so only the closing ")" remains after the literal. The test
	    			// s1>0 leaves a call at position 0 untouched.
	    			int s1 = sql.indexOf("to_date(");
	    			while(s1>0){
	    				String sql1 = sql.substring(0, s1);
	    				String sql2 = sql.substring(s1);
	    				int s2 = sql2.indexOf("')");
	    				sql2 = sql2.substring(s2+2);
	    				sql = sql1+"'2000-01-01 00:01:01'"+sql2;
	    				s1 = sql.indexOf("to_date(");
	    			}
	    		}
	    		// A failing statement is reported and counted but does not stop the file; later
	    		// statements still run.
	    		try {
	    			ide.execute(sql);
	    			ok++;
	    			// The prefix is sent as backslash-u escapes, which the browser's JavaScript
	    			// string literal turns into characters.
	    			outPrintMsg(pw, "\\u6267\\u884c\\uff1a"+ sql);
				} catch (Exception e) {
					outPrintErr(pw, "\\u6267\\u884csql\\u9519\\u8bef\\uff1a"+ sql);
					outPrintErr(pw, "\\u9519\\u8bef\\u4fe1\\u606f\\uff1a"+ e.getMessage());
					err++;
					System.out.println("错误："+e.getMessage()+"[SQL:]"+sql);
				}
	    		// Clearing the builder starts the next statement.
	    		sqlBuilder.setLength(0);
	    	}
	    }
		}
	}
	
	
	/**
	 * 执行sql文件
	 * 
	 * @param ide
	 * @param files
	 * @throws DBException
	 * @throws IOException
	 */
	@SuppressWarnings({ "unused" })
	private void runDelSqlFiles(IDataExecute ide, List<String> files, PrintWriter pw, List<String> delsqls)
			throws DBException, IOException {
    	int len = files.size();
    	for (int i = 0; i < len; i++) {
			String filePath = files.get(i);
			runDelSqlFile(ide, filePath, pw, delsqls);
		}
	}

	/**
	 * 运行一个sql文件
	 * @param ide
	 * @param filePath
	 * @param pw
	 * @throws DBException
	 * @throws IOException
	 */
	private void runDelSqlFile(IDataExecute ide, String filePath, PrintWriter pw, List<String> delsqls)
			throws DBException, IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
	    String line = null;
	    StringBuilder sqlBuilder = new StringBuilder();
	    while ((line = reader.readLine()) != null) {
	    	if(StringUtils.isBlank(line)){
	    		continue;
	    	}
	    	if(line.trim().startsWith("--")){
	    		continue;
	    	}
	    	if(line.startsWith("/*")){
	    		continue;
	    	}
	    	// 前后两行之间留一个空格，免得两行的词连在一起
	    	sqlBuilder.append(sqlBuilder.length() > 0 ? " " : "").append(line);
	    	if(line.endsWith(";")){
	    		sqlBuilder.setLength(sqlBuilder.length()-1);
	    		String sql = sqlBuilder.toString();
	    		// Unlike runSqlFile, a failing drop is not reported at once but queued in delsqls,
	    		// because a drop may succeed once other drops have run.
	    		try {
	    			ide.execute(sql);
	    			ok++;
	    			outPrintMsg(pw, "\\u6267\\u884c\\uff1a"+ sql);
				} catch (Exception e) {
					delsqls.add(sql);
				}
	    		sqlBuilder.setLength(0);
	    	}
	    }
		}
	    // delsqls is the same list for every drop file and is never cleared, so the retry after
	    // each file also includes statements queued by earlier files. Only statements that still
	    // fail here are reported and added to err.
	    List<String> l = this.reRunDel(ide, delsqls);
	    err+=l.size();
	    for (int i = 0; i < l.size(); i++) {
	    	outPrintErr(pw, "\\u6267\\u884csql\\u9519\\u8bef\\uff1a"+ l.get(i));
	    	System.out.println("错误SQL："+l.get(i));
		}
	}
	
	// 重复执行失败的删除语句，直到全部成功或不再有进展
	private List<String> reRunDel(IDataExecute ide, List<String> delsqls){
		int len = delsqls.size();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			String sql = delsqls.get(i);
			try {
    			ide.execute(sql);
			} catch (Exception e) {
				l.add(sql);
			}
		}
		int len2 = l.size();
		List<String> reValue = l;
		// Recursion continues only while a pass leaves some failures but fewer than before. For
		// example, 3 are queued and 1 succeeds, so 2 are retried; if both fail again, those 2 are
		// returned. An empty input returns an empty list.
		if(len2>0 && len>len2){
			reValue = this.reRunDel(ide, l);
		}
		return reValue;
	}
	

	// 将执行信息输出到客户端
	private void outPrintHeader(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");
		// The message goes inside a double-quoted JavaScript string and is set as text, replacing
		// the previous header.
		sb.append("$(\"#header\").text(\"").append(msg).append("\");");
		sb.append("</script>");
		pw.print(sb.toString());
		// Flushing after each snippet sends progress to the browser while statements are still
		// running.
		pw.flush();
	}

	// 将执行信息输出到客户端
	private void outPrintMsg(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");
		sb.append("$(\"#msg\").text(\"").append(msg).append("\");");
		sb.append("</script>");
		pw.print(sb.toString());
		pw.flush();
	}

	// 将执行信息输出到客户端
	private void outPrintErr(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");
		// Shows the hidden error title on the first error; prepend puts the newest error at the
		// top of the list.
		sb.append("$(\"#errTitle\").css('display','block');");
		sb.append("$(\"#err\").prepend(\"<div>").append(msg).append("</div>\");");
		sb.append("</script>");
		pw.print(sb.toString());
		pw.flush();
	}
	
	private void outPrintStart(PrintWriter pw, String contextPath){
		StringBuffer sb = new StringBuffer();
		sb.append("<HTML><head></head><body>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">");
		sb.append("<script type=\"text/javascript\"  src=\"");
		sb.append(contextPath);
		// jQuery is loaded from the application's own resource path, and every later snippet
		// depends on it.
		sb.append("/resource/js/jquery-1.9.1.min.js\"></script>");
		sb.append("<style type=\"text/css\">");
		sb.append(".root{");
		sb.append("	height:auto;");
		sb.append("	}");
		sb.append("body{");
		sb.append("	margin: 0;");
		sb.append("}");
		sb.append("#header{");
		sb.append("	border:1px solid #CCCCCC;");
		sb.append("	padding:5px;");
		sb.append("	height:24px;");
		sb.append("	font-size:14px;");
		sb.append("}");
		sb.append("#msg{");
		sb.append("	border-bottom:1px solid #CCCCCC;");
		sb.append("	border-top:0px;");
		sb.append("	border-right:1px solid #CCCCCC;");
		sb.append("	border-left:1px solid #CCCCCC;");
		sb.append("	padding:5px;");
		sb.append("	height:24px;");
		sb.append("	line-height:24px;");
		sb.append("	vertical-align:middle;");
		sb.append("	font-size:12px;");
		sb.append("	white-space:nowrap;");
		sb.append("	overflow:hidden;");
		sb.append("	text-overflow:ellipsis;");
		sb.append("}");
		sb.append("#err div{");
		sb.append("	border-bottom:1px dotted #00C;");
		sb.append("	border-top:0px;");
		sb.append("	border-right:1px solid #00C;");
		sb.append("	border-left:1px solid #00C;");
		sb.append("	padding:5px;");
		sb.append("	font-size:12px;");
		sb.append("}");
		sb.append("#errTitle{");
		sb.append("	background-color:#00C;");
		sb.append("	color:#FFF;");
		sb.append("	font-size:14px;");
		sb.append("	height:24px;");
		sb.append("	line-height:24px;");
		sb.append("	padding:5px;");
		sb.append("}");
		sb.append("</style>");
		sb.append("</head><body>");
		sb.append("<div class='root'>");
		sb.append("<div id='header'></div>");
		sb.append("<div id='msg' style=''></div>");
		// The title stays hidden until outPrintErr shows it.
		sb.append("<div id='errTitle' style='display:none'>错误信息：</div>");
		sb.append("<div id='err'>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</body>");
		sb.append("</html>");
		pw.print(sb.toString());
		pw.flush();
	}
}
