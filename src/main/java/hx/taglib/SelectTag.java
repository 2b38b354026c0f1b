/*
 * Renders an HTML select in two passes. doStartTag looks up a Data bean by the property name (page
 * scope, then request scope), or under "_DEAFULTDATA" when no property is given, and falls back to
 * an enclosing ForTag's data; it then writes the opening select tag, optionally preceded by an
 * index text box. The tag body is included next, and doEndTag appends option elements from a named
 * code list when isCode is set, then closes the select. The trimmed value stored by doStartTag is
 * what doEndTag compares to mark the selected option, so the two calls must run in that order.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class SelectTag extends TagSupport {

	private static final long serialVersionUID = 2952967032719564787L;

	/**
	 * Key read from the Data bean and suffix of the select's name; getName returns it.
	 */
	private String field;

	private String id;

	private String property;

	private String defaultValue;

	private String className;

	private String codeName;

	private String onchange;

	/**
	 * Null until first read; getPrefix then stores "Ins_" here.
	 */
	private String prefix;

	private String value;

	private String width;

	private boolean isInput;

	private boolean isIndex;

	private boolean isCode;

	/**
	 * Zero means unset and is written as size="1".
	 */
	private int size = 0;

	private String notnull;

	private String formTitle;

	private String restriction;

	private boolean notData = false;

	private String disabled;

	private boolean isShowEN;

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

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getName() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	/**
	 * Lazily stores the default, so with field "sex" the select is named "Ins_sex" while the index
	 * box is "_select_sex".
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

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	@Override
	public int doStartTag() throws JspException {
		Data data;
		if (getProperty() != null) {
			// A property names an attribute holding the Data bean; page scope wins over request
			// scope when both hold one.
			data = (Data) pageContext.getAttribute(getProperty());
			if (data == null) {
				data = (Data) pageContext.getRequest().getAttribute(getProperty());
			}
		} else {
			data = (Data) pageContext.getAttribute("_DEAFULTDATA"); // 原数据被放到 context level 里
			if (data == null) { // 有可能是request level？
				data = (Data) pageContext.getRequest().getAttribute("_DEAFULTDATA");
			}
		}

		// Stays empty when no bean is found anywhere; a bean without the field also yields ""
		// through the default argument.
		String dataValue = "";
		if (data != null) {
			dataValue = data.getString(getName(), "");
		} else {
			ForTag p = null;
			Tag parent = getParent();
			// A cast of a non-ForTag parent throws ClassCastException, so the grandparent is tried
			// next; a null parent, or a grandparent that is no ForTag either, leaves p null and
			// dataValue empty.
			try {
				p = (ForTag) parent;
			} catch (Exception e) {
				p = parent.getParent() instanceof ForTag ? (ForTag) parent.getParent() : null;
			}
			if (p != null) {
				Data d = p.getData();
				dataValue = d.getString(getName(), "");
			}
		}
		// setValue trims, so a stored " 3 " becomes "3" and can still match a code value in
		// doEndTag.
		setValue(dataValue);
		if ("".equals(value) && defaultValue != null) { // 不存在任何值的也就是新增，设置默认值
			// Example: a new record lacks the field, value is "", and defaultValue "1" makes "1"
			// the value later marked selected.
			setValue(defaultValue);
		}

		// select
		StringBuffer buf = new StringBuffer();
		// Prefix plus field names the select; the index box uses the fixed "_select_" prefix, and
		// both names are handed to the page scripts below.
		String selectName = getPrefix() + getName();
		String inputName = "_select_" + getName();
		// Extra attributes gathered here are appended inside the select tag just before its
		// closing bracket.
		StringBuffer ext = new StringBuffer();
		// In index mode the text box's key handlers receive the select and the box, the select's
		// onchange copies into the box and its keydown moves focus, and the onchange attribute is
		// not written.
		if (isIndex()) {// 有索引
			buf.append("<input type=\"text\" title=\"在此输入索引内容项进行选择\" name=\"");
			buf.append(inputName).append("\" class=\"");
			buf.append(this.getClassName()).append("\" onkeydown=\"javascript:return(KeyDownEvent1(document.all('");
			buf.append(selectName).append("'),this));\" onkeyup=\"javascript:return(IndexEntryOnKeyUp1(document.all('");
			buf.append(selectName).append("'),this));\"><br>");
			ext.append(" onchange=\"setText1(this,document.all('");
			ext.append(inputName).append("'));\" onkeydown=\"moveFocus(document.all('");// 加入焦点移动
			ext.append(inputName).append("'));\"");
		} else {// 没有索引
			if (this.getOnchange() != null) {
				ext.append(" onchange=\"").append(this.getOnchange()).append("\"");
			}
		}
		buf.append("<span><select name=\"");
		buf.append(selectName);
		// getClassName and getSelectClassName share one field; with no class given the index box
		// gets "txt" and the select "txt_select".
		buf.append("\" class=\"").append(this.getSelectClassName()).append("\"");
		if (width != null) {
			buf.append(" style=\"width:").append(width).append("\"");
		}
		// Zero size falls back to a single-row drop-down.
		if (size != 0) {
			buf.append(" size=\"").append(size).append("\"");
		} else {
			buf.append(" size=\"1\"");
		}
		buf.append(" formTitle=\"").append(this.formTitle).append("\"");
		if (this.notnull != null) {
			buf.append(" notnull=\"").append(this.notnull).append("\"");
		}
		if (this.restriction != null) {
			buf.append(" restriction=\"").append(this.restriction).append("\"");
		}
		if (this.disabled != null) {
			buf.append(" disabled=\"").append(this.disabled).append("\"");
		}
		// Without an explicit id the select's id equals its name, e.g. "Ins_sex".
		if (id != null) {
			buf.append(" id=\"").append(id).append("\"");
		} else {
			buf.append(" id=\"").append(selectName).append("\"");
		}
		// Written only when true, and then as the text "true".
		if (this.isShowEN) {
			buf.append(" isShowEN=\"").append(this.isShowEN).append("\"");
		}
		buf.append(ext).append(">");
		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			throw new JspTagException("Select Tag ERROR:" + e.getMessage());
		}
		// The body is emitted between the opening select and the options that doEndTag writes.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {

		StringBuffer buf = new StringBuffer();
		// Without isCode only the closing tags are written, so any options must come from the
		// body.
		if (isCode()) {
			CodeList codeList = TagTools.getCodeList(pageContext, getCodeName());
			if (codeList == null) {
				return EVAL_PAGE;
			}
			int index = codeList.size();
			String sValue = getValue();
			for (int i = 0; i < index; i++) {
				Code code = codeList.get(i);
				String name = code.getName();
				String value = code.getValue();
				String rem = code.getRem();
				String letter = code.getLetter();
				// The title falls back to the name when the remark is null or empty; a null letter
				// is written as an empty attribute.
				if (rem == null || "".equals(rem)) {
					rem = name;
				}
				if (letter == null) {
					letter = "";
				}
				// Both branches write the same attributes and selection and differ only in the
				// visible text: the letter when isShowEN is set, the name otherwise. Selection is
				// an exact, case-sensitive match of the code value against the trimmed tag value.
				if (getIsShowEN()) {
					buf.append("<option value=\"").append(escapeHtml(value)).append("\" title=\"").append(escapeHtml(rem));
					buf.append("\" letter=\"").append(escapeHtml(letter)).append("\"");
					if (value.equals(sValue)) {
						buf.append(" selected");
					}
					buf.append(">");
					buf.append(escapeHtml(letter)).append("</option>\n");
				} else {
					buf.append("<option value=\"").append(escapeHtml(value)).append("\" title=\"").append(escapeHtml(rem));
					buf.append("\" letter=\"").append(escapeHtml(letter)).append("\"");
					if (value.equals(sValue)) {
						buf.append(" selected");
					}
					buf.append(">");
					buf.append(escapeHtml(name)).append("</option>\n");
				}
			}
		}
		// Written whether or not options were generated.
		buf.append("</select></span>");
		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			throw new JspTagException("Select Tag ERROR:" + e.getMessage());
		}
		return EVAL_PAGE;
	}

	/**
	 * Replaces the five HTML-significant characters so code text stays inside attribute quotes and
	 * element text; null gives "". Example: Tom's <b> becomes Tom&#39;s &lt;b&gt;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @return className
	 */
	public String getClassName() {
		if (className == null) {
			return "txt";
		}
		return className;
	}

	/**
	 * Differs from getClassName only when no class is set.
	 */
	public String getSelectClassName() {
		if (className == null) {
			return "txt_select";
		}
		return className;
	}

	/**
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return isInput
	 */
	public boolean isInput() {
		return isInput;
	}

	/**
	 * @param isInput
	 */
	public void setIsInput(boolean isInput) {
		this.isInput = isInput;
	}

	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value 自动去掉首尾的空格
	 */
	public void setValue(String value) {
		// A null argument is ignored, so value keeps whatever it held before.
		if (value != null) {
			this.value = value.trim();
		}
	}

	/**
	 * @return width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return 是否有索引功能
	 */
	public boolean isIndex() {
		return isIndex;
	}

	/**
	 * @param isIndex 是否有索引功能
	 */
	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}

	/**
	 * @return 大小
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size 大小
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * 默认是false
	 */
	public boolean isNotData() {
		return notData;
	}

	public void setNotData(boolean notData) {
		this.notData = notData;
	}

	/**
	 * @return the isCode
	 */
	public boolean isCode() {
		return isCode;
	}

	/**
	 * @param isCode
	 */
	public void setIsCode(boolean isCode) {
		this.isCode = isCode;
	}

	/**
	 * @return 方法
	 */
	public String getOnchange() {
		return onchange;
	}

	/**
	 * @param onchange 方法
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the disabled
	 */
	public String getDisabled() {
		return disabled;
	}

	/**
	 * @param disabled the disabled to set
	 */
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public boolean getIsShowEN() {
		return this.isShowEN;
	}

	/**
	 * @param isShowEN
	 */
	public void setIsShowEN(boolean isShowEN) {
		this.isShowEN = isShowEN;
	}
}
