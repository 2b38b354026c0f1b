/*
 * Tag with empty start and end hooks. It only gives the base class the name pair ty_oa, with head
 * for the start and foot for the end.
 */
package hx.oataglib;

import hx.taglib.BzTagSupport;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class TyTag extends BzTagSupport {

	private static final long serialVersionUID = 3451577082520554721L;

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "ty_oa",
				"foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "ty_oa",
				"head" };
	}
}
