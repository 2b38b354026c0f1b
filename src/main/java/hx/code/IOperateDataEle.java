package hx.code;

import hx.common.Exception.DBException;

import java.sql.Connection;
import java.util.List;

/**
 * 数据元处理接口类
 */
public interface IOperateDataEle {

	/**
	 * 获取数据源连接
	 * @return Connection
	 */
	Connection getConnection() throws DBException;
	
	/**
	 * 由id取得dataelesort对象
	 * @param conn DB连接
	 * @param id 内码
	 * @return DataEleSort
	 */
	DataEleSort loadDataEleSortById(Connection conn,String id);
	
	/**
	 * 取得所有的dataelesort的列表
	 * @param conn DB连接
	 * @return List<DataEleSort>
	 */
	List<DataEleSort> getAllDataEleSortList(Connection conn);
	
	/**
	 * 由父id取得下级dataelesort列表 
	 * @param conn DB连接
	 * @param parentId 父级内码
	 * @return List<DataEleSort>
	 */
	List<DataEleSort> getDataEleSortListByParentId(Connection conn,String parentId);
	
	/**
	 * 由uuid取得数据元对象
	 * @param conn DB连接
	 * @param uuid UUID
	 * @return DataEle
	 */
	DataEle loadDataEleByUuid(Connection conn,String uuid);
	
	/**
	 * 由id取得数据元对象
	 * @param conn DB连接
	 * @param id
	 * @return DataEle
	 */
	DataEle loadDataEleById(Connection conn,String id);
	
	/**
	 * sortid下的数据元列表
	 * @param conn DB连接
	 * @param sortId 类别内码
	 * @return List<DataEle>
	 */
	List<DataEle> getDataEleListBySortId(Connection conn,String sortId);
	
	/**
	 * 由数据元id取得中文名称
	 * @param conn DB连接
	 * @param id 数据元内码
	 * @return String
	 */
	String getDataEleNameZhById(Connection conn,String id);	
}
