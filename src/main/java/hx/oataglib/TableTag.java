/*
 * Tag that copies its table id, name and class attributes into the context map when it starts, and
 * does nothing at its end. It gives the base class the name pair table_oa, with head for the start
 * and foot for the end.
 */
package hx.oataglib;

import hx.taglib.BzTagSupport;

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

	public String getTableclass() {
		return tableclass;
	}

	public void setTableclass(String tableclass) {
		this.tableclass = tableclass;
	}

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
		context.put("tableid", this.getTableid());
		// Only the name is guarded. An unset tablename leaves any existing tablename entry
		// untouched, while id and class are put even when null.
		if( this.getTablename() != null )
			context.put("tablename", this.getTablename());
		context.put("tableclass", this.getTableclass());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "table_oa",
				"foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "table_oa",
				"head" };
	}
}
