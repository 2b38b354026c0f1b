package hx.tools.code.handler;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;

/**
 * Handles data elements in BZ_DATA_ELE and their sorts in BZ_DATA_ELE_SORT.
 */
public class DataEleHandler extends BaseHandler {

	private String eleEntity = "BZ_DATA_ELE";
	private String eleSortEntity = "BZ_DATA_ELE_SORT";
	private String eleEntityPK = "UUID";
	private String eleSortEntityPK = "ELE_SORT_ID";

	/**
	 * 删除数据元分类信息及其下面所有的数据元信息
	 * 
	 * @param conn
	 *            数据库连接
	 * @param uuid
	 *            数据元分类ID
	 * @throws DBException
	 *             删除数据失败
	 */
	public void deleteElesort(Connection conn, String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList mainList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			Data mainData = new Data(conn, eleSortEntity);
			mainData.setPrimaryKey(eleSortEntityPK);
			mainData.add(eleSortEntityPK, uuid[i]);
			mainList.add(mainData);
			// Quotes are doubled so the id cannot end the literal. For example, a'b gives
			// ELE_SORT_ID='a''b'.
			String filterSql = "ELE_SORT_ID='" + String.valueOf(uuid[i]).replace("'", "''") + "'";
			// Elements are removed per sort inside the loop, while the sort rows themselves are
			// removed together afterwards.
			ide.remove(eleEntity, filterSql);
		}
		// Reached only after every element removal succeeds; if one throws, no sort row is
		// removed.
		ide.remove(mainList);
	}

	/**
	 * 删除单个数据元信息
	 * 
	 * @param conn
	 *            数据库连接
	 * @param uuid
	 *            数据元ID
	 * @throws DBException
	 *             删除数据失败
	 */
	public void deleteDataEle(Connection conn, String[] uuid) throws DBException {
		// Removes element rows by UUID only; their sort is left untouched.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList deleteList = new DataList();
		for (int i = 0; i < uuid.length; i++) {
			Data data = new Data();
			data.setConnection(conn);
			data.setEntityName(eleEntity);
			data.setPrimaryKey(eleEntityPK);
			data.add(eleEntityPK, uuid[i]);
			deleteList.add(data);
		}
		ide.remove(deleteList);
	}

	/**
	 * 创建数据元分类信息
	 * 
	 * @param conn
	 *            数据库连接
	 * @param requestData
	 *            页面录入信息
	 * @throws DBException
	 *             创建数据失败
	 */
	public void createEleSort(Connection conn, Map<String, Object> requestData) throws DBException {
		Data data = new Data(conn, requestData);
		data.setEntityName(eleSortEntity);
		data.setPrimaryKey(eleSortEntityPK);
		// CREATE_DATE is set from the server clock on creation; storeEleSort does not set it
		// again.
		data.add("CREATE_DATE",new Date());
		data.create();
	}

	/**
	 * 保存数据元分类信息
	 * 
	 * @param conn
	 *            数据库连接
	 * @param requestData
	 *            页面录入信息
	 * @throws DBException
	 *             保存信息失败
	 */
	public void storeEleSort(Connection conn, Map<String, Object> requestData) throws DBException {
		Data data = new Data(conn, requestData);
		data.setEntityName(eleSortEntity);
		data.setPrimaryKey(eleSortEntityPK);
		data.store();
	}

	/**
	 * 获取数据元分类的详细信息
	 * 
	 * @param eleSortId
	 *            数据元分类ID
	 * @param conn
	 *            数据库连接
	 * @return 数据元分类信息
	 * @throws DBException
	 *             获取信息失败
	 */
	public Data findEleSortdetail(Connection conn, String eleSortId)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("elesortFindDetail", eleSortId));
		return dataList.getData(0);
	}

	/**
	 * 获取数据元信息的详细数据
	 * 
	 * @param conn
	 *            数据库连接
	 * @param UUID
	 *            数据元ID
	 * @return 数据元数据
	 * @throws DBException
	 *             获取数据失败
	 */
	public Data loadDataEle(Connection conn, String UUID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("dataEleFind", UUID));
		return dataList.getData(0);
	}

	/**
	 * 获取数据元列表信息
	 * @param conn
	 * @param eleNameZH
	 * @param eleNameEN
	 * @param eleSortId
	 * @param order
	 * @param page
	 * @param pageSize
	 * @param ordertype
	 * @return 数据元列表
	 * @throws DBException
	 */
	public DataList findElementList(Connection conn, String eleNameZH,
			String eleNameEN, String eleSortId, String order, int page,
			int pageSize, String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("eleListFind", eleNameZH, eleNameEN, eleSortId,
				order, ordertype), pageSize, page);
	}

	/**
	 * 获取数据元分类列表
	 * @param conn
	 * @param parentId
	 * @param sortName
	 * @param order
	 * @param page
	 * @param pageSize
	 * @param ordertype
	 * @return 数据元分类列表
	 * @throws DBException
	 */
	public DataList findEleSortList(Connection conn, String parentId,
			String sortName, String order, int page, int pageSize,
			String ordertype) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("eleSortListFind", parentId, sortName, order,
				ordertype), pageSize, page);
	}

	/**
	 * 创建单个数据元信息
	 * @param conn
	 * @param requestdata
	 * @throws DBException
	 */
	public void createDataEle(Connection conn, Map<String, Object> requestdata)
			throws DBException {
		Data data = new Data(conn, requestdata);
		data.setEntityName(eleEntity);
		data.setPrimaryKey(eleEntityPK);
		// The creation time is set here only; storeDataEle leaves it unchanged.
		data.add("CREATE_DATE",new Date());
		data.create();
	}

	
	public void storeDataEle(Connection conn, Map<String, Object> requestData)
	throws DBException {
		Data data = new Data(conn, requestData);
		data.setEntityName(eleEntity);
		data.setPrimaryKey(eleEntityPK);
		data.store();
	}
	/**
	 * Builds a CodeList from the elesortTreeFindSql query. Unlike the other methods, it declares
	 * no DBException.
	 */
	public CodeList generateTree(Connection conn) {
		CodeList codeList = UtilCode.getCodeListBySql(conn, getSql("elesortTreeFindSql"));
		return codeList;
	}
}
