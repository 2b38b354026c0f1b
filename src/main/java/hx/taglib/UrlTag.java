/*
 * Puts the request's context path into the context map under "url"; it has no attributes of its
 * own.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

@SuppressWarnings({"deprecation","unchecked"})
public class UrlTag extends BzTagSupport
{
	private static final long serialVersionUID = -8731291951849028083L;
	
	protected void doEnd(Map context) throws JspException 
	{
		
	}

	protected void doStart(Map context) throws JspException 
	{
		HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
		String path = request.getContextPath();
		context.put("url", path);
	}

	protected String[] getEndTagName() throws JspException 
	{
		return null;
	}

	protected String[] getStartTagName() throws JspException 
	{
		return new String[]{"url","head"};
	}

}
