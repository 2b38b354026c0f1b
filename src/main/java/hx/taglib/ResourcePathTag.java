/*
 * Puts the web application's context path into the context map under "url", plus the child
 * attribute under "child" when it is set. For an application deployed at the server root the
 * context path is empty, so "url" is then the empty string.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class ResourcePathTag extends BzTagSupport {

	private String child;

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	private static final long serialVersionUID = -8892357651681787206L;

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
		if (this.getChild() != null)
			context.put("child", this.getChild());
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String path = request.getContextPath();
		context.put("url", path);
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "resourcePath", "head" };
	}

}
