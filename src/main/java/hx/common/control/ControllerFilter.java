/*
 * Dispatches each HTTP request to an action class or JSP according to configuration. doFilter
 * hands the servlet path to runUrl, which parses it with the configured IUrlParser. Requests of
 * type ".jsp" either pass down the chain or go to the forbidden page. Any other path resolves an
 * action class, checks its function code, and creates the class by reflection. The filter then
 * injects request, response and context and calls the chosen method. runResult maps the returned
 * name to a forward, or for a "chain" result builds a new url and re-enters runUrl with the
 * result's parameters.
 */
package hx.common.control;

import hx.common.permission.IFunPermission;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilClassLoader;
import hx.util.UtilDateTime;

import java.io.IOException;
import java.lang.reflect.Method;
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
 * 控制层的过滤器
 * 处理请求，配置扩展名不同类型的请求
 */
public class ControllerFilter implements Filter {
	/**
	 * Set in init and cleared in destroy; doFilter reads the servlet context from it, so requests
	 * must arrive between those two calls.
	 */
	private FilterConfig filterConfig;

	private static Log log = UtilLog.getLog(ControllerFilter.class);;

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.filterConfig = config;
	}

	@Override
	public void destroy() {
		this.filterConfig = null;
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {

		// The casts assume HTTP; any other request type fails here with a ClassCastException.
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		ServletContext context = filterConfig.getServletContext();
		String url = request.getServletPath();
		// An incoming request has no chained parameters, so null is passed and runUrl skips
		// setXmlParam.
		this.runUrl(request, response, context, chain, url, null);
	}

	/**
	 * 用于处理url请求
	 * 
	 * @param request
	 * @param response
	 * @param context
	 * @param chain
	 * @param url
	 *            需要处理的url
	 * @param paramMap
	 *            需要传递的request的参数，如果没有给null
	 * @throws IOException
	 * @throws ServletException
	 */
	private void runUrl(HttpServletRequest request,
			HttpServletResponse response, ServletContext context,
			FilterChain chain, String url, Map<String, String> paramMap)
			throws IOException, ServletException {

		// The start time is closed by countEndInfo on the JSP paths and after a successful action
		// result.
		long startTime = UtilDateTime.countStartInfo(url);
		if (log.isDebug()) {
			log.logDebug(new StringBuilder("请求的url:").append(url).toString());
		}
		IUrlParser iup = (IUrlParser) UtilClassLoader.getClass(CommonConfig
				.getUrlParser());
		ActionInfo actionInfo = iup.getActionInfo(url);
		// 如果是jsp页面
		if (".jsp".equals(actionInfo.getRequestType())) {
			// With direct JSP access disabled, the request is forwarded to the forbidden page and
			// the chain is never called.
			if (!CommonConfig.isJspDirectAccess()) {
				request.getRequestDispatcher(CommonConfig.getForbiddenPage())
						.forward(request, response);
				UtilDateTime.countEndInfo(url, startTime);
				return;
			}
			chain.doFilter(request, response);
			UtilDateTime.countEndInfo(url, startTime);
			return;
		}
		// 不是jsp页面继续
		String actionUrl = actionInfo.getActionUrl();
		Map<String, Object> actionMap = null;
		Map<String, String> defaultAction = CommonConfig.getDefaultAction();
		// The default-action map is checked first; a hit skips ControlConfigReader, so funCode
		// stays null and no permission check runs.
		String actionClass = defaultAction.get(actionUrl);
		String funCode = null;
		if (actionClass == null) {
			// actionMap is kept so its "method" entry can serve as a fallback further down.
			actionMap = ControlConfigReader.getAction(actionUrl);
			actionClass = (String) actionMap.get("class");
			funCode = (String) actionMap.get("code");
		}
		// 执行权限验证直接跳到拒绝验证页面
		if (funCode != null) {
			IFunPermission fp = (IFunPermission) UtilClassLoader
					.getClass(CommonConfig.getFunPermission());
			if (!fp.isVerify(funCode, request)) {
				request.getRequestDispatcher(CommonConfig.getForbiddenPage())
						.forward(request, response);
				return;
			}
		}
		// 没有action直接默认success
		if (actionClass != null) {// 存在actionClass
			try {
				// The class needs a public no-argument constructor and public setRequest,
				// setResponse and setContext methods; if any is missing, the exception is caught
				// below and the error page is shown.
				Class<?> action = Class.forName(actionClass);
				Object instance = action.newInstance();
				// 设置Action的方法
			    Method setRequest = action.getMethod("setRequest",HttpServletRequest.class);
				setRequest.invoke(instance,request);
				Method setResponse = action.getMethod("setResponse",HttpServletResponse.class);
				setResponse.invoke(instance,response);
				// Only a chained call supplies paramMap, and only then must the class also declare
				// setXmlParam(Map).
				if (paramMap != null) {
					Method setXmlParam = action.getMethod("setXmlParam",Map.class);
					setXmlParam.invoke(instance,paramMap);
				}
				Method setContext = action.getMethod("setContext",ServletContext.class);
				setContext.invoke(instance,context);
				// 开始执行Action
				String method = actionInfo.getMethod();
				// The method is chosen in this order: the "!" part of the url, then the config
				// "method" entry, then "execute"; for "/user/list!query.do" it is "query".
				if (method == null && actionMap != null) {
					method = (String) actionMap.get("method");
				}
				if (method == null) {
					method = "execute";
				}
				if (log.isInfo()) {
					log.logInfo(new StringBuffer("请求的Action:")
						.append(actionClass).append(".").append(method).append("()").toString());
				}
				// The method must be public and take no arguments, and its return value is cast to
				// String.
				Method runMethod = action.getMethod(method);
				String result = (String) runMethod.invoke(instance);
				// 如果执行没有结果直接返回
				if (result == null || "".equals(result)) {
					return;
				}
				this.runResult(request, response, context, chain, actionInfo,
						result);
				UtilDateTime.countEndInfo(url, startTime);
			} catch (Exception e) {
				if (log.isError()) {
					log.logError("发现错误:", e);
				}
				request.setAttribute("BZ_ERR_MSG", "发现错误,请联系管理员或稍后再试。");
				request.setAttribute("BZ_ERR_MSG", e);
				request.getRequestDispatcher(CommonConfig.getErrPage()).forward(
						request, response);
			}
		} else { // 不存在actionClass就执行默认的success
			// With no action class, the "success" result configured for this action url decides
			// where to go.
			this.runResult(request, response, context, chain, actionInfo,
					"success");
		}

	}

	/**
	 * 执行结果页业务
	 * 
	 * @param request
	 * @param context
	 * @param chain
	 * @param actionInfo
	 *            请求的Action信息
	 * @param result
	 *            需要执行的结果名
	 * @throws ServletException
	 * @throws IOException
	 */
	private void runResult(HttpServletRequest request,
			HttpServletResponse response, ServletContext context,
			FilterChain chain, ActionInfo actionInfo, String result)
			throws ServletException, IOException {
		Map<String, Object> resultMap = ControlConfigReader.getResult(
				actionInfo.getActionUrl(), result);
		// With no result configured under this name, nothing is forwarded.
		if (resultMap == null) {
			return;
		}
		String rType = (String) resultMap.get("type");
		String pageUri = null;
		// 如果页面跳转结果是一个Action
		if ("chain".equals(rType)) {
			@SuppressWarnings("unchecked")
			Map<String, String> paramMap = (Map<String, String>) resultMap
					.get("param");
			String aName = paramMap.get("actionName");
			String aNamespace = paramMap.get("namespace");
			String aMethod = paramMap.get("method");
			// actionName falls back to the result's value and namespace to the current action's
			// namespace.
			if (aName == null) {
				aName = (String) resultMap.get("value");
			}
			if (aNamespace == null) {
				aNamespace = actionInfo.getNamespace();
			}
			if (aName == null) {
				throw new RuntimeException(new StringBuilder("获取Action的值为null,请检查配置文件,请求url为:")
						.append(actionInfo.getActionUrl())
						.toString());
			}
			StringBuffer sb=new StringBuffer();
			sb.append(aNamespace).append("/").append(aName);
			if(aMethod!=null&&!"".equals(aMethod)){
				sb.append("!").append(aMethod);
			}
			pageUri=sb.toString();			
			this.runUrl(request, response, context, chain, pageUri, paramMap);
		} else {
			// For any other type, the value is the path forwarded to.
			pageUri = (String) resultMap.get("value");
			if (log.isInfo()) {
				log.logInfo(new StringBuilder("跳转的url:").append(pageUri).toString());
			}
			request.getRequestDispatcher(pageUri).forward(request, response);
		}
		
	}
}
