/*
 * Table header tag that supplies the key pairs thead/head and thead/foot and, on start, passes its
 * theadclass attribute into the context map.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class THeadTag extends BzTagSupport {

	private static final long serialVersionUID = 3451577082520554721L;
	private String theadclass;

	/**
	 * @return the theadclass
	 */
	public String getTheadclass() {
		return theadclass;
	}

	/**
	 * @param theadclass the theadclass to set
	 */
	public void setTheadclass(String theadclass) {
		this.theadclass = theadclass;
	}

	@Override
	protected void doEnd(Map context) throws JspException {

	}

	@Override
	protected void doStart(Map context) throws JspException {
		// Put even when unset, unlike the optional values in ThTag.
		context.put("theadclass", this.getTheadclass());
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] { "thead", "foot" };
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "thead", "head" };
	}
}
