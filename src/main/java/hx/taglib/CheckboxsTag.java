/*
 * Renders a group of HTML checkboxes inside a table and passes the markup on through the context
 * map. doStart finds a Data bean in page or request scope and reads the field's current value. It
 * builds the option list from a named code table or from the inline codeValues string, then emits
 * one label per option and lays those labels out in rows of colNum cells. Each checkbox is named
 * prefix plus field, so the whole group submits under one parameter. The getters for colNum,
 * splitChar, captionPlace and prefix fill in their defaults the first time they are read.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/** 一组复选框，选项取自代码表或codeValues */
public class CheckboxsTag extends BzTagSupport {

	private static final long serialVersionUID = 7554288414380720896L;
	private String field;
	private String codeName;
	private String codeValues;
	private String colNum;
	private String splitChar;
	private String captionPlace;
	private String property;
	private String prefix;
	private String className;
	private String titleClass;
	private String notnull;
	private String formTitle;
	private String restriction;
	private String readOnly;
	private String disabled;
	private String onclick;
	/**
	 * Comma-separated values to check when the bean holds no value for the field; when it is null
	 * the bean's value decides alone.
	 */
	private String	defaultChecked;

	public String getDefaultChecked() {
		return defaultChecked;
	}

	public void setDefaultChecked(String defaultChecked) {
		this.defaultChecked = defaultChecked;
	}


	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * @return Returns the field.
	 */
	public String getField() {
		return field;
	}

	/**
	 * @param field
	 *            The field to set.
	 */
	public void setField(String field) {
		this.field = field;
	}

	/**
	 * @return Returns the codeName.
	 */
	public String getCodeName() {
		return codeName;
	}

	/**
	 * @param codeName
	 *            The codeName to set.
	 */
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	/**
	 * @return Returns the codeValues.
	 */
	public String getCodeValues() {
		return codeValues;
	}

	/**
	 * @param codeValues
	 *            The codeValues to set.
	 */
	public void setCodeValues(String codeValues) {
		this.codeValues = codeValues;
	}

	/**
	 * @return Returns the colNum.
	 */
	public String getColNum() {
		// A missing column count becomes "0", which doStart treats as one unbroken row.
		if (colNum == null) {
			colNum = "0";
		}
		return colNum;
	}

	/**
	 * @param colNum
	 *            The colNum to set.
	 */
	public void setColNum(String colNum) {
		this.colNum = colNum;
	}

	/**
	 * @return Returns the splitChar.
	 */
	public String getSplitChar() {
		// Defaults to a non-breaking space, written between neighbouring cells in the same row.
		if (splitChar == null) {
			splitChar = "&nbsp;";
		}
		return splitChar;
	}

	/**
	 * @param splitChar
	 *            The splitChar to set.
	 */
	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	/**
	 * @return Returns the captionPlace.
	 */
	public String getCaptionPlace() {
		// Anything other than "0", null included, is normalized to "1": "0" puts the caption
		// before the checkbox, "1" puts it after.
		if (captionPlace == null || !"0".equals(captionPlace)) {
			captionPlace = "1";
		}
		return captionPlace;
	}

	/**
	 * @param captionPlace
	 *            The captionPlace to set.
	 */
	public void setCaptionPlace(String captionPlace) {
		this.captionPlace = captionPlace;
	}

	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		// Defaults to "Ins_", so field "role" gives inputs named Ins_role.
		if (prefix == null) {
			prefix = "Ins_";
		}
		return prefix;
	}

	/**
	 * @param prefix
	 *            The prefix to set.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return Returns the titleClass.
	 */
	public String getTitleClass() {
		return titleClass;
	}

	/**
	 * @param titleClass
	 *            The titleClass to set.
	 */
	public void setTitleClass(String titleClass) {
		this.titleClass = titleClass;
	}

	/**
	 * @return Returns the notnull.
	 */
	public String getNotnull() {
		return notnull;
	}

	/**
	 * @param notnull
	 *            The notnull to set.
	 */
	public void setNotnull(String notnull) {
		this.notnull = notnull;
	}

	/**
	 * @return Returns the formTitle.
	 */
	public String getFormTitle() {
		return formTitle;
	}

	/**
	 * @param formTitle
	 *            The formTitle to set.
	 */
	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	/**
	 * @return Returns the restriction.
	 */
	public String getRestriction() {
		return restriction;
	}

	/**
	 * @param restriction
	 *            The restriction to set.
	 */
	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

	/**
	 * @return Returns the readOnly.
	 */
	public String getReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly
	 *            The readOnly to set.
	 */
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return Returns the disabled.
	 */
	public String getDisabled() {
		return disabled;
	}

	/**
	 * @param disabled
	 *            The disabled to set.
	 */
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	/**
	 * @return Returns the onclick.
	 */
	public String getOnclick() {
		return onclick;
	}

	/**
	 * @param onclick
	 *            The onclick to set.
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		Data d = null;
		// Looks up the bean by the property name across scopes first, then directly on the
		// request; without a property the fixed key _DEAFULTDATA is looked up the same two ways.
		if (getProperty() != null) {
			d = (Data) pageContext.findAttribute(getProperty());
			if (d == null) {	//从request中取
				d = (Data) request.getAttribute(getProperty());
			}
		} else {
			d = (Data) pageContext.findAttribute("_DEAFULTDATA");
			if (d == null) {	//从request中取
				d = (Data) request.getAttribute("_DEAFULTDATA");
			}
		}
		// An empty bean lets rendering go on with no stored values.
		if (d == null) {
			d = new Data();
		}
		String checkValue = d.getString(getField());
		CodeList codeList = null;
		// Inline codeValues are used only when no codeName is given; having neither stops the tag
		// with a JspException.
		if (getCodeName() == null || "".equals(getCodeName().trim())) {
			String values = getCodeValues();
			if (values == null || "".equals(values.trim())) {
				throw new JspException("得到不代码数据，radios标签的codeName和values至少有一个存在");
			}
			codeList = new CodeList();
			// Entries are value=name pairs separated by semicolons: "1=Yes;2=No" yields values 1
			// and 2 captioned Yes and No, and any entry that does not split into exactly two parts
			// is dropped.
			String[] items = values.split(";");
			int len = items.length;
			for (int i = 0; i < len; i++) {
				String[] pair = items[i].split("=");
				if (pair.length == 2) {
					Code code = new Code();
					code.setName(pair[1]);
					code.setValue(pair[0]);
					code.setRem(pair[1]);
					codeList.add(code);
				}
			}
		} else {
			codeList = TagTools.getCodeList(pageContext, getCodeName());
		}
		// Option count for the template, set before any markup is built.
		context.put("size", codeList.size());
		List<String> list = new ArrayList<String>();
		for (Iterator it = codeList.iterator(); it.hasNext();) {
			Code code = (Code) it.next();
			StringBuffer sbf = new StringBuffer();
			sbf.append("<label");
			if (getTitleClass() != null && !"".equals(getTitleClass().trim())) {
				sbf.append(" class=\"").append(getTitleClass()).append("\"");
			}
			// The hand cursor and the caption click handler are left off when the group is
			// read-only or disabled.
			if (!isReadonly()) {
				sbf.append(" style=\"CURSOR:hand;\"");
			}
			// The tooltip falls back to the caption when the code has no remark.
			String rem = code.getRem();
			if (rem == null) {
				rem = code.getName();
			}
			sbf.append(" title=\"").append(rem).append("\"").append(">");
			if ("0".equals(getCaptionPlace())) {
				sbf.append("<span");
				if (!isReadonly()) {
					sbf.append(" onclick=\"radioLabelClick(this);\"");
				}
				sbf.append(">");
				sbf.append(code.getName()).append("</span>");
			}
			sbf.append("<input type=\"checkbox\"");
			sbf.append(" name=\"").append(getPrefix()).append(getField()).append("\"");
			sbf.append(" value=\"").append(code.getValue()).append("\"");
			// The bean's comma-separated value is used when it is non-empty, and also (as an empty
			// string that checks nothing) when no defaultChecked is set; only an empty bean value
			// together with a defaultChecked list falls through to the defaults. With bean value
			// "2,3", codes 2 and 3 are checked.
			if (checkValue != null && !"".equals(checkValue)||getDefaultChecked()==null) {
				if(checkValue==null)checkValue="";
				String[]  checkValues = checkValue.split(",");
				for(int i=0;i<checkValues.length;i++){
					if (code.getValue().equals(checkValues[i])) {
						sbf.append(" checked");
						break;
					}
				}
			}else{
				String[]  dValues = this.getDefaultChecked().split(",");
				for ( int m=0;m < dValues.length;m++) {
					if (code.getValue().equals(dValues[m])) {
						sbf.append(" checked");
					}
				}
			}
			if (getClassName() != null && !"".equals(getClassName().trim())) {
				sbf.append(" class=\"").append(getClassName()).append("\"");
			}
			// The onclick handler, notNull and restriction are emitted only for editable boxes,
			// while formTitle is written whenever it is set.
			if (getOnclick() != null && !"".equals(getOnclick().trim()) && !isReadonly()) {
				sbf.append(" onclick=\"").append(getOnclick()).append("\"");
			}
			// readOnly and disabled are each matched against "true" ignoring case.
			if ("true".equalsIgnoreCase(getReadOnly())) {
				sbf.append(" readonly=\"readonly\"");
			}
			if ("true".equalsIgnoreCase(getDisabled())) {
				sbf.append(" disabled=\"disabled\"");
			}
			if (getFormTitle() != null) {
				sbf.append(" formTitle=\"").append(getFormTitle()).append("\"");
			}
			if (getNotnull() != null && !isReadonly()) {
				sbf.append(" notNull=\"").append(getNotnull()).append("\"");
			}
			if (getRestriction() != null && !isReadonly()) {
				sbf.append(" restriction=\"").append(getRestriction()).append("\"");
			}
			sbf.append("/>");
			// Caption after the checkbox, without the click handler used in the leading form.
			if ("1".equals(getCaptionPlace())) {
				sbf.append("<span");
				sbf.append(">");
				sbf.append(code.getName()).append("</span>");
			}
			sbf.append("</label>");
			list.add(sbf.toString());
		}
		StringBuffer html = new StringBuffer();
		int len = list.size();
		// No options produce an empty html string rather than an empty table.
		if (len > 0) {
			html.append("<table border=\"0\"><tr>");
			int col = 0;
			try {
				// An unparseable colNum leaves col at 0, which puts every cell in one row.
				col = Integer.parseInt(getColNum(), 10);
			} catch (Exception e) {
			}
			int c = 0;
			for (int i = 0; i < len; i++) {
				// With col 2 and five options the rows hold a,b then c,d then e; the separator
				// follows only a and c, because it is skipped on a row's last column and after the
				// final option.
				if (col != 0 && c >= col) {
					c = 0;
					html.append("</tr><tr>");
				}
				html.append("<td>").append(list.get(i));
				if ((c + 1 < col || col == 0) && i + 1 < len) {
					html.append(getSplitChar());
				}
				html.append("</td>");
				c++;
			}
			// Pads the last row to full width: in the five-option example one empty cell follows
			// e. With col 0 no padding is added.
			if (c < col) {
				for (int i = 0; i < col - c; i++) {
					html.append("<td>&nbsp;</td>");
				}
			}
			html.append("</tr></table>");
		}
		// Final markup for the template, present even when empty.
		context.put("html", html.toString());
	}
	
	/**
	 * True when either readOnly or disabled is "true", ignoring case; this suppresses the
	 * interactive attributes above.
	 */
	private boolean isReadonly() {
		return ("true".equalsIgnoreCase(getReadOnly()) || "true".equalsIgnoreCase(getDisabled()));
	}
	
	protected String[] getEndTagName() throws JspException {
		return null;
	}
	
	protected String[] getStartTagName() throws JspException {
		// Start-tag name pair for this tag; getEndTagName supplies none.
		return new String[] {"checkboxs","head"};
	}

}
