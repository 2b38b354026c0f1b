/*
 * Loads code lists (value and name pairs with parent value, letter, description and pinyin fields)
 * from the database and turns each result row into a Code appended to a CodeList. SQL text and the
 * connection name come from a Properties set that is loaded on the first getSql call and keyed by
 * this class's full name. getCodeList(sortId, conn) answers "SYS_" sorts from UtilHelper and
 * otherwise serves from the "BZ.CODE" cache, querying on a miss; getCodeLists builds its map from
 * it. Query helpers given a null connection open their own and close only that one, while the two
 * BySql methods run caller SQL and find optional columns from result metadata.
 */
package hx.code;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.config.Properties;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.tools.helper.UtilHelper;
import hx.util.UtilFormat;
import hx.util.UtilPinYin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认的代码项实现
 */
public class DefaultCode implements IOperateCode {

	/**
	 * Shared by every instance; stays null until the first getSql call loads it.
	 */
	private static Properties p;
	private static Log log = UtilLog.getLog(DefaultCode.class);
	
	/**
	 * Replaces the shared properties with a fresh set named by this class's full name; getSql only
	 * calls it while p is still null.
	 */
	protected static void init(){
		p = new Properties(DefaultCode.class.getName());
	}
	
	private String getSql(String key)
	{
		if (p == null)
		{
			init();
		}
		return p.getString(key);
	}
	
	/**
	 * Fetches the template for key and fills it with replace through UtilFormat; used here for the
	 * per-row debug message.
	 */
	private String getSql(String key,Object... replace)
	{
		return UtilFormat.format(getSql(key), replace);
	}
	
	@Override
	public Connection getConnection() throws DBException {
		// The connection name is itself read from the properties, under the key "connectionName".
		return ConnectionManager.getConnection(getSql("connectionName"));
	}

	@Override
	public Map<String, CodeList> getCodeLists(String... codesortId) {
		Connection conn = null;
		try {
			conn = getConnection();
			return getCodeLists(conn, codesortId);
		} catch (DBException e) {
			// On a connection failure the trace is printed and the method falls through to return
			// null, not an empty map.
			e.printStackTrace();
		}finally{
			try {
				// Closing happens only after the map has been fully built, so the returned lists
				// no longer need this connection.
				if (conn !=null && !conn.isClosed())conn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public Map<String, CodeList> getCodeLists(Connection conn, String... codesortId) {
		// A null array gives an empty map; a sort id passed twice keeps a single entry.
		if (codesortId != null){
			Map<String, CodeList> reMap = new HashMap<String, CodeList>(codesortId.length);
			for(String sortId : codesortId){
				reMap.put(sortId, getCodeList(sortId, conn));
			}
			return reMap;
		}
		return new HashMap<String, CodeList>(0);
	}

	@Override
	public CodeList getCodeList(String codesortId, String parentId,Connection conn) {
		// A null parentId selects the "codeSqlForParentNull" query with only the sort id bound.
		// Passing a String[] resolves to the fixed-array get overload, which does not open a
		// connection, so conn must be non-null here.
		if (parentId == null)return get(conn, getSql("codeSqlForParentNull"),new String[]{codesortId});
		return get(conn, getSql("codeSqlForParent"),new String[]{codesortId,parentId});
	}

	@Override
	public Code getCode(String codesortId, String codeValue,Connection conn) {
		// Two String arguments resolve to the varargs overload, which opens and closes its own
		// connection when conn is null.
		CodeList codeList = get(conn, getSql("codeSqlByValue"),codesortId,codeValue);
		if (codeList !=null && codeList.size() > 0)
		{
			return codeList.get(0);
		}
		// No matching row yields a fresh Code rather than null, so getCodeName can call getName
		// without a null check.
		return new Code();
	}

	@Override
	public String getCodeName(String codesortId, String codeValue,Connection conn) {
		return getCode(codesortId, codeValue, conn).getName();
	}

	@Override
	public CodeList getCodeList(String codesortId, Connection conn) {
        //SYS_开头的代码类别由UtilHelper提供
        if (codesortId.startsWith("SYS_")){
            // "SYS_" sorts skip both the cache and the database; conn is unused on this path.
            return UtilHelper.getCodeList(codesortId,"");
        }

		try {
			// The list for each sort id is queried once with "codeSql" and then served from the
			// cache; an empty list is stored like any other.
			Cache cache = UtilCache.getCache("BZ.CODE");
			Object o = cache.getObject(codesortId);
			if (o == null){
				o = get(conn, getSql("codeSql"),codesortId);
				cache.putObject(codesortId, o);
			}
			return (CodeList)o;
		}catch(CacheException e){
			// If the cache cannot be used, the list is queried directly and nothing is stored.
			return get(conn, getSql("codeSql"),codesortId);
		}		
	}	

	/**
	 * Binds every parameter as a string and reads the fixed CODE* columns; it neither opens nor
	 * closes a connection, and any error is printed, leaving whatever rows were read so far.
	 */
	private CodeList get(Connection conn,String sql,String[] param){
		CodeList codeList = new CodeList();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Code code;
		try {
			pstmt = conn.prepareStatement(sql);
			int len = param.length;
			// JDBC parameter indexes start at 1, so slot i takes param[i-1].
			for (int i = 1;i<=len;i++)
			{
				pstmt.setString(i, param[i-1]);
			}
			rs = pstmt.executeQuery();
			while (rs.next()){
				code = new Code();
				
				code.setId(rs.getString("CODEID"));
				//添加代码项字母
				code.setLetter(rs.getString("CODELETTER"));
				code.setName(rs.getString("CODENAME"));
				//添加代码项备注
				code.setRem(rs.getString("CODEDESC"));
				String codeSortId = rs.getString("CODESORTID");
				code.setSortId(codeSortId);
				code.setValue(rs.getString("CODEVALUE"));
				//添加父级代码
				code.setParentValue(rs.getString("PARENTCODEVALUE"));
				
				code.setPinyin(rs.getString("PINYIN"));
				code.setPyHead(rs.getString("PYHEAD"));
				
				// The list takes its sort id from the first row, so an empty result leaves it
				// null.
				if (codeList.getCodeSortId() == null)codeList.setCodeSortId(codeSortId);
				codeList.add(code);
			}
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(pstmt != null){
				try {
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return codeList;
	}
	
	/**
	 *  查询CodeList
	 * @return CodeList
	 */
	private CodeList get(Connection conn,String sql,Object... param){		
		CodeList codeList = new CodeList();
		PreparedStatement stmt = null;
		Code code;
		ResultSet rs = null;
		// Marks that the connection was opened here, so the finally block closes it and leaves a
		// caller's connection open.
		boolean reload = false;
		try{
			if (conn == null){
				reload = true;
				conn = getConnection();
			}
			stmt = conn.prepareStatement(sql);
			// Values are bound with setObject in order, slot i+1 taking param[i].
			for (int i = 0;i<param.length;i++)stmt.setObject(i+1, param[i]);
			rs = stmt.executeQuery();
			while(rs.next()){
				code = new Code();
				//内码
				code.setId(rs.getString("CODEID"));
				//添加代码项字母
				code.setLetter(rs.getString("CODELETTER"));
				//添加代码名称
				code.setName(rs.getString("CODENAME"));
				//添加代码项备注
				code.setRem(rs.getString("CODEDESC"));
				//代码类别
				String codeSortId = rs.getString("CODESORTID");
				code.setSortId(codeSortId);
				//对应代码值，即数据库真实存储值
				code.setValue(rs.getString("CODEVALUE"));
				//添加父级代码
				code.setParentValue(rs.getString("PARENTCODEVALUE"));
				
				code.setPinyin(rs.getString("PINYIN"));
				code.setPyHead(rs.getString("PYHEAD"));
				
				if (codeList.getCodeSortId() == null)codeList.setCodeSortId(codeSortId);
				codeList.add(code);
				if (log.isDebug())log.logDebug(getSql("log_codeList",codeSortId,code));
			}
		}catch(Exception e){
			// Errors are logged and the rows read before the failure are still returned.
			log.logError("获取CodeList异常：", e);
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (reload && conn != null){
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return codeList;
	}

	/**
	 * 由SQL查询CodeList
	 * @param sql
	 * @return CodeList
	 */
	@Override
	public CodeList getCodeListBySql(Connection conn,String sql){		
		// Runs caller SQL unbound through a plain Statement. The result must have VALUE and NAME
		// columns, and VALUE supplies both the id and the value. Optional columns are found by
		// label, and every other column becomes extension data. The list's sort id is never set
		// here.
		CodeList codeList = new CodeList();
		Statement stmt = null;
		Code code;
		ResultSet rs = null;
		boolean reload = false;
		try{
			if (conn == null){
				reload = true;
				conn = getConnection();
			}
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			//获取返回值的字段列表
			ResultSetMetaData metaData = rs.getMetaData();
			int num = metaData.getColumnCount();
			//判断是否有父级代码
			boolean isParentValue=false,isCodeLetter = false,isDesc = false,isPinyin = false,
				isPyhead = false,isIcon = false;
			String colName;
			//判断图标
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("ICON".equalsIgnoreCase(colName)){
					isIcon = true;
					break;
				}
			}
			//判断父级
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PARENTVALUE".equalsIgnoreCase(colName)){
					isParentValue = true;
					break;
				}
			}
			//判断是否有CODELETTER
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("CODELETTER".equalsIgnoreCase(colName)){
					isCodeLetter = true;
					break;
				}
			}
			//判断是否有CODEDESC
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("CODEDESC".equalsIgnoreCase(colName)){
					isDesc = true;
					break;
				}
			}
			//判断是否有PINYIN
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PINYIN".equalsIgnoreCase(colName)){
					isPinyin = true;
					break;
				}
			}
			//判断是否有PYHEAD
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PYHEAD".equalsIgnoreCase(colName)){
					isPyhead = true;
					break;
				}
			}
			// The test is a case-sensitive substring search of this comma-joined string, so a
			// label such as "PY" counts as known (it occurs in "PYHEAD"), while a lowercase
			// "value" does not and becomes the extension key "VALUE".
			String keys = "VALUE,NAME,PYHEAD,PINYIN,PARENTVALUE,CODELETTER,CODEDESC,ICON";
			List<String> expkeys = new ArrayList<String>();
			//找出扩展字段
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				// Extension keys are stored upper-cased and read back by that label, which works
				// because JDBC column lookup ignores case.
				if (keys.indexOf(colName)==-1)expkeys.add(colName.toUpperCase());
			}
			int len = expkeys.size();
			while(rs.next()){
				code = new Code();
				
				code.setId(rs.getString("VALUE"));
				code.setName(rs.getString("NAME"));
				code.setValue(rs.getString("VALUE"));
				if (isPyhead)code.setPyHead(rs.getString("PYHEAD"));
				if (isPinyin)code.setPinyin(rs.getString("PINYIN"));
				if (isParentValue)code.setParentValue(rs.getString("PARENTVALUE"));
				if (isCodeLetter)code.setLetter(rs.getString("CODELETTER"));
				if (isDesc)code.setRem(rs.getString("CODEDESC"));
				if (isIcon)code.setIcon(rs.getString("ICON"));
				//扩展字段的设置
				Map<String,String> expData = new HashMap<String,String>();
				String keyName;
				for (int i=0;i<len;i++){
					keyName = expkeys.get(i);
					expData.put(keyName, rs.getString(keyName));
				}
				code.setExpData(expData);
				codeList.add(code);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (reload && conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return codeList;
	}
	
	/**
	 * 由SQL查询树形CodeList
	 * @param sql
	 * @return CodeList
	 */
	@Override
	public CodeList getCodeTreeListBySql(Connection conn,String sql,String parentId){
		// A null parent defaults to "0", which becomes the parent value of every row when the
		// query has no PARENTVALUE column.
		if (parentId == null) parentId = "0";
		CodeList codeList = new CodeList();
		Statement stmt = null;
		Code code;
		ResultSet rs = null;
		boolean reload = false;
		try{
			if (conn == null){
				reload = true;
				conn = getConnection();
			}
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			//获取返回值的字段列表
			ResultSetMetaData metaData = rs.getMetaData();
			int num = metaData.getColumnCount();
			//判断是否有父级代码
			boolean isParentValue=false,isCodeLetter = false,isDesc = false,isPinyin = false,isPyhead = false,isCanCheck = false,isIcon = false;
			String colName;
			//判断是否有PARENTVALUE
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PARENTVALUE".equalsIgnoreCase(colName)){
					isParentValue = true;
					break;
				}
			}
			//判断是否有CODELETTER
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("CODELETTER".equalsIgnoreCase(colName)){
					isCodeLetter = true;
					break;
				}
			}
			//判断是否有CODEDESC
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("CODEDESC".equalsIgnoreCase(colName)){
					isDesc = true;
					break;
				}
			}
			//判断是否有PINYIN
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PINYIN".equalsIgnoreCase(colName)){
					isPinyin = true;
					break;
				}
			}
			//判断是否有PYHEAD
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("PYHEAD".equalsIgnoreCase(colName)){
					isPyhead = true;
					break;
				}
			}
			//判断是否有CANCHECK
			for (int i=1;i<=num;i++){
				colName = metaData.getColumnLabel(i);
				if ("CANCHECK".equalsIgnoreCase(colName)){
					isCanCheck = true;
					break;
				}
			}
			//判断是否有ICON
            for (int i=1;i<=num;i++){
                colName = metaData.getColumnLabel(i);
                if ("ICON".equalsIgnoreCase(colName)){
                    isIcon = true;
                    break;
                }
            }
			while(rs.next()){
				code = new Code();
				
				code.setId(rs.getString("VALUE"));
				code.setName(rs.getString("NAME"));
				code.setValue(rs.getString("VALUE"));
				if (isPyhead){
					code.setPyHead(rs.getString("PYHEAD"));
				}else{
					// Without a PYHEAD column the head letters are derived from NAME, for example
					// the first letter of each syllable's pinyin.
					code.setPyHead(UtilPinYin.getPinYinHeadChar(rs.getString("NAME")));
				}
				if (isPinyin){
					code.setPinyin(rs.getString("PINYIN"));
				}else{
					// Without a PINYIN column the full pinyin is derived from NAME.
					code.setPinyin(UtilPinYin.getPinYin(rs.getString("NAME")));
				}
				if (isParentValue){
					code.setParentValue(rs.getString("PARENTVALUE"));
				}else{
					code.setParentValue(parentId);
				}
				if (isCodeLetter)code.setLetter(rs.getString("CODELETTER"));
				if (isDesc)code.setRem(rs.getString("CODEDESC"));
                if (isIcon)code.setIcon(rs.getString("ICON"));
				//是否可以选中
				if (isCanCheck){
					// CANCHECK values are lower-cased, so "TRUE" is stored as "true"; when the
					// column is absent every node is checkable.
					code.setCanCheck(rs.getString("CANCHECK").toLowerCase());
				}else{
					code.setCanCheck("true");
				}
				codeList.add(code);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// As in the other helpers, only a connection opened by this method is closed.
			if (reload && conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return codeList;
	}
}
