package hx.code;

import hx.common.Exception.DBException;

import java.sql.Connection;
import java.util.Map;

/**
 * 代码处理接口
 */
public interface IOperateCode {

	/**
	 *  获取数据连接
	 * @return Connection
	 */
	Connection getConnection() throws DBException;
	
	/**
	 *  获取代码各个种类代码值配置列表和代码值名称配置列表
	 * @param codesortId 代码类别
	 * @return Map codesortId
	 */
	Map<String,CodeList> getCodeLists(String... codesortId);
	
	/**
	 *  获取代码各个种类代码值配置列表和代码值名称配置列表
	 * @param conn  数据连接
	 * @param codesortId 代码类别
	 * @return Map codesortId
	 */
	Map<String,CodeList> getCodeLists(Connection conn,String... codesortId);

	/**
	 *  获取代码各个种类代码值配置列表和代码值名称配置列表
	 * @param codesortId 代码类别
	 * @param parentId 父级代码值
	 * @param conn DB连接
	 * @return CodeList
	 */
	CodeList getCodeList(String codesortId, String parentId, Connection conn);
	
	/**
	 *  根据代码类别与代码值获取代码对象
	 * @param codesortId 代码类别
	 * @param codeValue 代码值
	 * @return Code 代码对象
	 */
	Code getCode(String codesortId, String codeValue, Connection conn);
	
	/**
	 *  根据代码类别与代码值获取代码名称
	 * @param codesortId 代码类别
	 * @param codeValue 代码值
	 * @param conn 数据连接
	 * @return String 代码名称
	 */
	String getCodeName(String codesortId, String codeValue,Connection conn);
	
	/**
	 *  根据代码类别获取代码值列表
	 * @param codesortId 代码类别
	 * @param conn 数据连接
	 * @return CodeList
	 */
	CodeList getCodeList(String codesortId, Connection conn);
	
	/**
	 *  根据SQL获取代码值列表
	 * @param sql 执行的sql数据
	 * @return CodeList
	 */
	CodeList getCodeListBySql(Connection conn,String sql);
	
	/**
	 * 由SQL取得树的CODELIST 输入必须按父值排序,值|名称（|父值）
	 * @param conn 数据连接
	 * @param sql sql语句 
	 * @param parentId 父级代码值
	 * @return CodeList
	 */ 
	CodeList getCodeTreeListBySql(Connection conn,String sql,String parentId);
}
