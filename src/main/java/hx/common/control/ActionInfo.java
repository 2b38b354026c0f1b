/*
 * Holds the three parts of a parsed request URL as plain fields.
 */
package hx.common.control;

/**
 * URL解析的结果：请求类型（后缀）、Action的URL和方法名
 */
public class ActionInfo {

	private String requestType;

	private String actionUrl;

	private String method;

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * @return Action的URL中最后一个"/"之前的部分，如"/user/user"为"/user"
	 */
	public String getNamespace() {
		// With no "/" in actionUrl, lastIndexOf returns -1 and substring throws. A null actionUrl
		// throws as well, and "/list" yields "".
		return actionUrl.substring(0, actionUrl.lastIndexOf('/'));
	}
}
