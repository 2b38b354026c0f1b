/*
 * Answers read-only Ajax queries for the permission screens. Type tree returns the JSON tree of
 * all account groups, and type haveRole returns the role list stored for one account of the chosen
 * usertype. Any exception is printed and run still returns true, with no return value set.
 */
package hx.web.empower;

import hx.ajax.AjaxExecute;
import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class AjaxUser extends AjaxExecute{

	@Override
	public boolean run(HttpServletRequest request) {
		String type = getParameter("type", request);
		
		EmpowerHandler handler = new EmpowerHandler();
		
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			if ("tree".equals(type)) {
				String value = handler.getUserTreeData(conn);
				setReturnValue(value);
			}
			if ("haveRole".equals(type)) {
				String usertype = getParameter("usertype", request);
				String id = getParameter("id", request);
				// Starts empty so that an unknown usertype gives the "" default below instead of a
				// null.
				Data data = new Data();
				if ("1".equals(usertype)) {
					data = handler.havePerRole(conn, id);
				}
				if ("2".equals(usertype)) {
					data = handler.haveUhhuRole(conn, id);
				}
				if ("3".equals(usertype)) {
					data = handler.haveOrgRole(conn, id);
				}
				if ("4".equals(usertype)) {
					data = handler.haveSysRole(conn, id);
				}
				// This is the '#'-separated list that AjaxEmpowerAction stores.
				String user_roles = data.getString("USER_ROLE", "");
				setReturnValue(user_roles);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(conn!=null){
				try {
					if(!conn.isClosed()){
						conn.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	public String getFunCode() {
		return "test";
	}

}
