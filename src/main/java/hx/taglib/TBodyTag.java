/*
 * Supplies the key pairs tbody/head for the start and tbody/foot for the end, shaped like the
 * paths TagLibConfigReader resolves, and puts nothing into the context.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class TBodyTag extends BzTagSupport {

	private static final long serialVersionUID = 3451577082520554721L;

	@Override
	protected void doEnd(Map context) throws JspException {
	}

	@Override
	protected void doStart(Map context) throws JspException {
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "tbody", "foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "tbody", "head" };
	}

}
