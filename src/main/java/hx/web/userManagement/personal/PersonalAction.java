/*
 * Handles web requests for personal user accounts. list, show and the write methods read request
 * parameters, open a Connection from ConnectionManager, delegate to a new PersonalHandler, put the
 * results into request attributes and return a result name. save, del, changeState and resetPass
 * run the handler inside a DBTransaction: they commit on success, and on SQLException they roll
 * back and rethrow. In finally they call setAutoCommit and then close the connection. del also
 * drops each removed user from CacheUser once the commit has gone through.
 */
package hx.web.userManagement.personal;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.web.user.CacheUser;

import java.sql.Connection;
import java.sql.SQLException;

public class PersonalAction extends BaseAction {
	@SuppressWarnings("unchecked")
	@Override
	public String execute() throws Exception {
		// No default action here; execute yields a null result name.
		return null;
	}

	@SuppressWarnings("unchecked")
	public String list() throws Exception{
		// 15 is handed to getPageSize as its default, and a current page of 0 is changed to 1 so
		// the first page is asked for.
		int pageSize=this.getPageSize(15);
		int page=this.getNowPage();
		if(page==0){
			page=1;
		}
		
		/** 升降序处理 **/
		String compositor = getParameter("compositor", "");
		// An empty sort column or direction becomes null, so the handler gets null when no sorting
		// was chosen; both values go back to the view with the results.
		if(compositor == null || compositor.equals("")){
			compositor = null;
		}
		String ordertype = getParameter("ordertype", "");
		if(ordertype != null && ordertype.equals("")){
			ordertype = null;
		}
		PersonalHandler h = new PersonalHandler();
		Connection conn = null;
		// Filter fields are read with the "r_" prefix, and the same Data is stored as "data" so
		// the search form keeps what was entered.
		Data data = this.getRequestEntityData("r_","FULLNAME","IDCARD","SEAT","MOBILE","USERNAME","USER_STATE");
		try {
			conn = ConnectionManager.getConnection();
			DataList dl = h.getList(conn, data, pageSize, page, compositor, ordertype);
			setAttribute("dl", dl);
			setAttribute("data", data);
			/** 升降序处理 **/
			setAttribute("compositor", compositor);
			setAttribute("ordertype", ordertype);
		
		} catch (Exception e) {
			throw e;
		}finally {
			// finally closes the connection whether getList succeeds or throws; the catch only
			// rethrows.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		
		return "success";
	}
	
	//显示
	public String show()throws Exception{
		PersonalHandler h = new PersonalHandler();
		Connection conn = null;
		
		String type=this.getParameter("type");
		String UserName=this.getParameter("UserName");
		
		try {
			conn=ConnectionManager.getConnection();
			
			Data showdata = h.getShowData(conn,UserName);
			
			setAttribute("data", showdata);
			
		} catch (Exception e) {
			throw e;
		}finally{
			if(conn!=null&&!conn.isClosed()){
				conn.close();	
			}
		}

		// The connection is already closed at this point. type picks the view: "show" and "mod"
		// map to their own results, and any other value, including null, gives "success".
		if ("show".equals(type)) {
			return "show";
		} else if("mod".equals(type)) {
			return "mod";
		} else{
			return "success";
		}
	}
	
	
	
	
		//保存
		public String save() throws Exception {

			PersonalHandler h = new PersonalHandler();

			Connection conn = null;
			DBTransaction dt = null;

			// Form fields are read with the "R_" prefix; PersonalHandler.save writes them to the
			// row keyed by USERNAME.
			Data data = this.getRequestEntityData("R_",
									"FULLNAME",//姓名
									"SEX",//性别
									"USERNAME",//用户名
									"PASS1",//密码
									"PASS2",//密码
									"MOBILE",//电话
									"EMAIL",//邮箱
									"WEIXIN",//微信号
									"IDCARD",//身份证号
									"SEAT",//地区
									"CARD_NUMBER",//社保卡号
									"MEDICAL_NUMBER",//医保号
									"MEDICAL_VERIFY",//医保形象库验证
									"USER_STATE");
			
			try {
				conn = ConnectionManager.getConnection();
				dt = DBTransaction.getInstance(conn);
				h.save(conn, data);
				
				dt.commit();

			} catch (SQLException e) {
				
				// Only SQLException triggers a rollback; a failure of the rollback itself is just
				// printed, and the original exception is rethrown.
				try {

					dt.rollback();
				
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				throw e;
			} finally {

				try {
		
					// Errors from setAutoCommit are only printed, so the connection close below
					// still runs.
					dt.setAutoCommit();
			
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
		
			}

			return "success";
		}
		
		
		
		//删除
		public String del() throws Exception {

			String checkuuid = this.getParameter("checkuuid");
			// checkuuid holds user names joined by "#", so "u1#u2" gives two names; String.split
			// drops trailing empty strings, so "u1#" gives one.
			String[] userName = checkuuid.split("#");			

			PersonalHandler h = new PersonalHandler();

			Connection conn = null;

			DBTransaction dt = null;

			try {
				conn = ConnectionManager.getConnection();
				dt = DBTransaction.getInstance(conn);
				h.del(conn, userName);
				
				dt.commit();
				// Cache entries are removed only after commit succeeds, so a rolled-back delete
				// leaves CacheUser as it was; each name goes through both synRemove and
				// SynUserName("remove", ...).
				for (int i = 0; i < userName.length; i++) {
					CacheUser.synRemove(userName[i]);
					CacheUser.SynUserName("remove", userName[i]);
				}
				
			} catch (SQLException e) {
				
				try {

					dt.rollback();
				
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				throw e;
			}  finally {
			
				try {
			
					dt.setAutoCommit();
			
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			
			}
			
			return "success";
		}
		//修改账号状态
		public String changeState() throws Exception {
			
			String checkuuid = this.getParameter("checkuuid");
			String[] userName = checkuuid.split("#");			
			
			String state = this.getParameter("state");
			PersonalHandler h = new PersonalHandler();
			
			Connection conn = null;
			
			DBTransaction dt = null;
			
			
			
			
			try {
				conn = ConnectionManager.getConnection();
				dt = DBTransaction.getInstance(conn);
				// One Data per name, holding only USERNAME and USER_STATE, is saved in the same
				// transaction; "u1#u2" with state s makes two store calls that commit together.
				for ( int i = 0;i<userName.length; i++ ){
					
					Data data = new Data();
					data.add("USERNAME", userName[i]);
					data.add("USER_STATE",state);

					
					h.save(conn, data);
				}
				dt.commit();
			}  catch (SQLException e) {
				try {
					
				dt.rollback();

				} catch (SQLException e1) {
				e1.printStackTrace();
				}
				throw e;
			}finally {
				
				try {
		
					dt.setAutoCommit();
			
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			
			}
			return "success";
		}
		//账号密码初始化
		public String resetPass() throws Exception {
			String checkuuid = this.getParameter("checkuuid");

			PersonalHandler h = new PersonalHandler();
			
			Connection conn = null;
			
			DBTransaction dt = null;

			try {
				conn = ConnectionManager.getConnection();
				dt = DBTransaction.getInstance(conn);
				// resetPass takes a single user name with no "#" split. It sets PASS1 to a fixed
				// value and USER_STATE to "9" through the same save path.
				Data data = new Data();
				data.add("USERNAME", checkuuid);
				data.add("PASS1","123456789");
				data.add("USER_STATE","9");
				h.save(conn, data);
				dt.commit();
				
			}  catch (SQLException e) {
				try {
					
				dt.rollback();

				} catch (SQLException e1) {
				e1.printStackTrace();
				}
				throw e;
			}finally {
				
				try {
		
					dt.setAutoCommit();
			
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			
			}

			
			return "success";
		}
	
}
