/*
 * Verifies a login against the user row found for the account type. On success it builds a
 * SessionUser in a fresh HTTP session and registers it with LoginUsers. verifyAccount maps the
 * type to a named query and requires exactly one matching row. It then branches on USER_STATE and
 * the stored password, returning ok or a code that LoginMsg can turn into text.
 */
package hx.web.login;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.config.CommonConfig;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.web.user.CacheUser;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 系统登录处理类
 * 
 */
public class LoginHandler extends BaseHandler {

    /**
     * @param userName
     * @return
     */
    protected boolean isRegUser(String userName) {
	return CacheUser.isRegUser(userName);
    }

    /**
     * @param request
     * @param userName
     * @param data
     */
    private void setSessionUser(HttpServletRequest request, String userName, Data data) {

	// 登录成功时换一个新的会话，登录前的会话作废
	HttpSession session = request.getSession(false);
	if (session != null) {
	    session.invalidate();
	}
	session = request.getSession(true);

	session.setAttribute("userName", userName);
	SessionUser su = new SessionUser();

	su.setIdcard(data.getString("idcard"));
	su.setLastLoginIp(data.getString("last_login_ip"));
	su.setLastLoginTime(data.getDate("last_login_time"));
	su.setLoginServerName(CommonConfig.getNodeId());
	su.setMedicalCardNumber(data.getString("card_number"));
	su.setMedicalNumber(data.getString("medical_number"));

	// medical_verify 为数值字段，大于0视为已通过医保验证
	int mv = data.getInt("medical_verify");
	su.setMedicalVerifyState(mv);
	if (mv > 0) {
	    su.setMedicalVerify(true);
	} else {
	    su.setMedicalVerify(false);
	}

	su.setMobile(data.getString("mobile"));
	su.setName(data.getString("fullname"));

	// 添加用户角色
	String roleStr = data.getString("user_role", "");
	// An empty user_role gives a one-element list holding the empty string, not an empty list; a
	// value such as admin,doctor gives two roles.
	List<String> list = Arrays.asList(roleStr.split(","));
	su.setRoles(list);

	su.setSeat(data.getString("seat"));
	su.setSex(data.getString("sex"));
	su.setUserName(userName);
	// verify 为 "1" 时视为已验证
	su.setVerify("1".equals(data.getString("verify")));

	// 把用户添加到内存
	LoginUsers.addUser(su);
    }

    protected String verifyAccount(Connection conn, HttpServletRequest request, String userName, String password, String type, String code) throws DBException {

	String userSql = null;

	// Types 1, 2, 3 and 0 each select a differently named user query. Any other value, null
	// included, returns 1011 before the database is touched.
	if ("1".equals(type)) {
	    userSql = "finduser";
	}
	if ("2".equals(type)) {
	    userSql = "finduhhu";
	}
	if ("3".equals(type)) {
	    userSql = "findorgan";
	}
	if ("0".equals(type)) {
	    userSql = "findsystem";
	}
	if (userSql == null) {
	    return "1011";
	}

	String sql = getSql(userSql, userName);

	IDataExecute ide = DataBaseFactory.getDataBase(conn);

	DataList dl = ide.find(sql);
	if (dl != null) {
	    // Zero matching rows and several matching rows both yield 1001, the same code as a null
	    // result or an unknown USER_STATE.
	    if (dl.size() == 1) {
		Data data = dl.getData(0);
		int state = data.getInt("USER_STATE");
		String pass = data.getString("pass", "");
		// 若用户状态是锁定状态则不允许登陆，显示提示信息
		switch (state) {
		case 0:// 正常状态

		    // Only when the submitted password equals the stored pass value is the session set up
		    // and ok returned.
		    if (pass.equals(password)) {
			setSessionUser(request, userName, data);
			return "ok";

		    } else {
			return "1002";
		    }
		case 1:// 注销状态
		    return "1005";
		case 2:// 锁定状态
		    return "1004";
		case 3:// 锁定状态
		    return "1004";
		case 4:// 注销状态
		    return "1004";
		default:
		    return "1001";
		}
	    } else {
		return "1001";
	    }
	} else {
	    return "1001";
	}
    }

}
