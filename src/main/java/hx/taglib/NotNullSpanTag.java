/*
 * Passes an optional className into the content map and names the notnullspan head and foot pair;
 * doEnd adds nothing.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class NotNullSpanTag extends BzTagSupport {

	private static final long serialVersionUID = -8601580655109762554L;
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
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map content) throws JspException {
		// When className is unset, the key is left out of the map instead of being stored as null.
		if (className != null)
			content.put("className", getClassName());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "notnullspan", "foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "notnullspan", "head" };
	}
}
