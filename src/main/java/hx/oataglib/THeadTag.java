/*
 * Tag that copies its theadclass attribute into the context map at start. Otherwise it only gives
 * the base class the name pair thead_oa, with head for the start and foot for the end.
 */
package hx.oataglib;

import hx.taglib.BzTagSupport;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class THeadTag extends BzTagSupport {

	private static final long serialVersionUID = 3451577082520554721L;
	private String theadclass;
	
	public String getTheadclass() {
		return theadclass;
	}

	public void setTheadclass(String theadclass) {
		this.theadclass = theadclass;
	}

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
		// The class is put with no null check, unlike the guarded tablename in TableTag.
		context.put("theadclass", this.getTheadclass());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "thead_oa",
				"foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "thead_oa",
				"head" };
	}
}
