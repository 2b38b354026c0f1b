/*
 * Runs SQL script files against the "setup" connection and streams progress to the browser as a
 * page whose divs are updated by small jQuery script tags. doGet reads on/off flags from request
 * parameters, picks scripts from a folder named by dbtype under the database config location, and
 * runs up to four phases in a fixed order: drop (files named 0_), create (1_), init data (the
 * initdata folder) and foreign keys (3_). Scripts are split into statements at lines ending with a
 * semicolon. Each statement's outcome bumps the static ok and err counters, which doGet zeroes at
 * the start and reports at the end.
 */
package hx.setup;

import hx.common.Exception.DBException;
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Servlet implementation class SetupServlet
 * 导入指定数据表
 */
public class SetupServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Counts of statements that ran or failed in the current run; being static they are shared by
	 * every instance of the servlet.
	 */
	private static int ok = 0;
	private static int err = 0;

       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public SetupServlet() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	@SuppressWarnings("unchecked")
	protected synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Each phase runs only when its parameter is exactly "1"; a missing parameter or any other
		// value skips that phase.
		String dbtype = request.getParameter("dbtype");
		String drop = request.getParameter("drop");
		String create = request.getParameter("create");
		String fk = request.getParameter("fk");
		String initdata = request.getParameter("init");
		String databasePath = UtilURL.getDefaultXmlConfigUriString("database");
		String dbtypePath = databasePath + "/" + dbtype;
		List<String> databaseFiles;
		// Both paths are resolved canonically, so a dbtype such as "../x" that leads out of the
		// database folder gives an empty list and the drop, create and foreign key phases find no
		// files.
		if(this.isInsideFolder(databasePath, dbtypePath)){
			databaseFiles = UtilFile.getFiles(dbtypePath);
		}else{
			databaseFiles = new ArrayList<String>();
		}
		// Init data comes from one fixed folder beside the dbtype folders, so every database type
		// uses the same data scripts.
		List<String> initdataFiles = UtilFile.getFiles(databasePath + "/" + "initdata");
		Connection conn = null;
		PrintWriter pw = response.getWriter();
		// The page shell with its divs is written and flushed before any SQL runs, so later script
		// tags have elements to update.
		this.outPrintStart(pw, request.getContextPath());
		ok = 0;
		err = 0;
		try {
			conn = ConnectionManager.getConnection("setup");
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			if("1".equals(drop)){
				this.outPrintHeader(pw, "\\u5220\\u9664\\u8868...");
				List<String> files = this.getDataBaseFiles(databaseFiles, "0_");
				// One list is passed for every drop file, so after each file reRunDel retries
				// every failed statement gathered so far, including those from earlier files.
				this.runDelSqlFiles(ide, files, pw, new ArrayList<String>());
			}	
			if("1".equals(create)){
				this.outPrintHeader(pw, "\\u521b\\u5efa\\u8868...");
				List<String> files = this.getDataBaseFiles(databaseFiles, "1_");
				this.runSqlFiles(ide, files, pw);
			}
			if("1".equals(initdata)){
				this.outPrintHeader(pw,"\\u63d2\\u5165\\u6570\\u636e...");
				this.runSqlFiles(ide, initdataFiles, pw);
			}
			// Foreign keys are added last, after tables exist and init data has been inserted.
			if("1".equals(fk)){
				this.outPrintHeader(pw,"\\u521b\\u5efa\\u5916\\u952e...");
				List<String> files = this.getDataBaseFiles(databaseFiles, "3_");
				this.runSqlFiles(ide, files, pw);
			}
			this.outPrintHeader(pw,"\\u5b8c\\u6210\\uff0c\\u6210\\u529f"+ok+"\\u6761\\uff0c\\u9519\\u8bef"+err+"\\u6761");
			this.outPrintMsg(pw,"");	
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally{
			if(conn != null){
				try {
					if(!conn.isClosed()){
						conn.close();
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			pw.close();
		}
		
		
	}
	
	/**
	 * Appending the separator stops a sibling from matching: with base /cfg/database, target
	 * /cfg/databaseX would pass a plain prefix test but fails against /cfg/database/. A target
	 * equal to the base also fails.
	 */
	private boolean isInsideFolder(String basePath, String path) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if(!base.endsWith(File.separator)){
			base = base + File.separator;
		}
		return target.startsWith(base);
	}
	
	/**
	 * Matches the prefix against the file name only, after turning backslashes into slashes:
	 * C:\db\mysql\1_user.sql gives 1_user.sql, which matches "1_". Order follows the input list.
	 */
	private List<String> getDataBaseFiles(List<String> all, String prefix){
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < all.size(); i ++){
			String file = all.get(i);
			String f = file.replace("\\", "/");
			f = f.substring(f.lastIndexOf("/")+1);
			if(f.startsWith(prefix)){
				list.add(file);
			}
		}
		return list;
	}
	
	private void runSqlFiles(IDataExecute ide, List<String> files, PrintWriter pw) throws DBException, IOException{
		int len = files.size();
		for(int i = 0; i < len; i ++){
			String filePath = files.get(i);
			this.runSqlFile(ide, filePath, pw);
		}
	}
	
	/**
	 * Lines are joined until one ends with ";", so a statement may span lines; text after the last
	 * semicolon is never run. A line with trailing whitespace after the semicolon does not end a
	 * statement.
	 */
	private void runSqlFile(IDataExecute ide, String filePath, PrintWriter pw) throws DBException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		String line = null;
		StringBuilder sqlBuilder = new StringBuilder();
		while((line = reader.readLine()) != null){
			if(StringUtils.isBlank(line) || line.trim().startsWith("--") || line.startsWith("/*")){
				continue;
			}
			// a space between two lines, so the last word of one does not run into the first of the next
			sqlBuilder.append(sqlBuilder.length() > 0 ? " " : "").append(line);
			if(line.endsWith(";")){
				// Drops the trailing semicolon before execution.
				sqlBuilder.setLength(sqlBuilder.length() - 1);
				String sql = sqlBuilder.toString();
				// replace every to_date(...) call with a fixed date literal
				int s1 = sql.indexOf("to_date(");
				while(s1 > 0){
				    String sql1 = sql.substring(0,s1);
				    String sql2 = sql.substring(s1);
				    int s2 = sql2.indexOf("')");
				    sql2 = sql2.substring(s2+2);
					sql = sql1 +  "'2000-01-01 00:01:01'"   + sql2;
					s1 = sql.indexOf("to_date(");
				}
				// A failing statement does not stop the file; it is shown in the err div, counted,
				// and the next statement runs.
				try{
					ide.execute(sql);	
					ok ++;
					
					this.outPrintMsg(pw,"\\u6267\\u884c\\uff1a"+sql);
				}catch(Exception e){

					this.outPrintErr(pw,"\\u6267\\u884csql\\u9519\\u8bef\\uff1a"+sql);
					this.outPrintErr(pw,"\\u9519\\u8bef\\u4fe1\\u606f\\uff1a" + e.getMessage());
					err ++;
					System.out.println("错误："+e.getMessage() + "[SQL:]" + sql);
				}
				sqlBuilder.setLength(0);
			}
		}
	}
	
	private void runDelSqlFiles(IDataExecute ide, List<String> files, PrintWriter pw, List<String> delsqls) throws DBException, IOException{
		int len = files.size();
		for(int i = 0; i < len; i ++){
			String filePath = files.get(i);
			this.runDelSqlFile(ide, filePath, pw, delsqls);
		}
	}
	
	/**
	 * Works like runSqlFile without the to_date rewrite, but failures are held back and retried
	 * rather than reported at once.
	 */
	private void runDelSqlFile(IDataExecute ide, String filePath, PrintWriter pw, List<String> delsqls) throws DBException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		String line = null;
		StringBuilder sqlBuilder = new StringBuilder();
		while((line = reader.readLine()) != null){
			if(StringUtils.isBlank(line) || line.trim().startsWith("--") || line.startsWith("/*")){
				continue;
			}
			// a space between two lines, so the last word of one does not run into the first of the next
			sqlBuilder.append(sqlBuilder.length() > 0 ? " " : "").append(line);
			if(line.endsWith(";")){
				sqlBuilder.setLength(sqlBuilder.length() - 1);
				String sql = sqlBuilder.toString();

				try{
					ide.execute(sql);	
					ok ++;
					
					this.outPrintMsg(pw,"\\u6267\\u884c\\uff1a"+sql);
				}catch(Exception e){
					delsqls.add(sql);
				}
				sqlBuilder.setLength(0);
			}
		}
		// Only statements still failing after all retry passes are counted as errors and shown.
		List<String> l = this.reRunDel(ide, delsqls);
		err += l.size();
		for(int i = 0; i < l.size(); i ++){
			this.outPrintErr(pw,"\\u6267\\u884csql\\u9519\\u8bef\\uff1a"+l.get(i));
			System.out.println("错误SQL："+l.get(i));
		}

	}
	
	// retries failed statements while each pass still makes progress
	private List<String> reRunDel(IDataExecute ide, List<String> delsqls){
		// Example: three statements fail on the first pass; a retry pass runs one, leaving two,
		// and since 2 < 3 it recurses; if both fail again, 2 is not below 2, so those two are
		// returned. The list shrinks on every recursive call, so recursion ends. Statements that
		// succeed here do not increase ok.
		int len = delsqls.size();
		List<String> l = new ArrayList<String>();
		for(int i = 0; i < len; i ++){
			String sql = delsqls.get(i);
			try{
				ide.execute(sql);	
			}catch(Exception e){
				l.add(sql);
			}
		}
		int len2 = l.size();
		List<String> reValue = l;
		if(len2 > 0 && len > len2){
			reValue = this.reRunDel(ide, l);
		}
		return reValue;
	}
	
	private void outPrintHeader(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");	
		// text() replaces the header, so each phase title overwrites the previous one.
		sb.append("$(\"#header\").text(\"").append(msg).append("\");");
		sb.append("</script>");
		pw.print(sb.toString());
		// Flushing after each update sends it at once, so the browser shows progress while SQL is
		// still running.
		pw.flush();
	}
	
	private void outPrintMsg(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");	
		// The msg div holds only the most recently executed statement.
		sb.append("$(\"#msg\").text(\"").append(msg).append("\");");
		sb.append("</script>");
		pw.print(sb.toString());
		pw.flush();
	}
	
	private void outPrintErr(PrintWriter pw, String msg){
		StringBuffer sb = new StringBuffer();
		sb.append("<script type=\"text/javascript\">");	
		// prepend puts the newest error at the top of the list.
		sb.append("$(\"#err\").prepend(\"<div>").append(msg).append("</div>\");");
		sb.append("</script>");
		pw.print(sb.toString());
		pw.flush();
	}
	
	private void outPrintStart(PrintWriter pw, String contextPath){
		StringBuffer sb = new StringBuffer();
		sb.append("<HTML><head></head><body>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">");
		// jQuery is loaded from the application's context path; the $ calls emitted by the other
		// output methods rely on it.
		sb.append("<script type=\"text/javascript\"  src=\"").append(contextPath).append("/resource/js/jquery.js\"></script>");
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
		// The header, msg and err ids created here are the targets of outPrintHeader, outPrintMsg
		// and outPrintErr.
		sb.append("<div id='header'></div>");
		sb.append("<div id='msg'></div>");
		sb.append("<div id='errTitle'>Err Message</div>");
		sb.append("<div id='err'>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</body>");	
		sb.append("</html>");
		pw.print(sb.toString());
		pw.flush();
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST is handled exactly like GET.
		this.doGet(request, response);
	}

}
