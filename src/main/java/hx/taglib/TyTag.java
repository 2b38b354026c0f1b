/*
 * Fills the context map with the resource path from TagTools and the serialnumber attribute. A
 * TemplateException from TagTools becomes a JspTagException whose message is built from the
 * "tagErr" entry of a properties object shared by every instance.
 */
package hx.taglib;

import hx.config.Properties;
import hx.util.UtilFormat;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.lilystudio.smarty4j.TemplateException;

/**
 * 项目统一样式标签
 */
@SuppressWarnings({"deprecation","unchecked"})
public class TyTag extends BzTagSupport {

	/*
	 * 此对象还用来获取tag类的信息
	 */
	private static Properties p = new Properties(BzTagSupport.class.getName());
	
	private static final long serialVersionUID = 1L;

	private String serialnumber;

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	protected void doEnd(Map context) throws JspException {
		
	}

	protected void doStart(Map context) throws JspException {
    	HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
		try {
			// Passes null where TreeTag passes "" as the second argument.
			context.put("resourcePath", TagTools.getResourcePath(request, null));
		} catch (TemplateException e) {
			// The exception's message is inserted into the "tagErr" text by UtilFormat.format.
			throw new JspTagException(UtilFormat.format(p.getString("tagErr"), e.getMessage()));
		}
        context.put("serialnumber", this.getSerialnumber());
	}

	protected String[] getEndTagName() throws JspException {
		return null;
	}

	protected String[] getStartTagName() throws JspException {
		// Start-tag names are "ty" and "head"; getEndTagName returns null.
		return new String[] {"ty","head"};
	}

}
