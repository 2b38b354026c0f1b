/*
 * Table tag that supplies the key pairs table/head and table/foot and, on start, copies its id,
 * name and class attributes into the context map.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class TableTag extends BzTagSupport {

	private static final long serialVersionUID = -1830957363841747759L;
	private String tableid;
	private String tablename;
	private String tableclass;

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * @return the class
	 */
	public String getTableclass() {
		return tableclass;
	}

	/**
	 * @param tableclass the class to set
	 */
	public void setTableclass(String tableclass) {
		this.tableclass = tableclass;
	}

	@Override
	protected void doEnd(Map context) throws JspException {
	}

	@Override
	protected void doStart(Map context) throws JspException {
		// tableid and tableclass are put even when null, while tablename is added only when set,
		// so an unset name leaves any value already under that key untouched.
		context.put("tableid", this.getTableid());
		if (this.getTablename() != null) {
			context.put("tablename", this.getTablename());
		}
		context.put("tableclass", this.getTableclass());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "table", "foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "table", "head" };
	}

}
