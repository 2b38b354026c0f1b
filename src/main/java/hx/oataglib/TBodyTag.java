/*
 * Tag whose start and end hooks add nothing to the context map. It only gives the base class the
 * name pair tbody_oa, with head for the start and foot for the end.
 */
package hx.oataglib;

import hx.taglib.BzTagSupport;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class TBodyTag extends BzTagSupport {

	private static final long serialVersionUID = 3451577082520554721L;

	protected void doEnd(Map context) throws JspException {
	}

	protected void doStart(Map context) throws JspException {
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "tbody_oa",
				"foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "tbody_oa",
				"head" };
	}
}
