/*
 * Prepares the data a tree template needs to draw a code table as a selectable tree. doStart takes
 * the code list from a scoped attribute or the code-table lookup and works out which values are
 * selected. It turns each code into a map of value, selection flag, parent value and name. The
 * list, selection, root flag, type, topName and resource path all go into the context map for the
 * template.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.lilystudio.smarty4j.TemplateException;

public class CodeTreeTag extends BzTagSupport {
	
	private static Log log = UtilLog.getLog(CodeTreeTag.class);
	
	private static final long serialVersionUID = 1L;
	private static final String SPLIT = ",";
	private String property;
	private String iconPath;
	private String selectvalue;
	private String value;
	private String type;
	private String topName;
	private String treearea;
	
	public String getTopName() {
		if(topName==null)return "";
		return topName;
	}
	public void setTopName(String topName) {
		this.topName = topName;
	}
	public String getTreearea() {
		return treearea;
	}
	public void setTreearea(String treearea) {
		this.treearea = treearea;
	}
	public String getType() {
		if(type==null){
			type="TREE_TYPE";
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getProperty() {
		if(property==null){
			property="TREE_CONTENT";
		}
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	protected void doEnd(Map context) throws JspException {
		
	}
	
	protected void doStart(Map context) throws JspException {
		// A scoped attribute under the property name is used only if it is a CodeList; otherwise
		// the same name is looked up as a code table.
		CodeList cList=pageContext.findAttribute(this.getProperty()) instanceof CodeList?(CodeList)pageContext.findAttribute(this.getProperty()):null;
		if(cList==null){
			cList = TagTools.getCodeList(pageContext,getProperty());
		}
		HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();
		try {
			String resourcePath=TagTools.getResourcePath(request,"");;
			context.put("resourcePath",resourcePath);
		} catch (TemplateException e1) {
			// Failure to resolve the resource path is rethrown unchecked.
			throw new RuntimeException(e1);	
		}
		if(getIconPath()!=null&&!"".equals(getIconPath())){
			context.put("iconPath",getIconPath());
		}
		if(getTreearea()!=null&&!"".equals(getTreearea())){
			context.put("treearea",getTreearea());
		}
		
		String selected="";
		// A selectvalue names a scoped attribute holding the selection string, which must be a
		// String; otherwise the literal value attribute is used, and with neither nothing is
		// selected.
		if(getSelectvalue()!=null&&!"".equals(getSelectvalue())){
			selected = (String) pageContext.findAttribute(this.getSelectvalue());
			if(selected==null){
				selected="";
			}
		}else{
			if(this.getValue()!=null&&!"".equals(this.getValue())){
				selected=this.getValue();
			}else{
				selected="";
			}
		}
		if(log.isDebug()){
			log.logDebug("选择的内容："+selected);
		}
		// Wrapping in commas lets indexOf match whole items: selected "a,b" gives ",a,b,", which
		// contains ",a," but not ",ab,".
		String selectvalues=SPLIT+selected+SPLIT;
		List<Map> list = new ArrayList<Map>();
		String isRoot="true";
		for (Iterator it = cList.iterator(); it.hasNext();) {
			Map map=new HashMap();
			Code code = (Code) it.next();
			map.put("value", code.getValue());
			if(selectvalues.indexOf(SPLIT+code.getValue()+SPLIT)>=0){
				map.put("select", "1");				
			}else{
				map.put("select", "0");				
			}
			
			// Codes with no usable parent, or every code once topName is set, hang under the
			// pseudo-parent -1; as soon as any code does, root becomes "false".
			if(code.getParentValue()==null||"".equals(code.getParentValue())||"null".equalsIgnoreCase(code.getParentValue())||(topName!=null&&!"".equals(topName))){
				map.put("parentvalue", "-1");
				isRoot="false";
			}else{
				map.put("parentvalue", code.getParentValue());				
			}
			map.put("codename", code.getName());
			list.add(map);
		}
		context.put("root",isRoot);
		context.put("cList",list);
		String[] splitValue=null;
		int sl=0;
		// An empty selection gives an empty array and count 0 instead of a one-element array
		// holding "".
		if("".equals(selected)){				
			splitValue=new String[0];
		}else{
			splitValue=selected.split(",");
			sl=splitValue.length;
		}
		String type=this.getType();
		context.put("values",selectvalues);
		context.put("splitValue",splitValue);
		context.put("type",type);
		context.put("sl",sl);
		context.put("topName",getTopName());
	}
	protected String[] getEndTagName() throws JspException {
		return null;
	}

	protected String[] getStartTagName() throws JspException {
		return new String[] {"codetree","head"};
	}
	public String getSelectvalue() {
		return selectvalue;
	}
	public void setSelectvalue(String selectvalue) {
		this.selectvalue = selectvalue;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
}
