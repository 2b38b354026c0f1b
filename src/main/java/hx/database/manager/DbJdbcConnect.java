/*
 * Opens a JDBC connection through DriverManager using a fixed driver class, URL and credentials,
 * and includes a main method that runs a sample query with it.
 */
package hx.database.manager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbJdbcConnect {

	public static Connection getConnection() {
		Connection conn = null;
		String driver = "oracle.jdbc.driver.OracleDriver"; // 设置连接oracle数据库所需要的驱动;

		String url = "jdbc:oracle:thin:@localhost:1521:orcl"; // 数据库的连接地址为本机的1521
															  // 端口，其中orcl　是数据库的实例名

		String userName = "bz";

		String password = "<password>";

		// 装载ORACLE JDBC驱动程序
		try {

			// A missing driver class only prints a message; the connection attempt below still
			// runs.
			Class.forName(driver);

		} catch (java.lang.ClassNotFoundException e) {

			System.err.println("没有找到数据库驱动，JDBC创建失败！");

		}

		try {

			// On SQLException the URL and user are printed and null is returned.
			conn = DriverManager.getConnection(url, userName, password);

		} catch (SQLException ex) {

			System.err.println("[链接URL]Conn[" + url +"][" + userName +"]");
			System.err.println("获取连接错误" + ex.getMessage());

			ex.printStackTrace();

		}

		return conn;

	}

	/**
	 * Connects, selects every row of the test table and prints its id and name columns; each step
	 * catches its own SQLException, prints it and goes on to the next step.
	 */
	public static void main(String[] args) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		conn = getConnection();

		try {

			stmt = conn.createStatement();
		} catch (SQLException ex) {

			System.err.println("createStatement();" + ex.getMessage());

		}
		try {

			rs = stmt.executeQuery("select *  from test");

		} catch (SQLException ex) {

			System.err.println("stmt.excuteQuery();" + ex.getMessage());

		}
		try {

			while (rs.next()) {

				System.out.println("id: " + rs.getString("id"));

				System.out.println("name: " + rs.getString("name"));

			}

		} catch (SQLException ex) {

			System.err.println("A ERROR is failure" + ex.getMessage());

		}

	}

}
