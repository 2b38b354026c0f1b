/*
 * Builds a group of radio buttons, one per code, laid out in an HTML table, and stores the markup
 * under "html" and the code count under "size" in the context map. doStart reads the current value
 * from a Data bean and takes the codes from a named code list or an inline codeValues string. It
 * renders each code as a label holding a radio and its caption, then arranges the labels in rows
 * of colNum cells. The readOnly and disabled strings feed isReadonly, which strips handlers and
 * validation attributes from every item.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class RadiosTag extends BzTagSupport {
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
	private String defaultChecked;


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

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValues() {
		return codeValues;
	}

	public void setCodeValues(String codeValues) {
		this.codeValues = codeValues;
	}

	/**
	 * Defaults to "0", which doStart treats as a single row with no column limit.
	 */
	public String getColNum() {
		if(colNum==null){
			colNum = "0";
		}
		return colNum;
	}

	public void setColNum(String colNum) {
		this.colNum = colNum;
	}

	public String getSplitChar() {
		if(splitChar==null){
			splitChar = "&nbsp;";
		}
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	/**
	 * Normalises any value other than "0" to "1" and stores it, so doStart only ever sees "0"
	 * (caption before the radio) or "1" (caption after).
	 */
	public String getCaptionPlace() {
		if(captionPlace==null || !"0".equals(captionPlace)){
			captionPlace = "1";
		}
		return captionPlace;
	}

	public void setCaptionPlace(String captionPlace) {
		this.captionPlace = captionPlace;
	}

	public String getPrefix() {
		if(prefix==null){
			prefix = "Ins_";
		}
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTitleClass() {
		return titleClass;
	}

	public void setTitleClass(String titleClass) {
		this.titleClass = titleClass;
	}

	public String getNotnull() {
		return notnull;
	}

	public void setNotnull(String notnull) {
		this.notnull = notnull;
	}

	public String getFormTitle() {
		return formTitle;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

	public String getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	protected void doEnd(Map context) throws JspException {
	}

	@SuppressWarnings("unchecked")
	protected void doStart(Map context) throws JspException {
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		// The bean is looked up by property, or by "_DEAFULTDATA" when property is unset.
		// findAttribute searches all scopes first, then the request is checked directly, and a new
		// empty Data is used when neither finds one.
		Data d = null;
		if(this.getProperty()!=null){
			d = (Data)pageContext.findAttribute(this.getProperty());
			if(d==null){
				d = (Data)request.getAttribute(this.getProperty());
			}	
		}else{
			d = (Data)pageContext.findAttribute("_DEAFULTDATA");
			if(d==null){
				d = (Data)request.getAttribute("_DEAFULTDATA");
			}
		}
		if(d == null) d = new Data();
		String checkValue = d.getString(this.getField());

		CodeList codeList = null;
		// Inline codes are semicolon-separated value=name pairs: "1=Yes;0=No" gives values "1" and
		// "0" captioned "Yes" and "No", and the name also serves as the tooltip. An item that does
		// not split into exactly two parts, such as "2" or "a=b=c", is dropped. A blank codeName
		// together with blank codeValues raises a JspException.
		if(this.getCodeName()==null || "".equals(this.getCodeName().trim())){
			String values = this.getCodeValues();
			if(values==null || "".equals(values.trim())){
				throw new JspException("得到不代码数据，radios标签的codeName和values至少有一个存在");
			}
			//处理定义的数据
			codeList = new CodeList();
			String[] items = values.split(";");
			int len = items.length;
			for (int i = 0; i < len; i++) {
				String[] pair = items[i].split("=");
				if(pair.length==2){
					Code code = new Code();
					code.setName(pair[1]);
					code.setValue(pair[0]);
					code.setRem(pair[1]);
					codeList.add(code);
				}
			}
		}else{
			codeList = TagTools.getCodeList(pageContext, getCodeName());
		}

		context.put("size", codeList.size());
		List<String> list = new ArrayList<String>();
		for(Code code : codeList){
			StringBuffer sbf = new StringBuffer();
			sbf.append("<label");
			if(this.getTitleClass()!=null && !"".equals(this.getTitleClass().trim())){
				sbf.append(" class=\"").append(this.getTitleClass()).append("\"");
			}
			if(!isReadonly()){
				sbf.append(" style=\"CURSOR:hand;\"");
			}
			String rem = code.getRem();
			if(rem==null){
				rem = code.getName();
			}
			sbf.append(" title=\"").append(rem).append("\"");
			sbf.append(">");
			// With caption place "0" the caption comes before the radio, and an editable item also
			// gets a radioLabelClick handler on it.
			if("0".equals(this.getCaptionPlace())){	
				sbf.append("<span"); 
				if(!isReadonly()){
					sbf.append(" onclick=\"radioLabelClick(this);\"");
				}
				sbf.append(">");
				sbf.append(code.getName()).append("</span>");
			}
			sbf.append("<input type=\"radio\"");
			sbf.append(" name=\"").append(this.getPrefix()).append(this.getField()).append("\"");
			sbf.append(" value=\"").append(code.getValue()).append("\"");
			// A blank current value lets defaultChecked pick the item whose value equals it.
			// Otherwise only the item matching checkValue is checked; for example, a stored "0"
			// checks the "No" item from the inline example.
			if(checkValue==null || "".equals(checkValue)){
				if(this.getDefaultChecked()!=null && code.getValue().equals(this.getDefaultChecked())){
					sbf.append(" checked");
				}
			}
			if(code.getValue().equals(checkValue)){
				sbf.append(" checked");
			}
			if(this.getClassName()!=null && !"".equals(this.getClassName().trim())){
				sbf.append(" class=\"").append(this.getClassName()).append("\"");
			}
			// isReadonly also counts disabled, so a disabled group loses its onclick, notNull and
			// restriction attributes too. The readonly and disabled attributes each follow only
			// their own flag.
			if(this.getOnclick()!=null && !"".equals(this.getOnclick().trim()) && !isReadonly()){
				sbf.append(" onclick=\"").append(this.getOnclick()).append("\"");
			}
			if("true".equalsIgnoreCase(this.getReadOnly())){
				sbf.append(" readonly=\"readonly\"");
			}
			if("true".equalsIgnoreCase(this.getDisabled())){
				sbf.append(" disabled=\"disabled\"");
			}
			if(this.getFormTitle()!=null){
				sbf.append(" formTitle=\"").append(this.getFormTitle()).append("\"");
			}
			if(this.getNotnull()!=null && !isReadonly()){
				sbf.append(" notNull=\"").append(this.getNotnull()).append("\"");
			}
			if(this.getRestriction()!=null && !isReadonly()){
				sbf.append(" restriction=\"").append(this.getRestriction()).append("\"");
			}
			sbf.append("/>");
			if("1".equals(this.getCaptionPlace())){	
				sbf.append("<span");
				sbf.append(">");
				sbf.append(code.getName()).append("</span>");
			}
			sbf.append("</label>");
			list.add(sbf.toString());
		}
		// An empty code list leaves html as the empty string, and a colNum that does not parse as
		// a base-10 integer leaves col at 0, giving one unbroken row. c counts cells in the
		// current row, and a new row starts when it reaches col. splitChar follows each item
		// except the last and, with a column limit, except the last cell of a row. For five items
		// and colNum "2" the rows are 1-2, 3-4 and 5; splitChar appears only after items 1 and 3,
		// and one padding cell closes the last row.
		StringBuffer html = new StringBuffer();
		int len = list.size();
		if(len>0){
			html.append("<table border=\"0\"><tr>");
			int col = 0;
			try{
				col = Integer.parseInt(this.getColNum(),10);
			}catch(Exception e){}
			int c = 0;
			for(int i=0;i<len;i++){
				if(col!=0 && c>=col){
					c = 0;
					html.append("</tr><tr>");
				}
				html.append("<td>").append(list.get(i));
				if(c+1<col || col==0){
					if((i+1)<len){
						html.append(this.getSplitChar());
					}
				}
				html.append("</td>");
				c++;
			}
			if(c<col){
				for(int i=0; i<col-c;i++){
					html.append("<td>&nbsp;</td>");
				}
			}
			html.append("</tr></table>");
		}
		context.put("html", html.toString());
	}

	/**
	 * True when readOnly or disabled equals "true", ignoring case; any other value, including
	 * null, counts as editable.
	 */
	private boolean isReadonly(){
		if("true".equalsIgnoreCase(this.getReadOnly()) || "true".equalsIgnoreCase(this.getDisabled()))
			return true;
		return false;
	}
	@Override
	protected String[] getEndTagName() throws JspException {
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[]{"radios","head"};
	}

}
