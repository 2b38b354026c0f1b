/*
 * Handles ajax requests as a servlet filter and writes the response itself without calling the
 * rest of the chain. A GET is forwarded to the configured forbidden page. Otherwise the configured
 * IUrlParser turns the servlet path into an action URL, and AjaxConfigReader supplies that
 * action's class and verify setting. The filter checks the session user and the action's
 * isValidate, runs the AjaxExecute, and writes its text result in the configured encoding.
 */
package hx.common.control;

import hx.ajax.AjaxExecute;
import hx.common.Exception.UserException;
import hx.common.user.User;
import hx.common.user.UtilUser;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilClassLoader;
import hx.util.UtilDateTime;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Ajax请求过滤器
 * @see ActionFilter
 *
 */
public class AjaxFilter implements Filter{

	/**
	 * Set in init and cleared in destroy; doFilter reads the servlet context through it, so it
	 * must not run after destroy.
	 */
	private FilterConfig filterConfig;
	
	private static Log log = UtilLog.getLog(AjaxFilter.class);
	
	public void init(FilterConfig config) throws ServletException { 
		this.filterConfig = config;
	   
	}
	
	public void destroy() {
		this.filterConfig = null;
	}

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
        //1、获取request、response、servletContext
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)res;
		// equalsIgnoreCase matches "get" in any letter case. Every other method, not only POST,
		// goes on to be executed.
		if(request.getMethod().equalsIgnoreCase("GET")){
			request.getRequestDispatcher(CommonConfig.getForbiddenPage()).forward(request, response);
			return;
		}
		ServletContext context = this.filterConfig.getServletContext();
		//2、获取servletPath
    	String url = request.getServletPath();
    	// The timing wraps the whole of runUrl, including writing the response.
    	long startTime = UtilDateTime.countStartInfo(url);
    	runUrl(request,response,context,chain,url,null);
    	UtilDateTime.countEndInfo(url,startTime);		
	}	
	
	/**
	 * 执行url，并返回结果
	 * @param request
	 * @param response
	 * @param context
	 * @param chain
	 * @param url
	 * @param paramMap
	 * @throws IOException
	 * @throws ServletException
	 */
	
	private void runUrl(HttpServletRequest request,HttpServletResponse response,ServletContext context,FilterChain chain,String url,Map<String,String> paramMap)
	throws IOException, ServletException{
		if(log.isDebug()){
			log.logDebug("请求的Ajax-url:"+url);
		}
		// The parser class name comes from configuration, and UtilClassLoader supplies a parser on
		// every request.
		IUrlParser iup = (IUrlParser)UtilClassLoader.getClass(CommonConfig.getUrlParser());
		ActionInfo actionInfo = iup.getActionInfo(url);
		String actionUrl = actionInfo.getActionUrl();
		// getAction throws rather than returning null, so an unconfigured URL ends the request
		// with a RuntimeException.
		Map<String,Object> actionConfig = AjaxConfigReader.getAction(actionUrl);
		if(actionConfig!=null){
			String className = (String) actionConfig.get("class");
			String verify = (String)actionConfig.get("verify");
			AjaxExecute ae = null;
			User user = null;
			// A UserException means no one is logged in; user then stays null and the verify
			// setting decides the outcome.
			try{
				user = UtilUser.getUserOperate().getUserFromSession(request.getSession());
			}catch(UserException ue){
				//未登录，则为null
			}
			// For a logged-in user the verify setting is ignored, and only the action's own
			// isValidate can refuse the request.
			if(user!=null&&user.getLoginId()!=null){
				ae = (AjaxExecute)UtilClassLoader.getClass(className);
				if(!ae.isValidate(request,response)){
					request.getRequestDispatcher(CommonConfig.getForbiddenPage()).forward(request, response);
					return;
				}
			}else if(!"false".equals(verify)){
				request.getRequestDispatcher(CommonConfig.getForbiddenPage()).forward(request, response);
				return;
			}else{
				//无需验证的请求，未登录时也执行
				ae = (AjaxExecute)UtilClassLoader.getClass(className);
			}
			// On success the action's returnValue is sent, or getBooleanXml(true) when that is
			// null. On failure getErrs is sent, or getBooleanXml(false).
			boolean result = ae.run(request);
			String reValue;
			//返回
			if(result){
				reValue = ae.returnValue();
				if(reValue==null){
					reValue = ae.getBooleanXml(true);
				}
			}else{
				reValue = ae.getErrs();
				if(reValue==null){
					reValue = ae.getBooleanXml(false);
				}
			}
			String encoding = CommonConfig.getEncoding();
			// The header and the content type are both set to the same text, for example
			// "text/html;charset=UTF-8" when the encoding is UTF-8.
			response.addHeader("Content-Type", new StringBuilder("text/html;charset=").append(encoding).toString());
			response.setContentType(new StringBuilder("text/html;charset=").append(encoding).toString());
			PrintWriter out = null;
			try{
				out = response.getWriter();
				out.write(reValue);
			}catch(IOException ie){
				// A write failure becomes an unchecked exception, and the finally block still
				// closes the writer.
				throw new RuntimeException(ie);
			}finally{
				if(out!=null){
					out.close();
				}
			}
		}
	}	
}
