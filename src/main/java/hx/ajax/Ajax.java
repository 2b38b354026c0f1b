/*
 * Dispatches an Ajax request to the AjaxExecute subclass named by the className parameter and
 * writes that handler's result as the response body. For a logged-in user the handler must also
 * pass isValidate. A request with no session user or login id is served only when className is in
 * the configured exceptUrl list. When a check fails, an empty string is returned and nothing is
 * written.
 */
package hx.ajax;

import hx.common.Exception.UserException;
import hx.common.j2ee.BaseAction;
import hx.common.j2ee.servlet.ServletTools;
import hx.common.user.User;
import hx.common.user.UtilUser;
import hx.config.CommonConfig;
import hx.util.UtilClassLoader;

import java.io.IOException;
import java.io.PrintWriter;

/**从js调用java处理类(带权限验证，登陆过滤)
 */
public class Ajax extends BaseAction{
	
	@Override
	public String execute() {
		String className = ServletTools.getParameter("className",getRequest());
		AjaxExecute ae = null;
		
		User user = null;
		try {
			user = UtilUser.getUserOperate().getUserFromSession(getRequest().getSession());
		} catch (UserException e) {
			// treated as not logged in
		}
		if (user == null || user.getLoginId() == null) {
			if(!this.isExceptUrl(className)){//ajax登陆
				return "";
			}
			// Classes in the exceptUrl list skip isValidate as well as the login check.
			ae = UtilClassLoader.getClass(className, AjaxExecute.class);
		}else {//正常显示内容
			ae = UtilClassLoader.getClass(className, AjaxExecute.class);
			if(!ae.isValidate(getRequest(),getResponse())){
				return "";
			}
		}
		
		boolean result = ae.run(getRequest());
		String reValue;
		// On success the handler's own return value is sent, or <boolean value="true"></boolean>
		// if it set none.
		if(result){
			reValue = ae.returnValue();
			if(reValue==null)
				reValue = ae.getBooleanXml(true);
		}else{
			// On failure the handler's <ERRORS> block is sent, with one CDATA entry for each error
			// it added.
			reValue = ae.getErrs();
			if(reValue==null)
				reValue = ae.getBooleanXml(false);
		}
		
		String encoding = CommonConfig.getEncoding();
		// The charset comes from CommonConfig, while AjaxExecuteServlet always uses GBK.
		getResponse().addHeader("Content-Type", "text/html;charset="+encoding);
		getResponse().setContentType("text/html;charset="+encoding);
		PrintWriter out = null;
		try {
			out = getResponse().getWriter();
			out.write(reValue);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally{
			if(out!=null){
				out.close();
			}
		}
		return "";
	}
	
	/**判断不经过用户登录验证的url
	 * <li> 在common-config中定义exceptUrl值。
	 * @param className
	 * @return
	 */
	private boolean isExceptUrl(String className){
		boolean flag = false;
		if(className == null){ 
			return flag;
		}
		String exceptUrl = CommonConfig.getExceptUrl();
		if(exceptUrl == null)
			return flag;
		// exceptUrl is a comma-separated list matched exactly: "a.B,c.D" admits only a.B and c.D,
		// and spaces after commas are not trimmed.
		String []urlArr = exceptUrl.split(",");
		int len = urlArr.length;
		for(int i=0;i<len;i++){
			if(className.equals(urlArr[i])){
				flag = true;
				break;
			}
		}
		return flag; 
	}
	
}
