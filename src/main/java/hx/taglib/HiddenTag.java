/*
 * Writes a hidden textarea named by prefix plus name, whose text is a field value taken from a
 * Data row. doStartTag opens the textarea and includes the tag body inside it. doEndTag either
 * just closes it, for type hidden, or looks the row up under the property attribute name, formats
 * the named field by type, and then closes it. Example: name title, body x and stored value a&b
 * give <textarea style="display:none" name="Ins_title">xa&amp;b</textarea>.
 */
package hx.taglib;

import hx.database.databean.Data;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class HiddenTag extends TagSupport {
	private static final long serialVersionUID = 5983123207980761872L;
	private String name;
	private String property;
	private String type;
	private String defaultValue;
	private String dictionaryName;
	private String prefix;

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDictionaryName() {
		return dictionaryName;
	}

	public void setDictionaryName(String dictionaryName) {
		this.dictionaryName = dictionaryName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		if (prefix == null) {
			// The prefix defaults to Ins_, so name title becomes Ins_title.
			prefix = "Ins_";
		}
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getProperty() {
		return property;
	}

	/**
	 * Returns the same value as getProperty; both give the attribute name of the Data row.
	 */
	public String getPageContentProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * An unset type is stored as String, which also selects the text branch in doEndTag.
	 */
	public String getType() {
		if (type == null) {
			type = "String";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Replaces the five HTML-special characters with entities one character at a time, so a<b
	 * becomes a&lt;b; s must not be null, which is why callers turn null into an empty string
	 * first.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public int doStartTag() throws JspException {

		StringBuffer buf = null;
		buf = new StringBuffer("<textarea style=\"display:none\" name=\"");
		buf.append(getPrefix()).append(getName()).append("\">");
		try {
			pageContext.getOut().print(buf.toString());
			// EVAL_BODY_INCLUDE writes the body straight after the opening tag, so body text ends
			// up inside the textarea ahead of any stored value.
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			throw new JspTagException("A Tag ERROR:" + e.getMessage());
		}
	}

	public int doEndTag() throws JspException {
		String type = getType();

		StringBuffer buf = new StringBuffer();
		// Type hidden, in any case, takes its text only from the body and never reads a Data row.
		if (type.equalsIgnoreCase("hidden")) {
			buf.append("</textarea>");
			try {
				pageContext.getOut().print(buf.toString());
				return EVAL_PAGE;
			} catch (IOException e) {
				throw new JspTagException("Hidden Tag ERROR:" + e.getMessage());
			}

		}
		Data data = (Data) pageContext.findAttribute(getProperty());
		if (type.equalsIgnoreCase("String")) {
			String dd = data.getString(getName());
			if (dd == null)
				dd = "";
			// The default applies only when the stored text is missing or empty; in the numeric
			// branches below it applies when the value is zero, so a stored 0 is shown as the
			// default.
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		} else if (type.equalsIgnoreCase("int")) {
			int ii = data.getInt(getName());
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("long")) {
			long ii = data.getLong(getName());
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("float")) {
			float ii = data.getFloat(getName());
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("Date")) {
			String dd = data.getDate(getName());
			if (dd == null) {
				dd = "";
			}
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		} else if (type.equalsIgnoreCase("DateTime")) {
			String dd = data.getDateTime(getName());
			if (dd == null) {
				dd = "";
			}
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		} else {
			// Any other type name gets the same text handling as String.
			String dd = data.getString(getName());
			if (dd == null)
				dd = "";
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		}

		buf.append("</textarea>");
		try {
			pageContext.getOut().print(buf.toString());
			return EVAL_PAGE;
		} catch (IOException e) {
			throw new JspTagException("Hidden Tag ERROR:" + e.getMessage());
		}
	}
}
