/*
 * Renders the "attribute"/"head" template with "value" set to the scoped attribute named by key,
 * or to defaultValue when that attribute is absent. A null end-name array makes the base class
 * write nothing at the end tag.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class AttributeTag extends BzTagSupport {
	private static final long serialVersionUID = 2258820655006920148L;
	private String key;
	private String defaultValue;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
		// findAttribute searches page, request, session and application scope in that order.
		String value = (String) pageContext.findAttribute(getKey());
		if (value == null && getDefaultValue() != null) {
			value = getDefaultValue();
		}
		context.put("value", value);
	}

	protected String[] getEndTagName() throws JspException {
		return null;
	}

	protected String[] getStartTagName() throws JspException {
		return new String[] { "attribute", "head" };
	}
}
