/*
 * Writes a checkbox input followed by an opening span at the start tag, includes the tag body as
 * the label, and closes the span at the end tag. The input name is prefix plus field. The box is
 * checked when the Data bean under property has exactly the tag's value in that field. Output is
 * built directly rather than from a template.
 */
package hx.taglib;

import hx.database.databean.Data;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class CheckBoxTag extends TagSupport {
	private static final long serialVersionUID = 3458790654152480802L;
	/**
	 * Read through getName and set through setField.
	 */
	private String field;
	private String property;
	private String type;
	private String value;
	private String prefix;
	private String className;
	private boolean readOnly = false;
	private String notnull;
	private String formTitle;
	private String restriction;
	private String onclick;
	private String onkeydown;
	private String onchange;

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

	public String getName() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	/**
	 * Defaults to "Ins_", so field "age" gives the name "Ins_age".
	 */
	public String getPrefix() {
		if (prefix == null) {
			prefix = "Ins_";
		}
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The default "_DEAFULTDATA" is the attribute BodyTag sets from its property.
	 */
	public String getProperty() {
		if (property == null) {
			return "_DEAFULTDATA";
		}
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getType() {
		if (type == null) {
			type = "String";
		}
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int doStartTag() throws JspException {
		StringBuffer buf = null;
		buf = new StringBuffer("<input type=\"checkbox\" name=\"");
		buf.append(getPrefix()).append(getName());
		buf.append("\" value=\"").append(getValue()).append("\"");
		// E.g. value "1" and a stored "1" for the field add " checked"; any other stored value, or
		// no bean, leaves the box unchecked.
		Data data = (Data) pageContext.findAttribute(getProperty());
		if (data != null) {
			String dbValue = data.getString(getName());
			if(value.equals(dbValue)){
				buf.append(" checked");
			}
		}
		// Read-only mode emits no event handlers at all.
		if (isReadOnly()) {
			buf.append(" readonly");
		} else {
			if (onkeydown != null) {
				buf.append(" onkeydown=\"").append(onkeydown).append("\" ");
			}
			if (onclick != null) {
				buf.append(" onclick=\"").append(onclick).append("\" ");
			}
			if (onchange != null) {
				buf.append(" onchange=\"").append(onchange).append("\" ");
			}
		}
		buf.append("><span class=\"").append(getClassName()).append("\"");
		// The span repeats onclick with a hand cursor, so clicking the label text fires the same
		// handler as the box.
		if (!isReadOnly() && onclick != null) {
			buf.append(" style=\"CURSOR:hand;\" onclick=\"").append(onclick)
					.append("\" ");
		}
		buf.append(">");
		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			throw new JspTagException("A Tag ERROR:" + e.getMessage());
		}
		// The body is written inside the span, which doEndTag then closes.
		return Tag.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().print("</span>");
		} catch (IOException e) {
			throw new JspTagException("Input Tag ERROR:" + e.getMessage());
		}
		return Tag.EVAL_PAGE;
	}

	/**
	 * Defaults to "data" and is stored once set.
	 */
	public String getClassName() {
		if (className == null) {
			className = "data";
		}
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

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

}
