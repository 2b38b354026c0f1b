/*
 * Puts nothing into the content map in doStart or doEnd; its only job is to give the html start
 * and end name pairs.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class HtmlTag extends BzTagSupport {

	private static final long serialVersionUID = -8892357651681787206L;

	@SuppressWarnings("unchecked")
	@Override
	protected void doEnd(Map content) throws JspException {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map content) throws JspException {
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] {"html","foot"};
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] {"html","head"};
	}

}
