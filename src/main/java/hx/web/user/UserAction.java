/*
 * Holds the action methods behind the member pages. Each method returns a result name such as
 * "success" or "fail" and passes values to the view through setAttribute. The form pages
 * (activeMedical, activeUser, regist) only hand an empty Data to the view. The write methods read
 * request fields, open a connection from ConnectionManager, wrap it in a DBTransaction, call
 * UserHandler.save against WB_USER, and close the connection in finally. For account recovery,
 * userValid and phoneValid set the username, mobile and masked phone attributes, and doValid and
 * doCodeValid test those same attributes for null.
 */
package hx.web.user;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.util.Utilmd5;
import hx.web.login.LoginUsers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class UserAction extends BaseAction {
	/**
	 * Returns null, so the default entry point yields no result name.
	 */
	public String execute() throws Exception {
		return null;
	}
	
	public String frontMember(){
		
		GregorianCalendar ca = new GregorianCalendar();
		// HOUR is the 12-hour field (0–11), so at 15:30 date_hour is "3" and at noon it is "0".
		String date_hour = (ca.get(GregorianCalendar.HOUR))+"";
		setAttribute("date_hour", date_hour);
		
		return "success";
	}
	public String activeMedical(){
		Data data = new Data();
		
		setAttribute("data", data);
		
		return "success";
	}
	
	public String activeMedResult(){
		
		// Only these four fields are read from the request; the username is added below from
		// LoginUsers instead.
		Data data = this.getRequestEntityData("", "FULLNAME", "sex", "CARD_NUMBER", "MEDICAL_NUMBER");
		UserHandler handler = new UserHandler();
		
		Connection conn = null;
		DBTransaction dt = null;
		try{
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			boolean success = false;
			
			data.add("username", LoginUsers.getUserName(getRequest()));
			// Passing false makes save call store() rather than create().
			success = handler.save(conn, data, false);
			// save returns true unless it throws, so a normal run returns here with the binding
			// title and message for the result page.
			if(success){
				setAttribute("pagetitle", "绑定医保卡");
				setAttribute("msg", "绑定医保卡操作成功");
				return "success";
			}
			dt.commit();
		}catch(DBException e){
			e.printStackTrace();
		}catch(SQLException e){
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				dt.setAutoCommit();
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a caught exception, and the result is still success.
		return "success";
	}
	
	public String activeUser(){
		Data data = new Data();
		
		setAttribute("data", data);
		return "success";
	}
	
	public String regist(){
		Data data = new Data();
		setAttribute("data", data);
		
		return "success";
	}
	
	public String doRegist(){
		// These lowercase request fields are copied below into the upper-case column names of the
		// account record.
		Data data = this.getRequestEntityData("","seat","username","pass1","pass2","fullname","mobile");
		UserHandler handler = new UserHandler();
		
		Connection conn = null;
		DBTransaction dt = null;
		try{
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			
			Data account=new Data();
			boolean success = false;
			
			account.add("SEAT", data.getString("seat"));
			account.add("USERNAME", data.getString("username"));
			// Each password is stored as its MD5 string; the "" default keeps a missing field from
			// reaching getMD5String as null.
			account.add("PASS1", Utilmd5.New().getMD5String(data.getString("pass1","")));
			account.add("PASS2", Utilmd5.New().getMD5String(data.getString("pass2","")));
			account.add("FULLNAME", data.getString("fullname"));				
			account.add("MOBILE", data.getString("mobile"));
			// Both verify flags start at "0". phoneValid turns a "0" medical_verify into the
			// "medical" error, so a new account can't pass that check until the flag changes.
			account.add("VERIFY", "0");
			account.add("MEDICAL_VERIFY", "0");
			// STATE_NEW ("8") is not one of the four states that userValid and phoneValid block.
			account.add("USER_STATE", UserConstants.STATE_NEW);
			// Passing true makes save call create() instead of store().
			success = handler.save(conn,account, true);
			
			if(success){
				// medicalBind reads this same attribute key.
				setAttribute("username", data.getString("username"));
				// the login asks CacheUser first: the new name on this node and on the others of the cluster
				CacheUser.synAdd(data.getString("username"));
				CacheUser.SynUserName("add", data.getString("username"));
				return "success";
			}
			dt.commit();
		}catch(DBException e){
			e.printStackTrace();
		}catch(SQLException e){
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				dt.setAutoCommit();
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Every path that doesn't return success above ends here, so any caught exception yields
		// fail.
		return "fail";
	}
	
	public String medicalBind(){
		// Reads the attribute rather than a request parameter, then sets it again so the view
		// receives it.
		String username = (String)this.getAttribute("username");
		setAttribute("username", username);
		
		Data data = new Data();
		setAttribute("data", data);
		
		return "success";
	}
	
	
	public String authValid(){
		// Unlike activeMedResult, the user here comes from the username request parameter rather
		// than from LoginUsers.
		String username = this.getParameter("username");
		
		Data data = this.getRequestEntityData("","FULLNAME","sex","CARD_NUMBER","MEDICAL_NUMBER");
		UserHandler handler = new UserHandler();
		
		Connection conn = null;
		DBTransaction dt = null;
		try{
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			boolean success = false;
			
			data.add("username", username);
			
			success = handler.save(conn, data, false);
			if(success){
				setAttribute("username", data.getString("username"));
				return "success";
			}
			dt.commit();
		}catch(DBException e){
			e.printStackTrace();
		}catch(SQLException e){
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				dt.setAutoCommit();
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "success";
	}
	
	public String forgotPwd(){
		return "success";
	}
	
	public String userValid(){
		// LOGONID is looked up as a username here, but as a card number in phoneValid.
		String logonId=getParameter("LOGONID");
		String picCheckCode=getParameter("PICCHECKCODE");
		
		UserHandler handler = new UserHandler();
		
		Connection conn = null;
		// Error codes are appended, not replaced. An unknown user with a wrong picture code gives
		// "emailcode", and a blocked user gives "exceptioncode"; an empty string means every check
		// passed.
		String error = "";
		try{
			
			conn = ConnectionManager.getConnection();
			DataList dl=handler.getUserByName(conn, logonId);
			if(dl==null||dl.size()==0){
				error+="email";
			}else{
				// Only the first matching row is used.
				Data d=dl.getData(0);
				
				String user_state = d.getString("user_state", "");
				// The blocking states are "1", "2", "3" and "4". State "0" or a new account ("8")
				// falls through to the else branch.
				if(UserConstants.STATE_BAN.equals(user_state)
						||UserConstants.STATE_LOCK.equals(user_state)
						||UserConstants.STATE_AUTO_LOCK1.equals(user_state)
						||UserConstants.STATE_AUTO_LOCK2.equals(user_state)){
					error+="exception";
				}
				else{
					String mobile=d.getString("mobile", "");
					setAttribute("username", d.getString("username", ""));
					setAttribute("mobile", d.getString("mobile", ""));
					// Masks the middle digits: "13900001111" becomes "139" + "****" + "1111", that
					// is "139****1111".
					setAttribute("phone", mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length()));
				}
			}
			// The picture code is checked even when the lookup failed, so both errors can be
			// reported together.
			if(!"1234".equals(picCheckCode)){
				error+="code";
			}
			if(!"".equals(error)){
				setAttribute("error", error);
				return "fail";
			}
		}catch(DBException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "success";
	}
	
	
	public String doValid(){
		// Passes only when all three attributes that userValid sets on a found, unblocked user are
		// present; a failed lookup sets none of them.
		String username=(String)this.getAttribute("username");
		String mobile=(String)this.getAttribute("mobile");
		String phone=(String)this.getAttribute("phone");
		if(username==null||mobile==null||phone==null){
			return "fail";
		}
		return "success";
	}
	
	
	public String setResult(){
		String username = this.getParameter("USERNAME");
		String mobile = this.getParameter("MOBILE");
		String phone = this.getParameter("PHONE");
		this.getParameter("CHECKCODE");
		
		Connection conn = null;
		DBTransaction dt = null;
		UserHandler handler = new UserHandler();
		try{
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			Data account=new Data();
			boolean success = false;
			
			account.add("username", username);			
			// user_state is overwritten with "9", a value that no constant in UserConstants names.
			account.add("user_state", "9");
			
			// A false flag means store(), keyed on the username.
			success = handler.save(conn,account, false);
			
			if(success){
				setAttribute("msg", "找回密码操作成功，新的密码已经发到您的手机上，请您及时登录进行修改");				
				return "success";
			}
			dt.commit();
		}catch(DBException e){
			e.printStackTrace();
		}catch(SQLException e){
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				dt.setAutoCommit();
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a caught exception; the three inputs are put back so the fail view
		// can show them again.
		setAttribute("username", username);
		setAttribute("mobile", mobile);
		setAttribute("phone", phone);
		return "fail";
	}
	
	
	//验证码
	public String codeValid(){
		return "success";
	}
	
	public String phoneValid(){
		String logonId=getParameter("LOGONID");
		String picCheckCode=getParameter("PICCHECKCODE");
		
		UserHandler handler = new UserHandler();
		
		Connection conn = null;
		String error = "";
		try{
			
			conn = ConnectionManager.getConnection();
			// The same LOGONID parameter is looked up here through getUserByCode.
			DataList dl=handler.getUserByCode(conn, logonId);
			if(dl==null||dl.size()==0){
				error+="email";
			}else{
				Data d=dl.getData(0);
				
				String user_state = d.getString("user_state", "");
				String medical_verify = d.getString("medical_verify","");
				// Blocked states are tested first, so a blocked user whose medical_verify is "0"
				// gets only "exception", never "medical".
				if(UserConstants.STATE_BAN.equals(user_state)
						||UserConstants.STATE_LOCK.equals(user_state)
						||UserConstants.STATE_AUTO_LOCK1.equals(user_state)
						||UserConstants.STATE_AUTO_LOCK2.equals(user_state)){
					error+="exception";
				}
				else if("0".equals(medical_verify)){
					error+="medical";
				}
				else{
					String mobile=d.getString("mobile", "");
					setAttribute("username", d.getString("username", ""));
					setAttribute("mobile", d.getString("mobile", ""));
					// Uses the same masking as userValid, so "13900001111" shows as "139****1111".
					setAttribute("phone", mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length()));
				}
			}
			if(!"1234".equals(picCheckCode)){
				error+="code";
			}
			if(!"".equals(error)){
				setAttribute("error", error);
				return "fail";
			}
		}catch(DBException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "success";
	}
	public String doCodeValid(){
		// Runs the same null test as doValid, against the attributes that phoneValid sets.
		String username=(String)this.getAttribute("username");
		String mobile=(String)this.getAttribute("mobile");
		String phone=(String)this.getAttribute("phone");
		if(username==null||mobile==null||phone==null){
			return "fail";
		}
		return "success";
	}
	
	public String userResult(){
		String username = this.getParameter("USERNAME");
		String mobile = this.getParameter("MOBILE");
		String phone = this.getParameter("PHONE");
		this.getParameter("CHECKCODE");
		
		Connection conn = null;
		DBTransaction dt = null;
		UserHandler handler = new UserHandler();
		try{
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			Data account=new Data();
			boolean success = false;
			
			account.add("username", username);			
			// Writes the same "9" state as setResult; only the message differs.
			account.add("user_state", "9");
			
			success = handler.save(conn,account, false);
			
			if(success){
				setAttribute("msg", "找回账号操作成功，原账号已经发到您的手机上");				
				return "success";
			}
			dt.commit();
		}catch(DBException e){
			e.printStackTrace();
		}catch(SQLException e){
			try {
				dt.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				dt.setAutoCommit();
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// As in setResult, the inputs are restored for the fail view after a caught exception.
		setAttribute("username", username);
		setAttribute("mobile", mobile);
		setAttribute("phone", phone);
		return "fail";
	}
}
