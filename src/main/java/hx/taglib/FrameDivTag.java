/*
 * Fills the values for a notice box from an InfoClueTo object found under the property attribute
 * name, using the frameDiv head and foot names. Both doStart and doEnd set show to "1" when the
 * object exists and its infotype is not the empty string, else "0". Only doStart adds the type,
 * the text and className.
 */
package hx.taglib;

import hx.util.InfoClueTo;

import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * 显示提示信息的div
 */
public class FrameDivTag extends BzTagSupport {

	private static final long serialVersionUID = -8601580655109762554L;
	private String property;
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
@SuppressWarnings("unchecked")
	@Override
	protected void doEnd(Map content) throws JspException {
		InfoClueTo in = (InfoClueTo) pageContext.findAttribute(getProperty());
		// A null infotype still counts as present, because "".equals(null) is false, so show
		// becomes "1".
		if (in != null && !"".equals(in.getInfotype())) {
			content.put("show", "1");
		}else{
			content.put("show", "0");
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map content) throws JspException {
		InfoClueTo in = (InfoClueTo) pageContext.findAttribute(getProperty());
		if (in != null && !"".equals(in.getInfotype())) {
			content.put("show", "1");
			content.put("infotype", in.getInfotype());
			content.put("infocontent", in.getInfocontent());
		}else{
			content.put("show", "0");
		}
		content.put("className", getClassName());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "frameDiv", "foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "frameDiv", "head" };
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
