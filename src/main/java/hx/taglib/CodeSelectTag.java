/*
 * Renders a chain of linked select boxes for one code table, one per comma-separated name, and
 * writes the markup straight to the page in doEndTag. Only the first select is filled from the
 * code list; the others start with a single placeholder option. Every select calls the client-side
 * _code_change function on change with the table's sort id and the codeBase flag. Each select
 * names the following one in a next attribute and its hidden input in hiddenName, and a trailing
 * script sets every select's saved value and calls _code_change on it in order.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;
import hx.database.databean.Data;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class CodeSelectTag extends TagSupport {

	private static final long serialVersionUID = -3127178182438199697L;

	private static final String SELECT_NAME = "_select_";

	private String names;
	private String desc;

	private String property;
	private String prefix;
	private String width;
	private String className;
	private String notnull;
	private String formTitle;
	private String codeName;
	private boolean codeBase;

	public String getFormTitle() {
		return formTitle;
	}

	public void setFormTitle(String formTitle) {
		this.formTitle = formTitle;
	}

	public String getNotnull() {
		return notnull;
	}

	public void setNotnull(String notnull) {
		this.notnull = notnull;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String[] getName() {
		// names must be set before rendering; "prov,city" gives two entries.
		return names.split(",");
	}

	public String getPrefix() {
		if (prefix == null) {
			prefix = "Ins_";
		}
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getClassName() {
		if (className == null) {
			className = "txt_select";
		}
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isCodeBase() {
		return codeBase;
	}

	public void setCodeBase(boolean codeBase) {
		this.codeBase = codeBase;
	}

	public String[] getSplitDesc() {
		// Without desc a single empty caption is returned, so desc[0] always exists for the first
		// select.
		if (desc == null) {
			return new String[] {""};
		}
		return desc.split(",");
	}

	public String getWidth() {
		if (width == null) {
			width = "30%";
		}
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public int doEndTag() throws JspException {
		CodeList codeList = TagTools.getCodeList(pageContext, getCodeName());

		int codeSize = codeList.size();
		String codeId = codeList.getCodeSortId();

		Data data = (Data) pageContext.findAttribute(getProperty());
		String[] names = getName();
		int nLength = names.length;
		String[] datas = new String[nLength];
		// Without a bean every saved value stays null: nothing is preselected, and the hidden
		// inputs and script assignments get empty values.
		if (data != null) {
			for (int i = 0; i < nLength; i++) {
				datas[i] = data.getString(names[i], "");
			}
		}

		String[] selectNames = new String[nLength];
		String[] hidNames = new String[nLength];

		String prefix = getPrefix();

		// For names "prov,city" with the default prefix this gives selects _select_prov_0 and
		// _select_city_1 and hidden inputs Ins_prov and Ins_city, so select names never clash with
		// the hidden inputs that carry the values.
		for (int i = 0; i < nLength; i++) {
			selectNames[i] = new StringBuffer(SELECT_NAME).append(names[i]).append("_").append(i).toString();
			hidNames[i] = new StringBuffer(prefix).append(names[i]).toString();
		}

		String className = getClassName();

		String[] desc = getSplitDesc();

		String onchange = new StringBuffer(" onchange=\"_code_change(this,'").append(codeId).append("','").append(isCodeBase()).append("')\"").toString();

		StringBuffer buf = new StringBuffer();
		buf.append("<span>");
		buf.append("<select name=\"");
		buf.append(selectNames[0]);
		buf.append("\" class=\"").append(className).append("\"");
		buf.append(" style=\"width:").append(getWidth()).append("\"");
		if (nLength > 1) {
			buf.append(" next=\"").append(selectNames[1]).append("\"");
		}
		buf.append(" formTitle=\"").append(formTitle).append("\"");
		if (notnull != null) {
			buf.append(" notnull=\"").append(notnull).append("\"");
		}
		buf.append(" hiddenName=\"").append(hidNames[0]).append("\"");
		buf.append(onchange).append(">\n");
		buf.append("<option value=\"\">请选择</option>\n");
		for (int i = 0; i < codeSize; i++) {
			Code code = codeList.get(i);
			String value = code.getValue();
			String text = code.getName();
			String d = datas[0];
			buf.append("<option value=\"").append(value).append("\"");
			// Only the first name's saved value can preselect an option in the generated markup.
			if (value.equals(d)) {
				buf.append(" selected");
			}
			buf.append(">").append(text).append("</option>\n");
		}
		buf.append("</select>");
		buf.append("<span class=\"code_data\">").append(desc[0]).append("</span>");
		if (nLength > 1) {
			for (int i = 1; i < nLength; i++) {
				buf.append("<select name=\"");
				buf.append(selectNames[i]);
				buf.append("\" class=\"").append(className).append("\"");
				buf.append(" style=\"width:").append(getWidth()).append("\"");
				if (nLength > i + 1) {
					buf.append(" next=\"").append(selectNames[i + 1]).append("\"");
				}
				buf.append(" hiddenName=\"").append(hidNames[i]).append("\"");
				buf.append(onchange).append(">\n");
				buf.append("<option value=\"\">---</option>\n</select>");
				// Captions for later selects are written only if desc has an entry at that
				// position.
				if (desc.length > i) {
					buf.append("<span class=\"code_data\">").append(desc[i]).append("</span>");
				}
			}
		}

		for (int i = 0; i < nLength; i++) {
			buf.append("<input type=\"hidden\" name=\"").append(hidNames[i]).append("\" value=\"");
			if (datas[i] != null) {
				// Saved values are escaped so they cannot end the value attribute.
				buf.append(escapeHtmlAttribute(datas[i]));
			}
			buf.append("\"/>\n");
		}
		buf.append("</span>\n");

		buf.append("<script type=\"text/javascript\">\n");

		String onchangeLoadP = "_code_change(document.getElementsByName('";

		String onchangeLoad = new StringBuffer("')[0],'").append(codeId).append("','").append(isCodeBase()).append("');\n").toString();

		// For each select in order, assigns its saved value and then makes the same _code_change
		// call its onchange would make.
		for (int i = 0; i < nLength; i++) {
			buf.append("document.getElementsByName('").append(selectNames[i]).append("')[0].value=\"");
			if (datas[i] != null) {
				buf.append(escapeJsString(datas[i]));
			}
			buf.append("\";\n");
			buf.append(onchangeLoadP).append(selectNames[i]).append(onchangeLoad);
		}

		buf.append("</script>\n");

		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			// An IO failure is rethrown as a tag exception carrying the original message.
			throw new JspTagException(new StringBuilder("Select Tag ERROR:").append(e.getMessage()).toString());
		}
		// EVAL_PAGE lets the rest of the page continue after the tag.
		return EVAL_PAGE;
	}

	public void setNames(String names) {
		this.names = names;
	}

	/**
	 * Replaces &, <, >, double and single quotes with entities, leaving every other character as
	 * is.
	 */
	private static String escapeHtmlAttribute(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
