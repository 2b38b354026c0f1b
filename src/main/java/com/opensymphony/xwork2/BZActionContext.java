/*
 * Wraps a servlet request so values set on it become request attributes; both getters return this
 * same wrapper, so calls can chain.
 */
package com.opensymphony.xwork2;

import javax.servlet.http.HttpServletRequest;

public class BZActionContext {
	
	private HttpServletRequest req;
	
	public BZActionContext(HttpServletRequest req) {
		this.req = req;
	}
	
	public BZActionContext getContext() {
		return this;
	}
	
	public BZActionContext getValueStack() {
		return this;
	}
	
	
	public void set(String key,String value){
		// The key is wrapped in braces: set("name","x") stores request attribute "{name}" with
		// value "x".
		req.setAttribute(new StringBuffer("{").append(key).append("}").toString(), value);
	}
}
