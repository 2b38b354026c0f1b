/*
 * Supplies page-wide values under the head name pair: the request context path as url, the
 * optional language, and a resource path from TagTools; doEnd adds nothing.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.lilystudio.smarty4j.TemplateException;

/**
 * 处理很长用的东西
 */
public class HeadTag extends BzTagSupport {
	private String language;

	private static final long serialVersionUID = 3451577082520554721L;

	@SuppressWarnings("unchecked")
	@Override
	protected void doEnd(Map content) throws JspException {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map content) throws JspException {
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		// getContextPath gives the application prefix, which is empty when the application is
		// deployed at the root.
		String appUrl = request.getContextPath();
		content.put("url", appUrl);
		
		if(language!=null){
			content.put("language", language);
		}
		// If TagTools fails, the stack trace is printed and resourcePath is left out of the map,
		// while url and language stay.
		try{
			content.put("resourcePath", TagTools.getResourcePath(request, null));
		}catch(TemplateException e){
			e.printStackTrace();
		}
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] {"head","foot"};
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] {"head","head"};
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getLanguage() {
		return language;
	}
	
	
}
