/*
 * Creates, updates, finds and deletes code sorts (BZ_CODESORT) and codes (BZ_CODE) on a connection
 * the caller supplies. Each method gets an IDataExecute from DataBaseFactory for that connection.
 * Lookups run named statements fetched with getSql, and writes go through Data objects tagged with
 * an entity and primary key. Deleting codes first blanks PARENTCODEVALUE on the rows the "codesc"
 * query returns and only then removes the codes.
 */
package hx.tools.code.handler;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

public class CodeHandler extends BaseHandler {
	
	/**
	 * Entity and key names used by the create and store methods; the two delete-by-list methods
	 * spell the same names as literals.
	 */
	private String codeEntity = "BZ_CODE";
	private String codeSortEntity = "BZ_CODESORT";
	private String codeEntityPK = "CODEID";
	private String codeSortEntityPK = "CODESORTID";

	/**
	 * 删除字典分类信息
	 * @param conn 数据库连接
	 * @param uuid 字典分类ID
	 * @throws DBException 删除数据失败
	 */
	public void deletecodesort(Connection conn,String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		// Each id becomes one Data keyed on CODESORTID, and all of them are removed in a single
		// remove call.
		for(int i=0;i<uuid.length;i++)
		{
			Data data = new Data(conn,"BZ_CODESORT");
			data.setPrimaryKey("CODESORTID");
			data.add("CODESORTID", uuid[i]);
			dataList.add(data);
		}	
		ide.remove(dataList);		
	}
	/**删除字典信息
	 * @param conn 数据库连接
	 * @param uuid 字典ID
	 * @throws DBException 删除数据失败
	 */
	public void deletecode(Connection conn,String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Builds a quoted, comma-separated id list; for ids a and b'c it becomes 'a','b''c'.
		StringBuffer sb = new StringBuffer();
		DataList deleteList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			String id = String.valueOf(uuid[i]).replace("'", "''");
			// The last id gets no trailing comma, so the list closes cleanly.
			if (i == uuid.length - 1)
				sb.append("'").append(id).append("'");
			else
				sb.append("'").append(id).append("',");
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName("BZ_CODE");
			data.setPrimaryKey("CODEID");
			data.add("CODEID", uuid[i]);
			deleteList.add(data);
		}
		// 已加引号、已转义的列表不作String传入，getSql不再转义它
		DataList dataList = ide.find(getSql("codesc", sb));
		DataList codelist = new DataList();
		// Each row returned has its PARENTCODEVALUE emptied and is tagged as a BZ_CODE row keyed
		// on CODEID, so batchStore writes it back as an update of that row.
		for (int j = 0; j < dataList.size(); j++) {
			Data data = dataList.getData(j);
			data.remove("PARENTCODEVALUE");
			data.add("PARENTCODEVALUE", "");
			data.setEntityName("BZ_CODE");
			data.setPrimaryKey("CODEID");
			codelist.add(data);
		}
		// The parent values are cleared before the codes themselves are removed below.
		ide.batchStore(codelist, false);

		ide.remove(deleteList);		
	}
	/** 创建字典分类信息
	 * @param conn 数据库连接
	 * @param requestData 页面录入信息
	 * @throws DBException 创建数据失败
	 */
	public void createCodeSort(Connection conn,Map<String,Object> requestData) throws DBException {
		Data data = new Data(conn, requestData);
		data.setEntityName(codeSortEntity);
		data.setPrimaryKey(codeSortEntityPK);
		data.create();
	}
	
	/** 保存字典分类信息
	 * @param conn 数据库连接
	 * @param requestData 页面录入信息
	 * @throws DBException 保存信息失败
	 */
	public void storeCodeSort(Connection conn,Map<String,Object> requestData)throws DBException{
		Data data = new Data(conn, requestData);
		data.setEntityName(codeSortEntity);
		data.setPrimaryKey(codeSortEntityPK);
		data.store();		
	}
	
	/** 获取字典分类的详细信息
	 * @param CODESORTID 字典分类ID
	 * @param conn 数据库连接
	 * @return 字典分类信息
	 * @throws DBException 获取信息失败
	 */
	public Data findcodesortdetail(Connection conn,String CODESORTID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("codesortFindDetail", CODESORTID));
		// Only the first row of the result is returned.
		return dataList.getData(0);
	}	
	
	/**
	 * 获取字典信息的详细数据
	 * @param conn 数据库连接
	 * @param CODEID 字典id
	 * @return 字典数据
	 * @throws DBException 获取数据失败
	 */
	public Data findcodedetail(Connection conn,String CODEID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("codeFindDetail", CODEID));
		return dataList.getData(0);
	}	
	
	public Data findcode(Connection conn,String CODEID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("codeFind", CODEID));
		return dataList.getData(0);
	}		
	
	public DataList findCodeList(Connection conn,String CODEVALUE, String CODENAME, String CODELETTER,String CODESORTID, String order,int page, int pageSize,String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// find takes pageSize before page, the reverse of this method's parameter order.
		return ide.find(getSql("codeListFind", CODEVALUE, CODENAME, CODELETTER,CODESORTID, order, ordertype), pageSize, page);
	}
	
	public DataList findPList(Connection conn,Map data, String order, int page, int pageSize,String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// "1=1" lets every filter be appended uniformly with " and ".
		String sql = "SELECT * FROM HX_PROJECT WHERE 1=1";
		Object[] set = data.keySet().toArray();
		for(int i=0;i<set.length;i++)
		{
			String column = String.valueOf(set[i]);
			// Keys go into the SQL unquoted, so each one must pass isColumnName first or the whole
			// query is refused.
			if (!isColumnName(column)) {
				throw new DBException("字段名称不合法，字段名=" + column);
			}
			// 单引号转义，防止值中断开SQL字符串
			sql = sql + " and "+column+"='"+String.valueOf(data.get(set[i])).replace("'", "''")+"'";
		}
		return ide.find(sql, pageSize, page);
	}	

	/**
	 * Accepts a non-empty name that does not start with a digit and holds only letters, digits or
	 * '_': "CODE_1" passes, "1CODE" and "A.B" fail.
	 */
	private static boolean isColumnName(String name) {
		if (name.isEmpty() || Character.isDigit(name.charAt(0))) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_')) {
				return false;
			}
		}
		return true;
	}
	
	public DataList findCodeSortList(Connection conn,String codeSortId, String codeSortName, String order, int page, int pageSize,String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("codeSortListFind", codeSortId, codeSortName, order, ordertype), pageSize, page);
	}


	
	public void deleteCodeSort(Connection conn,String[] sortId) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Removes every sort id in the array in one call.
		ide.remove(codeSortEntity, codeSortEntityPK, sortId);		
	}


	/** 创建字典信息
	 * @param conn 数据库连接
	 * @param requestdata 页面录入数据
	 * @throws DBException 创建数据失败
	 */
	public void createCode(Connection conn,Map<String,Object> requestdata) throws DBException {
		Data data = new Data(conn, requestdata);
		data.setEntityName(codeEntity);
		data.setPrimaryKey(codeEntityPK);
		Data d1 = new Data();
		d1.setEntityName(codeEntity);
		// A lookup object keyed on CODESORTID plus CODEVALUE, used to check whether that pair is
		// already taken.
		d1.setPrimaryKey("CODESORTID","CODEVALUE");
		d1.add("CODESORTID", data.getString("CODESORTID"));
		d1.add("CODEVALUE", data.getString("CODEVALUE"));
		d1.setConnection(conn);
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data d2=ide.findByPrimaryKey(d1);
		// A found row means the code value already exists in this sort, so nothing is created.
		if(d2!=null){
			throw new DBException("代码值不能重复，代码值="+data.getString("CODEVALUE"));
		}
		data.create();	
	}
	
	public void storeCode(Connection conn,Map<String,Object> requestData)throws DBException{
		Data data = new Data(conn, requestData);
		data.setEntityName(codeEntity);
		data.setPrimaryKey(codeEntityPK);
		// Unlike createCode, no duplicate CODEVALUE check is made before storing.
		data.store();		
	}

	public DataList loadcode(Connection conn, String CODESORTID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("loadcode", CODESORTID));
		return dataList;	
	}

}
