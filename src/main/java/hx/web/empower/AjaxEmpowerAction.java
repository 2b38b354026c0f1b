/*
 * Rewrites permissions for one Ajax request inside a single transaction. With type roleEmpower it
 * deletes a role's function grants and inserts the submitted ones. With type userEmpower it stores
 * a role list on the account table chosen by usertype. Both branches share one connection and one
 * DBTransaction, commit together, and then clear the function cache. The client gets "1" or "0"
 * for the handler result, and a database failure rolls back and makes run return false.
 */
package hx.web.empower;

import hx.ajax.AjaxExecute;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

public class AjaxEmpowerAction extends AjaxExecute{

	@Override
	public boolean run(HttpServletRequest request) {
		String type = getParameter("type", request);
		String role_code = getParameter("role_code", request);
		String fun_codes = getParameter("fun_codes", request);
		String usertype = getParameter("usertype", request);
		String id = getParameter("id", request);
		String role_codes = getParameter("role_codes", request);
		
		EmpowerHandler handler = new EmpowerHandler();
		
		Connection conn = null;
		DBTransaction transaction = null;
		try {
			conn = ConnectionManager.getConnection();
			transaction = DBTransaction.getInstance(conn);
			// Delete runs first so the submitted set replaces the old one; if the inserts throw,
			// the rollback below also undoes the delete.
			if ("roleEmpower".equals(type)) {
				boolean successDel = handler.delRoleEmpower(conn, role_code);
				// An empty fun_codes leaves the role with no grants, so only the delete runs.
				// Example: "#F01#F02" becomes "F01#F02" and then {"F01", "F02"}.
				if (successDel && !"".equals(fun_codes)) {
					// the list starts with a leading '#' separator
					fun_codes = fun_codes.substring(1, fun_codes.length());
					String[] fun_codeArray = fun_codes.split("#");
					boolean successSave = handler.saveRoleEmpower(conn, role_code, fun_codeArray);
					if (successSave) {
						setReturnValue("1");
					} else {
						setReturnValue("0");
					}
				}else if (successDel) {
					setReturnValue("1");	
				}else if (!successDel) {
					setReturnValue("0");	
				}
			}
			
			if ("userEmpower".equals(type)) {
				// Same leading '#' strip as above, so "#R1#R2" is stored as "R1#R2" with the inner
				// separators kept.
				if (!"".equals(role_codes)) {
					role_codes = role_codes.substring(1, role_codes.length());
				}
				
				boolean success = false;
				// usertype picks the table the handler writes: 1 WB_USER, 2 WB_UHHU, 3
				// WB_ORGAN_INFO, 4 WB_SYSTEM. Any other value leaves success false and returns
				// "0".
				if ("1".equals(usertype)) {
					success = handler.savePerEmpower(conn, id, role_codes);
				}
				if ("2".equals(usertype)) {
					success = handler.saveUhhuEmpower(conn, id, role_codes);
				}
				if ("3".equals(usertype)) {
					success = handler.saveOrgEmpower(conn, id, role_codes);
				}
				if ("4".equals(usertype)) {
					success = handler.saveSysEmpower(conn, id, role_codes);
				}
				if (success) {
					setReturnValue("1");
				}else {
					setReturnValue("0");
				}
			}
			// Commit also runs when type matches neither branch; nothing was written then and no
			// return value is set.
			transaction.commit();
			// the permission check caches the role grants (DefaultPermission): reload them at its next call
			UtilCache.getCache("BZ.FUNCTION").clear();
		} catch (CacheException e) {
			// A cache failure happens after the commit, so the changes stay saved and run still
			// returns true.
			e.printStackTrace();
		} catch (DBException | SQLException e) {
			try {
				if (transaction != null) transaction.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return false;
		} finally{
			try {
				// Auto-commit is restored before the connection is closed, on both the success and
				// the failure path.
				if (transaction != null) transaction.setAutoCommit();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public String getFunCode() {
		return "test";
	}

}
