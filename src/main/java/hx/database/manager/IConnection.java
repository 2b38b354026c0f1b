/*
 * Contract for datasource implementations: ConnectionManager calls initial with the whole group,
 * then calls getConnection only if initial returned true.
 */
package hx.database.manager;

import hx.common.Exception.DBException;
import hx.util.XmlBean;

import java.sql.Connection;
import java.util.Map;

/**
 * <p>
 * 连接接口
 * </p>
 * 
 */
public interface IConnection {

	public Connection getConnection(XmlBean xmlBean) throws DBException;

	public boolean initial(Map<String, XmlBean> group) throws DBException;

}
