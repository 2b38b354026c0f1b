/*
 * Writes one text input in doEndTag, taking its value from a field of a Data row found under the
 * property attribute name. The value is formatted by type and falls back to defaultValue when it
 * is empty or zero. Date and DateTime inputs also get a picker click handler and a hand cursor.
 * Lazy getters supply defaults for prefix, type, className and maxlength. Example: name title,
 * formTitle T and stored text abc give <input type="text" name="Ins_title" class="txt"
 * formTitle="T" value="abc" maxlength="50">.
 */
package hx.taglib;

import hx.database.databean.Data;
import hx.util.UtilDateTime;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * input标签
 */
public class InputTag extends TagSupport {

	private static final long serialVersionUID = -3888070043856613323L;
	private String name;
	private String property;
	private String type;
	private String defaultValue;
	private String prefix;
	private String message;
	private String className;
	private boolean readOnly = false;
	private String notnull;
	private String formTitle;
	private String restriction;
	private String maxlength;
	private String width;

	private String onclick;
	private String onkeydown;

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getOnkeydown() {
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		if (prefix == null)
			prefix = "Ins_";
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getType() {
		if (type == null)
			type = "String";
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Replaces &, <, >, double and single quotes with entities, and returns an empty string for
	 * null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return "";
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

	public int doEndTag() throws JspException {

		// A missing row is allowed: each branch below starts from empty text or zero and reads the
		// row only when one was found.
		Data data = (Data) pageContext.findAttribute(getProperty());
		StringBuffer buf = new StringBuffer();
		buf.append("<input type=\"text\" name=\"");
		buf.append(getPrefix()).append(getName());
		buf.append("\" class=\"").append(getClassName()).append("\" ");
		if (notnull != null)
			buf.append("notnull=\"").append(notnull).append("\" ");
		buf.append("formTitle=\"").append(formTitle).append("\" ");
		if (restriction != null && !"".equals(restriction))
			buf.append("restriction=\"").append(restriction).append("\" ");
		if (message != null && !"".equals(message))
			buf.append("message=\"").append(message).append("\" ");
		// A read-only input gets the readonly flag and neither the key handler nor the click
		// handler.
		if (isReadOnly()) {
			buf.append("readonly ");
		} else {
			if (onkeydown != null) {
				buf.append("onkeydown=\"").append(onkeydown).append("\" ");
			}
			// Date and DateTime skip onclick here because their branches append it after the
			// picker call, inside their own onclick attribute.
			if (onclick != null) {
				if (!getType().equalsIgnoreCase("Date")
						&& !getType().equalsIgnoreCase("DateTime"))
					buf.append("onclick=\"").append(onclick).append("\" ");
			}
		}
		// The value attribute is left open; each later segment starts with a quote that closes the
		// previous attribute, and the final "> closes the last one.
		buf.append("value=\"");
		String type = getType();

		if (type.equalsIgnoreCase("String")) {
			String dd = "";
			if (data != null)
				dd = data.getString(getName(), "");
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		} else if (type.equalsIgnoreCase("int")) {
			int ii = 0;
			if (data != null)
				ii = data.getInt(getName());
			// A stored zero is replaced by defaultValue, so a real 0 cannot be shown while a
			// default is set.
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("long")) {
			long ii = 0;
			if (data != null)
				ii = data.getLong(getName());
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("float")) {
			float ii = 0;
			if (data != null)
				ii = data.getFloat(getName());
			if (ii == 0 && defaultValue != null) {
				buf.append(defaultValue);
			} else {
				buf.append(ii);
			}
		} else if (type.equalsIgnoreCase("Date")) {
			String dd = "";
			if (data != null)
				dd = data.getDate(getName());
			if (dd == null)
				dd = "";
			if (defaultValue != null && "".equals(dd)) {
				// A default of now, in any letter case, is replaced by the current date text from
				// UtilDateTime.
				if ("now".equals(defaultValue.toLowerCase()))
					defaultValue = UtilDateTime.nowDateString();
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
			// Closes value and opens readonly onclick="setDay(this);, so onclick foo() gives
			// onclick="setDay(this);foo()"; a read-only Date gets no picker and relies on the
			// readonly written earlier.
			if (!isReadOnly()) {
				buf.append("\" readonly onclick=\"setDay(this);");
				if (onclick != null)
					buf.append(onclick);
			}
		} else if (type.equalsIgnoreCase("DateTime")) {
			String dd = "";
			if (data != null)
				dd = data.getDateTime(getName());
			if (dd == null)
				dd = "";
			if (defaultValue != null && "".equals(dd)) {
				if ("now".equals(defaultValue.toLowerCase()))
					defaultValue = UtilDateTime.nowDateTimeString();
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
			// Same as the Date branch, but it calls setDayHM and works on the date-and-time text.
			if (!isReadOnly()) {
				buf.append("\" readonly onclick=\"setDayHM(this);");
				if (onclick != null)
					buf.append(onclick);
			}
		} else {
			// Any unknown type is treated as String.
			String dd = "";
			if (data != null)
				dd = data.getString(getName(), "");
			if (defaultValue != null && "".equals(dd)) {
				buf.append(defaultValue);
			} else {
				buf.append(escapeHtml(dd));
			}
		}
		// Width is written as a style, with the hand cursor added for both date types; without a
		// width, only the date types get a style attribute.
		if (width != null) {
			buf.append("\" style=\"width:").append(width);
			if (type.equalsIgnoreCase("Date"))
				buf.append(";cursor: hand");
			else if (type.equalsIgnoreCase("DateTime"))
				buf.append(";cursor: hand");
		} else
			if (type.equalsIgnoreCase("Date")) {
				buf.append("\" style=\"cursor: hand");
			} else if (type.equalsIgnoreCase("DateTime")) {
				buf.append("\" style=\"cursor: hand");
			}
		// getMaxlength never returns null, so maxlength is always written, as 50 unless a
		// non-empty value was set.
		if (getMaxlength() != null) {
			buf.append("\" maxlength=\"").append(getMaxlength());
		}
		buf.append("\">");

		// Any non-null notnull value, whatever its text, adds a red asterisk after the input.
		if (notnull != null)
			buf.append("&nbsp;<font color=\"red\">*</font>");

		try {
			pageContext.getOut().print(buf.toString());
			return EVAL_PAGE;
		} catch (IOException e) {
			throw new JspTagException("Input Tag ERROR:" + e.getMessage());
		}

	}

	/**
	 * An unset className reads as txt, and that value is stored so later calls return the same.
	 */
	public String getClassName() {
		if (className == null)
			className = "txt";
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFormTitle() {
		return formTitle;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	public String getNotnull() {
		return notnull;
	}

	public void setNotnull(String notnull) {
		this.notnull = notnull;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly
	 *            the readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return the maxlength
	 */
	public String getMaxlength() {
		if (maxlength == null || "".equals(maxlength))
			maxlength = "50";
		return maxlength;
	}

	/**
	 * @param maxlength
	 *            the maxlength to set
	 */
	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
