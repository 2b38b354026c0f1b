/*
 * Table header cell tag that supplies the th/head key pair for its start and none for its end,
 * copying its attributes into the context map on start.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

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

	@Override
	protected void doEnd(Map context) throws JspException {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map context) throws JspException {
		// Optional attributes are put only when set, so an unset one leaves its key absent or
		// unchanged in the map.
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
		// name is put unconditionally, even when null.
		context.put("name", this.getName());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		// No end key pair: returns null instead of an array.
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "th", "head" };
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
}
