/*
 * Handles web requests for organisation accounts in WB_ORGAN_INFO, following the personal-user
 * actions but keyed on ORGAN_ID. list and show read through SocialAgencyHandler on a connection
 * that is closed in finally. add hands an empty Data to a blank form. save, del, changeState and
 * resetPass run the handler inside a DBTransaction that commits, or on SQLException rolls back and
 * rethrows, then call setAutoCommit and close the connection. Unlike the personal delete, del
 * touches no user cache.
 */
package hx.web.userManagement.socialAgency;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;

import java.sql.Connection;
import java.sql.SQLException;

public class SocialAgencyAction extends BaseAction {
	@SuppressWarnings("unchecked")
	@Override
	public String execute() throws Exception {
		return null;
	}

	@SuppressWarnings("unchecked")
	public String list() throws Exception{
		// 15 is the default page size, and page 0 is sent as 1.
		int pageSize=this.getPageSize(15);
		int page=this.getNowPage();
		if(page==0){
			page=1;
		}
		/** 升降序处理 **/
		String compositor = getParameter("compositor", "");
		// An empty sort value becomes null so no ordering is passed on; compositor and ordertype
		// go back to the view with the results.
		if(compositor == null || compositor.equals("")){
			compositor = null;
		}
		String ordertype = getParameter("ordertype", "");
		if(ordertype != null && ordertype.equals("")){
			ordertype = null;
		}
		SocialAgencyHandler h = new SocialAgencyHandler();
		Connection conn = null;
		// The ORGAN_NAME, SEAT and USERNAME filters are read with the "r_" prefix.
		Data data = this.getRequestEntityData("r_","ORGAN_NAME","SEAT","USERNAME");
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
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}
		
		return "success";
	}
	
	public String add(){
		
		// The empty Data lets the form render blank; saving it with an empty ORGAN_ID takes the
		// create branch in SocialAgencyHandler.save.
		Data data = new Data();
		setAttribute("data", data);
		
		return "success";
	}
	//保存
	public String save() throws Exception {

		SocialAgencyHandler h = new SocialAgencyHandler();

		Connection conn = null;
		DBTransaction dt = null;

		// ORGAN_ID decides between insert and update in the handler: when it is empty, a new row
		// is created and its PASS1 is taken from PASS2.
		Data data = this.getRequestEntityData("R_",
								"ORGAN_ID",//机构id
								"ORGAN_NAME",//机构名称
								"SEAT",//地区
								"IPADDRESS",//机构ip地址
								"USERNAME",//用户名
								"PASS2",//密码
								"PASS1",//密码
								"USER_STATE");
		
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.save(conn, data);
			
			dt.commit();

		} catch (SQLException e) {
			
			// Rollback runs only for SQLException; a failure of the rollback is printed, and the
			// original exception is rethrown.
			try {

				dt.rollback();
			
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw e;
		} finally {

			try {
	
				// Errors from setAutoCommit are printed, so the close still runs.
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
	
	//显示
	public String show()throws Exception{
		SocialAgencyHandler h = new SocialAgencyHandler();
		Connection conn = null;
		
		String type=this.getParameter("type");
		String organId=this.getParameter("organId");
		
		try {
			conn=ConnectionManager.getConnection();
			
			Data showdata = h.getShowData(conn,organId);
			
			setAttribute("data", showdata);
			
		} catch (Exception e) {
			throw e;
		}finally{
			if(conn!=null&&!conn.isClosed()){
				conn.close();	
			}
		}

		// type is checked after the connection is closed: "show" and "mod" return themselves, and
		// anything else, including null, returns "success".
		if ("show".equals(type)) {
			return "show";
		} else if("mod".equals(type)) {
			return "mod";
		} else{
			return "success";
		}
	}
	
	//删除
	public String del() throws Exception {

		String checkuuid = this.getParameter("checkuuid");
		// checkuuid lists organisation ids separated by "#"; for example "7#9" gives two ids,
		// removed in one handler call.
		String[] organId = checkuuid.split("#");	
		SocialAgencyHandler h = new SocialAgencyHandler();

		Connection conn = null;

		DBTransaction dt = null;

		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			h.del(conn, organId);
			
			dt.commit();
			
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
		String[] id = checkuuid.split("#");			
		
		String state = this.getParameter("state");
		SocialAgencyHandler h = new SocialAgencyHandler();
		
		Connection conn = null;
		
		DBTransaction dt = null;
		
		
		
		
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			// Each id is saved with only ORGAN_ID and USER_STATE, and a non-empty ORGAN_ID sends
			// save down the store branch; all ids commit together.
			for ( int i = 0;i<id.length; i++ ){
				
				Data data = new Data();
				data.add("ORGAN_ID", id[i]);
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
		
		SocialAgencyHandler h = new SocialAgencyHandler();
		
		Connection conn = null;
		
		DBTransaction dt = null;
		
		try {
			conn = ConnectionManager.getConnection();
			dt = DBTransaction.getInstance(conn);
			Data data = new Data();
			// resetPass handles one organisation id, setting PASS1 to a fixed value and USER_STATE
			// to "9". A non-empty ORGAN_ID makes the handler update rather than create.
			data.add("ORGAN_ID", checkuuid);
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
