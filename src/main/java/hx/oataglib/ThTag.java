/*
 * Table-header tag that copies its set attributes, the column name and a resource path for the
 * current request into the context map when the tag starts. Optional attributes are written only
 * when non-null, so a header without sorting leaves the sort keys out of the map entirely. It
 * gives the base class the start name pair th_oa with head, returns no end pair, and its end hook
 * does nothing.
 */
package hx.oataglib;

import hx.taglib.BzTagSupport;
import hx.taglib.TagTools;
import hx.util.UtilFormat;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.lilystudio.smarty4j.TemplateException;

/**
 * 使用：
 * 	<oa:th width="10%" sortType="number" sortfield="pct">名称</oa:th>
 * 属性：
 * 	width：宽度，默认为平均分配
 * 	sortType：排序方式，取值：string《字符串排序》、number《数值排序》、date《时间排序》
 *  sortfield：排序字段
 *  sortplan：是否允许自定义排序方案；取值：true，false
 */
public class ThTag extends BzTagSupport {

	private static final long serialVersionUID = 1L;
	private String width;
	private String name;
	private String sortType;
	private String sortplan;
	private String sortfield;
	private String onclick;

	public String getSortfield() {
		return sortfield;
	}

	public void setSortfield(String sortfield) {
		this.sortfield = sortfield;
	}

	public String getSortplan() {
		return sortplan;
	}

	public void setSortplan(String sortplan) {
		this.sortplan = sortplan;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	protected void doEnd(Map context) throws JspException {
	}

	@SuppressWarnings("unchecked")
	protected void doStart(Map context) throws JspException {
		HttpServletRequest request = (HttpServletRequest) this.pageContext
				.getRequest();
		if (this.getWidth() != null) {
			context.put("width", this.getWidth());
		}
		if (this.getSortType() != null) {
			context.put("sortType", this.getSortType());
		}
		if (this.getSortplan() != null) {
			context.put("sortplan", this.getSortplan());
		}
		if (this.getSortfield() != null) {
			context.put("sortfield", this.getSortfield());
		}
		if (this.getOnclick() != null) {
			context.put("onclick", this.getOnclick());
		}
		// The name is put with no null check, so an unset name is stored as null.
		context.put("name", this.getName());
		// A TemplateException from resolving the resource path is rethrown as a JspTagException.
		// Its text is the tagErr string from p, formatted with the cause's message, and the
		// original exception is not chained.
		try {
			context.put("resourcePath", TagTools.getResourcePath(request, null));
		} catch (TemplateException e) {
			throw new JspTagException(UtilFormat.format(p
					.getString("tagErr"), e.getMessage()));
		}
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		// Returns no end-tag names, unlike the sibling oa tags that return a foot pair.
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "th_oa",
				"head" };
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
}
