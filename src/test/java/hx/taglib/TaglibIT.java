/*
 * The list and edit tests work on records expected in the database with names containing 示例 and
 * keys P001 to P004; the save test creates and then updates its own record. The tags page is
 * checked by fragments, each labelled by a trailing comment with the tag that writes it.
 */
package hx.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import hx.WebTestBase;

/** 标签库：示例页面（TaglibPageServlet）和每个标签输出一次的页面（/taglib/tags.do） */
public class TaglibIT extends WebTestBase {

	/**
	 * UTF-8 keeps the Chinese query values intact in the URL.
	 */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/**
	 * A failure message names the missing fragment and shows the whole page.
	 */
	private static void assertHas(String page, String... parts) {
		for (String s : parts) {
			assertTrue(s + " in\n" + page, page.contains(s));
		}
	}

	@Test
	public void listNumbersRowsAcrossPages() throws Exception {
		// Page 2 of size 2 sorted by UUID holds P003 and P004, numbered 3 and 4, so numbering runs
		// across pages as (page - 1) × size + position; P001 and a fifth row are absent, and the
		// sort column comes back in a hidden field.
		String page = get("/TaglibPageServlet?p_NAME=" + enc("示例") + "&page=2&pageSize=2&compositor=UUID");
		assertHas(page, "<td class=\"serial\">3</td>", "UUID=P003\">示例丙</a>", "<td class=\"serial\">4</td>",
				"UUID=P004\">示例丁</a>", "<input type=\"hidden\" name=\"compositor\" value=\"UUID\">");
		assertFalse(page.contains("示例甲") || page.contains("<td class=\"serial\">5</td>"));
	}

	@Test
	public void listSortsOnlyByOfferedColumnsAndDirections() throws Exception {
		// 页面没有的排序列、asc/desc 以外的方式不用于排序
		String page = get("/TaglibPageServlet?p_NAME=" + enc("示例") + "&compositor=PHONE&ordertype=desc");
		// PHONE is not offered, so the records stay in their default order 甲, 乙, 丙, 丁.
		assertTrue(page, page.matches("(?s).*示例甲.*示例乙.*示例丙.*示例丁.*"));
		String age = get("/TaglibPageServlet?p_NAME=" + enc("示例") + "&compositor=AGE&ordertype=up");
		// AGE is offered, so it still sorts although "up" is not a direction; the expected order
		// is 乙, 甲, 丙, 丁.
		assertTrue(age, age.matches("(?s).*示例乙.*示例甲.*示例丙.*示例丁.*"));
	}

	@Test
	public void editFormShowsStoredRecord() throws Exception {
		// The key sits in a hidden textarea, the stored sex checks its radio, the date field is
		// read-only and opens a picker on click, and markup in the resume is escaped inside the
		// value.
		assertHas(get("/TaglibPageServlet?method=edit&UUID=P001"), "<textarea style=\"display:none\" name=\"P_UUID\">P001</textarea>",
				"name=\"P_NAME\" class=\"txt\" notnull=\"1\" formTitle=\"姓名\" value=\"示例甲\"", "name=\"P_SEX\" value=\"1\" checked",
				"value=\"30\"", "value=\"1994-05-01\" readonly onclick=\"setDay(this);\"", "<option value=\"本科\" selected>",
				"value=\"&lt;b&gt;简历&lt;/b&gt;\"");
	}

	@Test
	public void saveCreatesThenUpdates() throws Exception {
		// An empty P_UUID makes this a create; the new key is then read from the record's list
		// link.
		post("/TaglibPageServlet", "method", "save", "P_UUID", "", "P_NAME", "测试员", "P_SEX", "2", "P_AGE", "22",
				"P_BIRTHDAY", "2000-02-03", "P_SCHOOLRECORD", "硕士", "P_RESUME", "r");
		Matcher m = Pattern.compile("UUID=(\\w+)\">测试员</a>").matcher(get("/TaglibPageServlet?p_NAME=" + enc("测试员")));
		assertTrue(m.find());
		String uuid = m.group(1);
		post("/TaglibPageServlet", "method", "save", "P_UUID", uuid, "P_NAME", "测试员二", "P_SEX", "1", "P_AGE", "23",
				"P_BIRTHDAY", "", "P_SCHOOLRECORD", "博士", "P_RESUME", "r");
		String list = get("/TaglibPageServlet?p_NAME=" + enc("测试员"));
		// The name filter matches both 测试员 and 测试员二, so one row shows that the second save updated
		// rather than inserted.
		assertEquals(1, list.split("class=\"serial\"").length - 1);
		assertHas(get("/TaglibPageServlet?method=edit&UUID=" + uuid), "value=\"测试员二\"", "value=\"23\"",
				"name=\"P_SEX\" value=\"1\" checked", "<option value=\"博士\" selected>");
	}

	@Test
	public void eachTagRendersItsTemplate() throws Exception {
		String page = get("/taglib/tags.do");
		// The display tag is expected to write today's date in this format.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Text values are escaped, as in 张&lt;三&gt;, and paths carry the /backend context.
		assertHas(page,
				"<!DOCTYPE html>\n<html>", "</body>\n</html>", // html, body
				"<meta http-equiv=\"Content-Language\" content=\"zh-CN\">", "href=\"/backend/resource/css/hx.css\">", // head
				"<script type=\"text/javascript\" src=\"/backend/resource/js/tree.js\"></script>", // script
				"<body onload=\"void(0)\">", // body; jsCode: the code list from the request as an array
				"var AREA=[{value:\"1\",name:\"浙江\",parent:\"0\"},{value:\"11\",name:\"杭州\",parent:\"1\"},",
				"hx.css\" id=\"ty1\">", "<p>/backend|/backend/resource/js</p>", // ty, url, resourcePath
				"<div class=\"frameDiv\"><span class=\"clueOk\">保存成功</span></div>", // frameDiv
				"<span class=\"notnull\">必填<font color=\"red\">*</font></span>|属性值|" + today + "</p>", // notnullspan, attribute, display
				"<input type=\"text\" name=\"Ins_NAME\" class=\"txt\" formTitle=\"null\" value=\"张&lt;三&gt;\"", // input
				"<textarea style=\"display:none\" name=\"Ins_UUID\">u1</textarea>", // hidden
				"<option value=\"11\" title=\"杭州\" letter=\"\" selected>杭州</option>", // select
				"hiddenName=\"Ins_PROV\" onchange=\"_code_change(this,'AREA','false')\"", "name=\"Ins_PROV\" value=\"1\"", // codeSelect
				"<input type=\"radio\" name=\"Ins_SEX\" value=\"2\" checked><span class=\"data\">女</span>", // radio
				"<input type=\"checkbox\" name=\"Ins_SEX\" value=\"2\" checked><span class=\"data\">女</span>", // checkbox
				"<input type=\"radio\" name=\"Ins_SEX\" value=\"2\" checked/><span>女</span></label>", // radios
				"<input type=\"checkbox\" name=\"Ins_AREA\" value=\"11\" checked/><span>杭州</span></label>", // checkboxs
				"<table id=\"t1\" class=\"list\">\n<thead class=\"list_head\"><tr><th sortfield=\"NAME\" sortType=\"string\" "
						+ "style=\"cursor:pointer\" onclick=\"_sort(this)\">姓名</tr></thead>", // table, thead, th
				"<tbody><tr><td class=\"serial\">1</td><td>1</td><td>&nbsp;</td></tr><tr><td class=\"serial\">2</td><td>2</td>"
						+ "<td>&nbsp;</td></tr></tbody>\n</table>", // tbody, for, i, ii, col
				"<div class=\"ty_oa\"><table id=\"t2\" class=\"list\"><thead class=\"list_head\"><tr><th sortfield=\"AGE\" "
						+ "sortType=\"number\" style=\"cursor:pointer\" onclick=\"_oaSort(this)\">年龄</tr></thead><tbody><tr>"
						+ "<td>9</td></tr></tbody></table></div>", // oa:ty, oa:table, oa:thead, oa:th, oa:tbody
				"var tree=new HxTree(\"tree\",\"treearea\",[", "{value:\"11\",parent:\"1\",name:\"杭州\",select:\"1\",", // tree
				"new HxTree(\"codetree\",\"codearea\",[", "{value:\"2\",parent:\"0\",name:\"江苏\",select:\"1\"}", // codetree
				"<img class=\"valiCode\" src=\"/backend/valiCode?strNum=4&amp;codeType=0\" width=\"60\" height=\"20\"", // valiCode
				"<input type=\"hidden\" name=\"_TAB_MAIN\" value=\"b\">", "onclick=\"_tab_click_me(this)\" frameName=\"a\""); // tabs
	}

	/**
	 * Expected: tree2 marks 江苏 selected, the second codetree marks it with select 0, and the
	 * select is written with no options.
	 */
	@Test
	public void treeAndSelectTagsFindTheirDataElsewhere() throws Exception {
		// tree、codetree 的 property 属性值为代码集名称；codetree 的 selectvalue 没有值；select 没有数据
		assertHas(get("/taglib/tags.do"), "var tree2=new HxTree(\"tree2\",\"treearea2\",[", "{value:\"2\",parent:\"0\",name:\"江苏\",select:\"1\",",
				"new HxTree(\"codetree\",\"codearea2\",[", "{value:\"2\",parent:\"0\",name:\"江苏\",select:\"0\"}",
				"<span><select name=\"Ins_SEX\" class=\"txt_select\" size=\"1\" formTitle=\"null\" id=\"Ins_SEX\"></select></span>");
	}
}
