/*
 * Gives the template an empty String array whose length is colnumber, so the template can loop
 * once per column; colnumber defaults to 0, which gives no iterations.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class ColTag extends BzTagSupport {

	private static final long serialVersionUID = -728066468660974251L;
	private int colnumber;
	
	
	public int getColnumber() {
		return colnumber;
	}
	public void setColnumber(int colnumber) {
		this.colnumber = colnumber;
	}
	protected void doEnd(Map context) throws JspException {		
	}

	protected void doStart(Map context) throws JspException {
		String[] collist=new String[this.getColnumber()];
        context.put("colnumber",collist);
	}
	
	protected String[] getEndTagName() throws JspException {
		return null;
	}
	
	protected String[] getStartTagName() throws JspException {
		return new String[] {"col","head"};
	}
	
}
