/*
 * Prints the overall row number for the enclosing ForTag when the tag ends, computed as (page - 1)
 * * pageSize + i, so page 2 of size 10 with counter 3 prints 13.
 */
package hx.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 用于在循环中产生序号
 */
public class ITag extends TagSupport {

	private static final long serialVersionUID = -7957530333511673717L;

	@Override
	public int doEndTag() throws JspException {

		// getParent gives the directly enclosing tag, so a ForTag must be the direct parent; any
		// other enclosing tag fails this cast.
		ForTag parent = (ForTag) getParent();
		if (parent == null)
			throw new JspException("not found ListTag!");
		int i = parent.getI();
		int page = parent.getPage();
		int pageSize = parent.getPageSize();
		i = (page - 1) * pageSize + i;
		try {
			pageContext.getOut().print(i);
			return EVAL_PAGE;
		} catch (IOException e) {
			throw new JspTagException("I Tag ERROR:" + e.getMessage());
		}
	}

	private boolean serial = false;

	/**
	 * @return the serial
	 */
	public boolean isSerial() {
		return serial;
	}

	/**
	 * @param serial
	 *            the serial to set
	 */
	public void setSerial(boolean serial) {
		this.serial = serial;
	}
}
