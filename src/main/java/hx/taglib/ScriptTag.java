/*
 * Copies a set of string flags and a resource path into the context map for the "script" start
 * tag. Each flag is passed through verbatim rather than parsed as a boolean. Only flags that were
 * set appear as keys, so an absent attribute leaves no entry instead of a null value. The resource
 * path comes from TagTools for the current request.
 */
package hx.taglib;

import hx.config.Properties;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.lilystudio.smarty4j.TemplateException;

public class ScriptTag extends BzTagSupport {

	private static final long serialVersionUID = -5525953594957938985L;

	private String isAjax;
	private String isEdit;
	private String isList;
	private String isTab;
	private String isWord;
	private String isMap;
	private String isDate;
	private String isSubList;
	private String isAttachment;
	private String isSuggest;
	private String isHelperSuggest;
	private String tree;


	public String getIsAjax() {
		return isAjax;
	}

	public void setIsAjax(String isAjax) {
		this.isAjax = isAjax;
	}

	public String getIsHelperSuggest() {
		return isHelperSuggest;
	}

	public void setIsHelperSuggest(String isHelperSuggest) {
		this.isHelperSuggest = isHelperSuggest;
	}

	public String getIsSuggest() {
		return isSuggest;
	}

	public void setIsSuggest(String isSuggest) {
		this.isSuggest = isSuggest;
	}

	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public String getIsList() {
		return isList;
	}

	public void setIsList(String isList) {
		this.isList = isList;
	}

	public String getIsTab() {
		return isTab;
	}

	public void setIsTab(String isTab) {
		this.isTab = isTab;
	}

	public String getIsWord() {
		return isWord;
	}

	public void setIsWord(String isWord) {
		this.isWord = isWord;
	}

	public String getIsDate() {
		return isDate;
	}

	public void setIsDate(String isDate) {
		this.isDate = isDate;
	}

	public String getIsSubList() {
		return isSubList;
	}

	public void setIsSubList(String isSubList) {
		this.isSubList = isSubList;
	}

	public String getIsAttachment() {
		return isAttachment;
	}

	public void setIsAttachment(String isAttachment) {
		this.isAttachment = isAttachment;
	}

	/**
	 * The end step adds nothing to the map.
	 */
	protected void doEnd(Map context) throws JspException {
	}

	/**
	 * If TagTools.getResourcePath throws a TemplateException, its stack trace is printed and
	 * "resourcePath" is left out of the map, but the flags are still added.
	 */
	protected void doStart(Map context) throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		try{
			context.put("resourcePath", TagTools.getResourcePath(request,null));
		}catch(TemplateException e){
			e.printStackTrace();
		}
		// Each key matches its attribute name, and a flag set to any string, including "false", is
		// stored as that string.
		if(this.isAjax!=null) context.put("isAjax", this.isAjax);
		if(this.isEdit!=null) context.put("isEdit", this.isEdit);
		if(this.isList!=null) context.put("isList", this.isList);
		if(this.isTab!=null) context.put("isTab", this.isTab);
		if(this.isWord!=null) context.put("isWord", this.isWord);
		if(this.isDate!=null) context.put("isDate", this.isDate);
		if(this.isSubList!=null) context.put("isSubList", this.isSubList);
		if(this.isAttachment!=null) context.put("isAttachment", this.isAttachment);
		if(this.tree!=null) context.put("tree", this.tree);
		if(this.isMap!=null) context.put("isMap", this.isMap);
		if(this.isSuggest!=null) context.put("isSuggest", this.isSuggest);
		if(this.isHelperSuggest!=null) context.put("isHelperSuggest", this.isHelperSuggest);
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "script", "head" };
	}

	private static Properties properties = new Properties(BzTagSupport.class.getName());

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public String getIsMap() {
		return isMap;
	}

	public void setIsMap(String isMap) {
		this.isMap = isMap;
	}

}
