/*
 * Renders one HTML radio input followed by an open span; the tag body is written inside the span,
 * and the span is closed at the end tag. doStartTag builds the markup in one buffer. The input
 * name joins the prefix and field, the checked state comes from a Data bean looked up by the
 * property name, and the readOnly flag decides whether the script handlers are written. doEndTag
 * must follow doStartTag, because only it emits the closing span.
 */
package hx.taglib;

import hx.database.databean.Data;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class RadioTag extends TagSupport {
	private static final long serialVersionUID = -2192650092889036777L;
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

	private boolean defaultChecked;

	private String onclick;

	private String onchange;
	private String onkeydown;

	public boolean isDefaultChecked() {
		return defaultChecked;
	}

	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	/**
	 * Defaults to "Ins_" and stores it, so a field "sex" yields the input name "Ins_sex".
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
	 * Unlike the other getters, this one returns the default without storing it in the field.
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

	/**
	 * Builds the whole opening markup before printing it, so the input and span go out in one
	 * write; an IOException is rethrown as a JspTagException carrying its message.
	 */
	@Override
	public int doStartTag() throws JspException {
		StringBuffer buf = null;
		buf = new StringBuffer("<input type=\"radio\" name=\"");
		buf.append(getPrefix()).append(getField());
		buf.append("\" value=\"").append(getValue())
				.append("\"");
		// 取得对应的Data的属性，决定是否选中
		Data data = (Data) pageContext.findAttribute(getProperty());
		if (data != null) {
			String dbValue = data.getString(getField());
			if (dbValue == null) {
				if (isDefaultChecked()) {
					buf.append(" checked");
				}
			} else if (this.getValue().equals(dbValue)) {
				buf.append(" checked");
			}
		}

		// A read-only radio gets the readonly attribute and none of the three handlers; when
		// editable, each handler is written only if it is set.
		if (isReadOnly()) {
			buf.append(" readonly");
		}else{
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
		buf.append(">");

		// The span carries the class, "data" by default, and repeats the onclick handler when
		// editable, so a click on the body text runs the same script.
		buf.append("<span class=\"").append(getClassName()).append("\"");
		if(!isReadOnly()){
			if (onclick != null) {
				buf.append(" style=\"CURSOR:hand;\" onclick=\"").append(onclick).append("\" ");
			}
		}
		buf.append(">");

		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			throw new JspTagException("A Tag ERROR:" + e.getMessage());
		}

		return EVAL_BODY_INCLUDE; // 标签体输出在span内
	}

	/**
	 * Closes the span opened by doStartTag and lets the rest of the page run.
	 */
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().print("</span>");
		} catch (IOException e) {
			throw new JspTagException("Input Tag ERROR:" + e.getMessage());
		}
		return EVAL_PAGE;
	}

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

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
}
