/*
 * Servlet that runs the AjaxExecute subclass named by the className request parameter, with no
 * login or isValidate check. When the servlet's requestType init parameter is "exception", the
 * class must be listed in exceptUrl from the common-config properties, or the request returns with
 * nothing written. The result of run decides between the handler's return value and its error XML.
 * Either one is written as the GBK response body.
 */
package hx.ajax;

import hx.common.j2ee.servlet.BaseServlet;
import hx.common.j2ee.servlet.ServletTools;
import hx.config.Properties;
import hx.util.UtilClassLoader;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**实现使ajax请求调用java的servlet，无用户权限验证,未登陆调用
 * <li>在common-config中配置过滤器或servlet
 * <li>如：
 	<servlet-name>AjaxExecuteServlet</servlet-name>
    <servlet-class>hx.ajax.AjaxExecuteServlet</servlet-class>
    <description>ajax方式调用，用于处理绕过用户登录验证直接访问的url</description>
    <init-param>   
        <param-name>requestType</param-name>
        <param-value>exception</param-value>
        <description>定义请求方式，常规页面:page 例外页面：exception</description> 
    </init-param>
  </servlet>

  <servlet-mapping>
    <servlet-name>AjaxExecuteServlet</servlet-name>
  </servlet-mapping>
  <servlet-mapping>
    <servlet-name>AjaxExecuteServlet</servlet-name>
    <url-pattern>/ajaxExecuteServlet.do</url-pattern>
  </servlet-mapping>
  </pre>
 */
public class AjaxExecuteServlet extends BaseServlet{

	private static final long serialVersionUID = -3801083518922081490L;
	
	private static final String COMMON_CONFIG_NAME = "common-config";
	
	@Override
	protected void execute(HttpServletRequest request,HttpServletResponse response) {
		String className = ServletTools.getParameter("className",request);
		// Any other requestType, including a missing one, skips the list check and runs whichever
		// class is named.
		String requestType = this.getInitParameter("requestType");
		if("exception".equals(requestType)){
			if(!this.isExceptUrl(className))
				return ;
		}
		AjaxExecute ae = UtilClassLoader.getClass(className, AjaxExecute.class);
		
		boolean result = ae.run(request);
		String reValue;
		if(result){
			reValue = ae.returnValue();
			if(reValue==null)
				reValue = ae.getBooleanXml(true);
		}else{
			reValue = ae.getErrs();
			if(reValue==null)
				reValue = ae.getBooleanXml(false);
		}
		response.addHeader("Content-Type", "text/html;charset=GBK");
		response.setContentType("text/html;charset=GBK");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			out.write(reValue);
		} catch (IOException e) {
			// Write failures are rethrown as unchecked exceptions, and the finally block still
			// closes the writer.
			throw new RuntimeException(e);
		}
		finally{
			if(out!=null){
				out.close();
			}
		}
	}
	
	/**判断不经过用户登录验证的url
	 * <li> 在common-config中定义exceptUrl值。
	 * @param className
	 * @return
	 */
	private boolean isExceptUrl(String className){
		boolean flag = false;
		if(className == null) 
			return flag;
		Properties p = new Properties(COMMON_CONFIG_NAME);
		
		String exceptUrl = p.getString("exceptUrl");
		if(exceptUrl == null)
			return flag;
		// A null className or missing exceptUrl gives false; otherwise each comma-separated entry
		// is compared exactly and case-sensitively.
		String []urlArr = exceptUrl.split(",");
		for(int i=0;i<urlArr.length;i++){
			if(className.equals(urlArr[i])){
				flag = true;
				break;
			}
		}
		return flag; 
	}

}
