/*
 * Renders a tab container from two parallel comma-separated lists: names gives each tab's key and
 * title its caption. doStartTag splits both, then writes hidden inputs holding the main tab, its
 * caption and the raw names list. A table follows, whose first row has one clickable header cell
 * per name and whose second row holds one hidden iframe per name, first pointed at a waiting page.
 * Switching tabs is left to the page script _tab_click_me, and the tag body follows the container.
 */
package hx.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabsTag extends TagSupport {

	private static final long serialVersionUID = 4477370818505056140L;
	private String names;
	private String title;
	private String main;
	private String[] name;
	private String[] desc;
	private String style;

	public String getMain() {
		if (main == null) {
			return "";
		}
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Splits on commas without trimming, so "a, b" yields " b"; it runs at each start so
	 * getMainName and the loops see the current attribute values.
	 */
	private void setNameToArray() {
		if (names != null) {
			name = names.split(",");
		} else {
			name = null;
		}
		if (title != null) {
			desc = title.split(",");
		} else {
			desc = null;
		}
	}

	/**
	 * Finds main among the names and returns the caption at the same position; an unknown main
	 * falls back to position 0. Example: names "a,b,c" and title "A,B,C" give "B" for main "b" and
	 * "A" for main "x".
	 */
	public String getMainName() {
		String main = this.getMain();
		if (main == null)
			return null;
		int index = 0;
		if (name != null) {
			int n = name.length;
			for (int i = 0; i < n; i++) {
				if (main.equals(name[i])) {
					index = i;
					break;
				}
			}
		}
		// Null when title is unset or has fewer entries than the chosen position.
		if (desc != null && desc.length > index) {
			return desc[index];
		} else {
			return null;
		}
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public int doStartTag() throws JspException {
		setNameToArray();

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String path = request.getContextPath();

		// main、mainname
		StringBuffer buf = new StringBuffer();
		buf.append("<input type=\"hidden\" name=\"_TAB_MAIN\" value=\"");
		buf.append(this.getMain()).append("\">\n");
		buf.append("<input type=\"hidden\" name=\"_TAB_MAIN_NAME\" value=\"");
		// A null caption is appended as the text "null".
		buf.append(this.getMainName()).append("\">\n");

		buf.append("<input type=\"hidden\" name=\"_TAB_VALUES\" value=\"").append(this.getNames()).append("\">\n");

		// 容器开始，第一行放 tab
		buf.append("<table cellspacing=\"0\" cellpadding=\"0\" class=\"TAB_table\"");
		if (style != null && !"".equals(style)) {
			buf.append(" style=\"").append(style).append("\"");
		}
		buf.append(">\n");
		buf
				.append(
						"<tr><td align=\"left\">\n<table style=\"width: 100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" background=\"").append(
						path).append("/resource/images/tab/tab_bg.gif\">\n");
		buf.append("<tr>");
		// Both arrays are indexed directly, so names must be set and title needs a caption at each
		// index names has.
		for (int i = 0, ln = name.length; i < ln; i++) {
			buf.append("<td class=\"TAB_TH\" onclick=\"_tab_click_me(this)\" frameName=\"").append(name[i]).append(
					"\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			// Image ids and the caption cell id carry the tab name, e.g. "_TAB_IMG2_a" for tab
			// "a".
			buf.append("<tr>\n<td width=\"5\"><img id=\"_TAB_IMG1_").append(name[i]).append("\" src=\"").append(path).append(
					"/resource/images/tab/tab_h_01.jpg\" width=\"5\" height=\"24\"></td><td nowrap id=\"_TAB_IMG2_")
					.append(name[i]).append("\" class=\"TAB_TXT1\">");
			buf.append(desc[i]);
			buf.append(
					"</td><td width=\"5\"><img id=\"_TAB_IMG3_").append(name[i]).append("\" src=\"").append(path).append(
					"/resource/images/tab/tab_h_03.jpg\" width=\"5\" height=\"24\"></td></tr></table></td>");
		}
		// 预留最右侧
		buf.append("<td>&nbsp;<td align=\"right\" frameName=\"_TAB_EXPAND\"></td></td></tr></table></td></tr>");

		// 第二行 渲染 frame
		buf.append("<tr>").append("<td class=\"TAB_TD\">\n");
		// Each iframe's id is the tab name and its frame name is "_TAB_FRAME_" plus it; all start
		// hidden.
		for (int i = 0, ln = name.length; i < ln; i++) {
			buf.append("<iframe src=\"").append(path).append("/share/pages/waitingBlank.jsp").append("\" id=\"")
					.append(name[i]).append("\" class=\"TAB_FRAME\" style=\"display:none\" frameborder=\"0\" name=\"_TAB_FRAME_").append(
							name[i]).append("\">");
			buf.append("</iframe>\n");
		}
		buf.append("</td>").append("</tr></table>");
		// 打印
		try {
			pageContext.getOut().print(buf.toString());
		} catch (IOException e) {
			throw new JspTagException("TAB Tag ERROR:" + e.getMessage());
		}
		// The body is included after the tab table has been printed.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

}
