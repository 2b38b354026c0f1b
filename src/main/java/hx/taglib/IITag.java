/*
 * Produces a row number inside a ForTag by passing i and the onlyvalue flag into the content map
 * under the i head name. With serial on, which is the default, the loop counter becomes a number
 * that runs across pages; with serial off, the counter within the current page is used.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * 用于在循环中产生序号
 */
public class IITag extends BzTagSupport {

	private static final long serialVersionUID = -8928572985283016879L;

	private boolean serial = true;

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

	private boolean onlyvalue = false;

	/**
	 * @return the onlyvalue
	 */
	public boolean isOnlyvalue() {
		return onlyvalue;
	}

	/**
	 * @param onlyvalue
	 *            the onlyvalue to set
	 */
	public void setOnlyvalue(boolean onlyvalue) {
		this.onlyvalue = onlyvalue;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doEnd(Map content) throws JspException {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doStart(Map content) throws JspException {
		ForTag parent = (ForTag) getParent();
		if (parent == null)
			throw new JspException("not found ListTag!");
		int i = parent.getI();
		if (isSerial()) {
			int page = parent.getPage();
			int pageSize = parent.getPageSize();
			// Example: page 2 with pageSize 10 and counter 3 gives 13; with page and pageSize at
			// their initial 0, the counter passes through unchanged.
			i = (page - 1) * pageSize + i;
		}
		content.put("onlyvalue", this.isOnlyvalue());
		content.put("i", i);
	}

	@Override
	protected String[] getEndTagName() throws JspException {
		return null;
	}

	@Override
	protected String[] getStartTagName() throws JspException {
		return new String[] { "i", "head" };
	}
}
