/*
 * Repeats its body either over the rows of a paged list found under the property attribute name,
 * or over a counted range from start to end when property is unset. doStartTag loads the list
 * through setList and runs the first pass, doAfterBody moves the shared counter i on and asks for
 * another pass, and doEndTag clears the per-use state. Nested tags read i, page and pageSize
 * through the parent to print row numbers, and setData publishes each row under the fordata name
 * when fordata is set.
 */
package hx.taglib;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ForTag extends TagSupport {

	private static final long serialVersionUID = -384259811156790602L;

	private String property;
	private String fordata;

	private int start;
	private int end;

	private Data element = null;
	private DataList list = null;
	/**
	 * i counts the passes made so far and nested tags read it through getI, so list mode shows 1
	 * on the first row while range mode shows start+1 on its first step.
	 */
	private int i = 0;

	private int page = 0;
	private int pageSize = 0;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public String getFordata() {
		return fordata;
	}

	public void setFordata(String fordata) {
		this.fordata = fordata;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	protected int getPageSize() {
		return pageSize;
	}

	protected int getPage() {
		return page;
	}
	
	/**
	 * Loads the list once per use and throws if no attribute is found; doEndTag sets list back to
	 * null, so the next use looks the attribute up again.
	 */
	public void setList() throws JspException{
		if (list == null && property != null) {
			DataList dataList = (DataList) pageContext.findAttribute(property);
			if (dataList == null) {
				throw new JspException("dataList is null");
			}
			page = dataList.getNowPage();
			pageSize = dataList.getPageSize();
			list = dataList;
		}
	}
	
	public void setData() throws JspException{
		if(list.getData(i)!=null&&getFordata()!=null&&!getFordata().equals("")){
			pageContext.setAttribute(getFordata(), list.getData(i));
		}
	}

	public int doStartTag() throws JspException {
		setList();
		if (property == null) {
			// Range example: start 1 and end 3 run the body with i at 2 and then 3, while end 0 or
			// an end not above start skips the body.
			int size = end;
			i = start;
			if (size > i) {
				i += 1;
			}
			if (end == 0 || end <= start)
				return (SKIP_BODY);
		} else {

			int size = list.size();
			if (size > i) {
				element = list.getData(i);
				setData();
				i += 1;
			}
			if (list == null || size == 0){
				return (SKIP_BODY);
			}
				
		}
		return (EVAL_BODY_INCLUDE);

	}

	public int doAfterBody() {

		if (property == null) {
			int size = end;
			if (size > i) {
				i += 1;
				return (EVAL_BODY_AGAIN);
			} else {
				// Start and end are cleared once the range is done, so a reused instance begins
				// from zero unless the page sets them again.
				end = 0;
				start = 0;
				return (EVAL_PAGE);
			}
		} else {
			int size = list.size();
			if (size > i) {
				element = list.getData(i);
				try {
					setData();
				} catch (JspException e) {
					e.printStackTrace();
				}
				i += 1;
				return (EVAL_BODY_AGAIN);
			} else {
				return (EVAL_PAGE);
			}
		}
	}

	public int doEndTag() throws JspException {
		list = null;
		i = 0;
		element = null;
		if(getFordata()!=null&&!getFordata().equals("")){
			pageContext.removeAttribute(getFordata());
		}
		return EVAL_PAGE;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	protected Data getData() {
		return element;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

}
