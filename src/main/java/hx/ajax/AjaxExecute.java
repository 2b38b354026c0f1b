/*
 * Base class for Ajax handlers. Ajax and AjaxExecuteServlet load a subclass by name, call run with
 * the request, then read returnValue on success or getErrs on failure. Subclasses record output
 * with the setReturnValue overloads, as a raw string or as the XML form of a Data or DataList, and
 * collect messages with addError. Each instance keeps its own return value and error list, so both
 * are read from the same object after run.
 */
package hx.ajax;

import hx.common.Exception.DBException;
import hx.common.j2ee.servlet.ServletTools;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AjaxExecute {
	
	private List<String> errMsg;
	private String returnValue;
	
	/**
	 * Returns true for success; the dispatchers choose the output source from this result.
	 */
	public abstract boolean run(HttpServletRequest request);
	
	/**检查当前处理类的功能编码是否允许执行
	 * @param request
	 * @param response 
	 * @return
	 */
	public boolean isValidate(HttpServletRequest request,HttpServletResponse response){
		// Permission is granted only when the function code is in this list, which holds just
		// "test"; any other code is refused.
		List<String> functionCodes = new ArrayList<String>();
		functionCodes.add("test");
		String funCode = getFunCode();
		// A subclass that does not override getFunCode gets an exception here rather than a
		// refusal.
		if(funCode==null){
			throw new RuntimeException("没有权限(请重写getFunCode方法):"+this.getClass().getName());
		}
		if(functionCodes.contains(funCode)){
			return true;
		}else{
			return false;
		}
	}
	/**子类返回自己的功能编码
	 * @return
	 */
	public String getFunCode(){
		return null;
	}
	
	public String getBooleanXml(boolean b){
		return "<boolean value=\""+b+"\"></boolean>";
	}

	public String getErrs(){	
		// With no errors this returns an empty <ERRORS>\n</ERRORS> block, never null; messages go
		// into CDATA as they are.
		StringBuffer reValue = new StringBuffer("<ERRORS>\n");
		if(errMsg!=null){
			for(String err:errMsg){
				reValue.append("<ERROR><![CDATA["+err+"]]></ERROR>");
			}
		}
		reValue.append("</ERRORS>");
		return reValue.toString();
	}
	
	protected void setReturnValue(String returnValue){
		this.returnValue = returnValue;
	}
	
	protected void setReturnValue(DataList dataList) throws IOException, SQLException{
		this.returnValue = dataList.toXmlString();
	}
	
	protected void setReturnValue(Data data) throws IOException, SQLException{
		this.returnValue = data.toXmlString();
	}
	
	protected String getReturnValue(){
		return this.returnValue;
	}
	
	public String returnValue(){
		return this.returnValue;
	}

	protected void addError(String errString){
		// The error list is created on first use, which is why getErrs and clearError check it for
		// null.
		if(errMsg==null){
			errMsg = new ArrayList<String>();
		}
		errMsg.add(errString);
	}
	
	protected void clearError(){
		if(errMsg!=null){
			errMsg.clear();
		}
	}

	protected static Connection getConnection(String datasourceName) throws DBException{
		return ConnectionManager.getConnection(datasourceName);
	}
	public String getParameter(String name,HttpServletRequest request){
		String v = ServletTools.getParameter(name, request);
		if (v==null)return v;
		try {
			// Decodes as UTF-8, so "a%20b" and "a+b" both become "a b".
			return URLDecoder.decode(v, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// fall back to the raw value
		}
		return v;
	}
}
