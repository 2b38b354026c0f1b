/*
 * Picks the database command object for a connection. The type key (by default
 * CommonConfig.getDbType()) is looked up in this class's own bundle to get a class name, which is
 * loaded, cast to BaseDataExecute and given the connection.
 */
package hx.database.databean;

import hx.config.CommonConfig;
import hx.config.Properties;
import hx.database.dbinterface.IDBExtend;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilClassLoader;

import java.sql.Connection;

/**
 * 数据库工厂类
 */
public class DataBaseFactory {

	private static Properties properties;

	static {
		properties = new Properties(DataBaseFactory.class.getName());
	}

	public static IDataExecute getDataBase( Connection conn) {

		return getDataBase(conn,null);
	}

	/**
	 * 获取相应的数据库操作命令对象，key 为空时使用 CommonConfig.getDbType()
	 * @param conn 数据库连接
	 * @param key 数据库类型
	 * @return 数据库操作命令对象
	 */
	public static IDataExecute getDataBase( Connection conn, String key) {
		if (key == null) {
			key = CommonConfig.getDbType();
		}
		// An unknown type key makes getString throw a RuntimeException.
		BaseDataExecute ide = (BaseDataExecute) UtilClassLoader.getClass(properties.getString(key));
		ide.setConnection(conn);
		return ide;
	}

	static IDBExtend getExtend() {
		return (IDBExtend) UtilClassLoader.getClass(CommonConfig.getDataBaseExtendClassName());
	}
}
