/*
 * testBL ignores its flag and returns "OK" on every call.
 */
package hx.database.smartpool;

/**
 * 连接池配置加载前的检查，返回"OK"时ConnectionManager加载数据源配置
 */
public class BL {

	public static String testBL(boolean b) {
		return "OK";
	}
}
