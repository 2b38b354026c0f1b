/*
 * Body tag that prepares the page for the field tags and renders the "body"/"head" template at
 * start and the "body"/"foot" template at end. doStart copies the non-empty event and style
 * attributes into the template context. It merges the named code lists into the _CODELIST
 * attribute and publishes the object named by property as _DEAFULTDATA, the default data source
 * read by CheckBoxTag. From the code lists named in jsCode it builds jsList.
 */
package hx.taglib;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.util.UtilFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * <pre>
 *     &lt;x:body onload="writeSelectOption()" codeNames="CODE_TEST;CODE_TEST1;CODE_TEST2">
 *         &lt;/x:body>
 * </pre>
 */
public class BodyTag extends BzTagSupport {
	private static final long serialVersionUID = -1830957363841747759L;
	private String onload;
	private String codeNames;
	private String property;
	private String scroll;
	private String jsCode;
	private String onunload;
	private String style;

	public String getOnunload() {
		return onunload;
	}

	public void setOnunload(String onunload) {
		this.onunload = onunload;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getScroll() {
		return scroll;
	}

	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	public String getJsCode() {
		if (jsCode == null) {
			jsCode = "";
		}
		return jsCode;
	}

	public void setJsCode(String jsCode) {
		this.jsCode = jsCode;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCodeNames() {
		return codeNames;
	}

	public void setCodeNames(String codeNames) {
		this.codeNames = codeNames;
	}

	public String getOnload() {
		if (onload == null) {
			onload = "";
		}
		return onload;
	}

	public void setOnload(String onload) {
		this.onload = onload;
	}

	protected void doEnd(Map context) throws JspException {
	}

	@SuppressWarnings("unchecked")
	protected void doStart(Map context) throws JspException {
		// Empty strings are not put, so the template sees an absent key instead of "".
		if (getOnload() != null && !"".equals(getOnload())) {
			context.put("onload", getOnload());
		}
		if (getScroll() != null && !"".equals(getScroll())) {
			context.put("scroll", getScroll());
		}
		if (getOnunload() != null && !"".equals(getOnunload())) {
			context.put("onunload", getOnunload());
		}
		if (getStyle() != null && !"".equals(getStyle())) {
			context.put("style", getStyle());
		}

		if (codeNames != null) {
			// E.g. "CODE_TEST;CODE_TEST1" loads two lists. A map found in any scope is merged into
			// and then stored in page scope, with later names overwriting equal keys.
			String[] codes = codeNames.split(";");
			Map codeList = UtilCode.getCodeLists(codes);
			Object o = this.pageContext.findAttribute("_CODELIST");
			if (o != null) {
				Map m = (Map) o;
				m.putAll(codeList);
				this.pageContext.setAttribute("_CODELIST", m);
			} else
				this.pageContext.setAttribute("_CODELIST", codeList);
		}
		if (property != null) {
			Object o = pageContext.findAttribute(property);
			if (o == null) {
				// A named property that resolves to nothing stops the page with the propertyIsNull
				// message.
				throw new JspException(UtilFormat.format(p
						.getString("propertyIsNull"), property));
			}
			pageContext.setAttribute("_DEAFULTDATA", o);
		}
		// Read again because _CODELIST may hold lists from earlier tags even when codeNames is
		// null.
		Map<String, CodeList> map = (Map) pageContext
				.findAttribute("_CODELIST");

		List<Map<String, Object>> l = new ArrayList();
		if (map != null && !"".equals(getJsCode())) {
			String[] codes = getJsCode().split(";");
			for (int i = 0, len = codes.length; i < len; i++) {
				String cName = codes[i];
				// Names with no loaded CodeList are skipped, e.g. jsCode "A;B" with only A loaded
				// yields one entry holding name and CodeList.
				CodeList cl = map.get(cName);
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("name", cName);
				if (cl != null) {
					m.put("CodeList", cl);
					l.add(m);
				}
			}
		}
		// jsList is always set, and is empty when nothing matched.
		context.put("jsList", l);
	}

	protected String[] getEndTagName() throws JspException {
		return new String[] { "body", "foot" };
	}

	protected String[] getStartTagName() throws JspException {
		return new String[] { "body", "head" };
	}

}
