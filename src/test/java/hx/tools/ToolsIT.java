/*
 * Each test creates its own records through one tool servlet and checks, from the returned HTML,
 * list filtering, sorting and paging, the view and edit pages, saving and deleting. rows() counts
 * list rows by their serial cells, and find() scrapes record ids from links. Delete requests pass
 * deleteuuid as a list with each id preceded by "#", sent as %23.
 */
package hx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import hx.WebTestBase;

/** 工具：代码集与代码（CodeSortServlet）、数据元（EleSortServlet）、项目（ProjectServlet） */
public class ToolsIT extends WebTestBase {

	private static final String CS = "/CodeSortServlet", ES = "/EleSortServlet", PS = "/ProjectServlet";

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static void assertHas(String page, String... parts) {
		for (String s : parts) {
			assertTrue(s + " in\n" + page, page.contains(s));
		}
	}

	/**
	 * Returns the first capture group of the first match, and fails, showing the pattern and the
	 * page, when there is none.
	 */
	private static String find(String page, String regex) {
		Matcher m = Pattern.compile(regex).matcher(page);
		assertTrue(regex + " in\n" + page, m.find());
		return m.group(1);
	}

	/**
	 * Splitting on the serial-cell marker gives one piece more than there are rows: two rows split
	 * into three pieces.
	 */
	private static int rows(String page) {
		return page.split("class=\"serial\"").length - 1;
	}

	@Test
	public void codeSorts() throws Exception {
		for (int i = 1; i <= 3; i++) {
			assertHas(post(CS, "method", "create", "P_CODESORTID", "TS" + i, "P_CODESORTNAME", "测试集" + i, "P_SORTDESC", "说明" + i),
					"<span class=\"clueOk\">代码集保存成功</span>");
		}
		assertHas(post(CS, "method", "create", "P_CODESORTID", "TS1", "P_CODESORTNAME", "重复"), "<span class=\"clueErr\">代码集添加失败</span>");
		// Sorted by id descending the three sets run TS3, TS2, TS1, so page 2 of size 2 holds TS1
		// as row 3.
		String list = get(CS + "?p_CODESORTNAME=" + enc("测试集") + "&compositor=CODESORTID&ordertype=desc&page=2&pageSize=2");
		assertEquals(1, rows(list));
		assertHas(list, "<td class=\"serial\">3</td>", "<td>TS1</td>");
		assertHas(get(CS + "?method=lookcodesort&CODESORTID=TS2"), "<td>测试集2</td>", "<td>说明2</td>");
		// The edit form posts to savecodesort and shows the id read-only.
		assertHas(get(CS + "?method=editsortcode&CODESORTID=TS2"), "value=\"savecodesort\"", "readonly value=\"TS2\"", "value=\"测试集2\"");
		assertHas(post(CS, "method", "savecodesort", "P_CODESORTID", "TS2", "P_CODESORTNAME", "改名", "P_SORTDESC", ""), "代码集修改成功");
		assertHas(get(CS + "?method=lookcodesort&CODESORTID=TS2"), "<td>改名</td>");
		// Gives TS3 a code so that deleting TS3 and TS1 together shows the codes go too: TS3's
		// code list is then empty and only TS2 of the TS sets is left.
		post(CS, "method", "createcode", "CODESORTID", "TS3", "P_CODESORTID", "TS3", "P_CODEVALUE", "1", "P_CODENAME", "x", "P_PNO", "1");
		assertHas(get(CS + "?method=deletecodesort&deleteuuid=%23TS3%23TS1"), "代码集删除成功");
		assertEquals(1, rows(get(CS + "?p_CODESORTID=TS")));
		assertEquals(0, rows(get(CS + "?method=codelist&CODESORTID=TS3")));
	}

	/**
	 * Adds a code to set TC under the given parent value with order number pno and returns the
	 * resulting list page.
	 */
	private String code(String value, String name, String parent, String pno) throws Exception {
		return post(CS, "method", "createcode", "CODESORTID", "TC", "P_CODESORTID", "TC", "P_CODEVALUE", value, "P_CODENAME", name,
				"P_PARENTCODEVALUE", parent, "P_PNO", pno, "P_CODELETTER", "", "P_CODEDESC", "");
	}

	@Test
	public void codes() throws Exception {
		post(CS, "method", "create", "P_CODESORTID", "TC", "P_CODESORTNAME", "代码测试");
		code("1", "甲", "", "1");
		code("2", "乙", "1", "2");
		assertEquals(3, rows(code("3", "丙", "1", "3")));
		// 重复的代码值：不保存，提示错误
		String dup = code("2", "重复", "", "4");
		// The message names the repeated value, and the list still has three rows.
		assertHas(dup, "<span class=\"clueErr\">保存代码失败：代码值不能重复，代码值=2</span>");
		assertEquals(3, rows(dup));
		// The add form proposes order number 4 after the three codes and offers each existing code
		// as a parent option.
		assertHas(get(CS + "?method=add&type=code&CODESORTID=TC"), "value=\"createcode\"", "name=\"P_PNO\"", "value=\"4\"",
				"<option value=\"3\">丙</option>");

		// Ordered by PNO descending the codes run 丙, 乙, 甲, so page 2 of size 2 holds 甲; the empty
		// p_CODEVALUE is not applied.
		String page2 = get(CS + "?method=codelist&CODESORTID=TC&p_CODEVALUE=&compositor=PNO&ordertype=desc&page=2&pageSize=2");
		assertEquals(1, rows(page2));
		assertHas(page2, "<td>甲</td>");
		String one = get(CS + "?method=codelist&CODESORTID=TC&p_CODENAME=" + enc("乙"));
		assertEquals(1, rows(one));
		String id = find(one, "CODEID=(\\w+)\">查看");
		// The parent shows as its value and name, here 1 甲.
		assertHas(get(CS + "?method=lookcode&CODESORTID=TC&CODEID=" + id), "<td>乙</td>", "<td>上级代码</td><td>1 甲</td>");
		assertHas(get(CS + "?method=editcode&CODESORTID=TC&CODEID=" + id), "value=\"savecode\"", "value=\"乙\"",
				"<option value=\"1\" selected>甲</option>");
		// The save changes the name and sets the letter Y, both seen in the list next.
		post(CS, "method", "savecode", "CODESORTID", "TC", "P_CODEID", id, "P_CODESORTID", "TC", "P_CODEVALUE", "2",
				"P_CODENAME", "乙二", "P_PNO", "2", "P_PARENTCODEVALUE", "1", "P_CODELETTER", "Y", "P_CODEDESC", "");
		assertHas(get(CS + "?method=codelist&CODESORTID=TC"), "<td>乙二</td>", "<td>Y</td>");

		// 删除代码：其下级的上级代码值清空
		String first = find(get(CS + "?method=codelist&CODESORTID=TC&p_CODEVALUE=1"), "CODEID=(\\w+)\">查看");
		// Two rows remain, and 乙's parent cell then shows only a space.
		String rest = get(CS + "?method=deletecode&CODESORTID=TC&deleteuuid=%23" + first);
		assertEquals(2, rows(rest));
		assertFalse(rest.contains("<td>甲</td>"));
		assertHas(get(CS + "?method=lookcode&CODESORTID=TC&CODEID=" + id), "<td>上级代码</td><td> </td>");
	}

	/**
	 * Posts a data element category with the name plus 说明 as its description and seq as its
	 * sequence number, returning the response page.
	 */
	private String sort(String parent, String name, String seq) throws Exception {
		return post(ES, "method", "createSort", "P_PARENT_ID", parent, "P_ELE_SORT_NAME", name, "P_ELE_SORT_DESC", name + "说明",
				"P_SEQ_NUM", seq);
	}

	/**
	 * Reads a top-level category's id from the view link of the first list row matching the name.
	 */
	private String sortId(String name) throws Exception {
		return find(get(ES + "?method=eleSortList&p_PARENT_ID=0&p_ELE_SORT_NAME=" + enc(name)), "eleSortId=(\\w+)\">查看");
	}

	@Test
	public void dataEleSorts() throws Exception {
		assertHas(get(ES), "name=\"leftFrame\"", "method=generateTree", "name=\"mainFrame\"");
		// The response also resubmits srcForm in the left frame.
		assertHas(sort("0", "顶层A", "2"), "数据元分类添加成功", "parent.leftFrame.srcForm.submit()");
		sort("0", "顶层B", "1");
		// A sequence that is not a number is refused.
		assertHas(sort("0", "顶层D", "abc"), "<span class=\"clueErr\">数据元分类添加失败</span>");
		sort("0", "顶层C", "3");
		// Sorted by SEQ_NUM descending the three saved categories run C, A, B, so page 2 of size 2
		// holds B.
		String page2 = get(ES + "?method=eleSortList&p_PARENT_ID=0&p_ELE_SORT_NAME=" + enc("顶层") + "&compositor=SEQ_NUM&ordertype=desc&page=2&pageSize=2");
		assertEquals(1, rows(page2));
		assertHas(page2, ">顶层B</a>");
		String a = sortId("顶层A");
		sort(a, "子分类", "1");
		assertHas(get(ES + "?method=eleSortList&p_PARENT_ID=" + a), ">子分类</a>");
		assertHas(get(ES + "?method=generateTree"), "name=\"srcForm\"", "value:\"" + a + "\"", "name:\"顶层A\"", "name:\"子分类\"");
		String child = find(get(ES + "?method=eleSortList&p_PARENT_ID=" + a), "eleSortId=(\\w+)\">查看");
		assertHas(get(ES + "?method=lookelesort&eleSortId=" + child), "<td>子分类</td>", "<td>上级分类</td><td>顶层A</td>");
		assertHas(get(ES + "?method=editEleSort&eleSortId=" + a), "value=\"updateElesort\"", "value=\"顶层A\"", "value=\"2\"");
		// The update sets sequence 5 and a new name, and the response is the list showing it.
		assertHas(post(ES, "method", "updateElesort", "P_PARENT_ID", "0", "P_ELE_SORT_ID", a, "P_ELE_SORT_NAME", "顶层A改",
				"P_ELE_SORT_DESC", "", "P_SEQ_NUM", "5"), "数据元分类修改成功", ">顶层A改</a>");

		// 删除分类：其数据元一并删除
		String b = sortId("顶层B");
		post(ES, "method", "createDataEle", "P_ELE_SORT_ID", b, "P_DATA_ELE_ID", "B01", "P_ELE_NAME_ZH", "乙元");
		// B's one data element is listed under it before the delete and gone after.
		assertEquals(1, rows(get(ES + "?method=codelist&ELE_SORT_ID=" + b)));
		String left = get(ES + "?method=deleteElesort&p_PARENT_ID=0&deleteuuid=%23" + b);
		assertHas(left, "数据元分类删除成功");
		assertFalse(left.contains(">顶层B</a>"));
		assertEquals(0, rows(get(ES + "?method=codelist&ELE_SORT_ID=" + b)));
	}

	/**
	 * Adds a data element of type 字符 whose definition is the Chinese name plus 的定义.
	 */
	private String ele(String sort, String id, String zh, String en) throws Exception {
		return post(ES, "method", "createDataEle", "P_ELE_SORT_ID", sort, "P_DATA_ELE_ID", id, "P_ELE_NAME_ZH", zh, "P_ELE_NAME_EN", en,
				"P_DEFINITION", zh + "的定义", "P_DATA_TYPE", "字符");
	}

	@Test
	public void dataElements() throws Exception {
		sort("0", "元素分类", "9");
		String s = sortId("元素分类");
		assertHas(get(ES + "?method=addDataEle&eleSortId=" + s), "value=\"createDataEle\"", "name=\"P_ELE_SORT_ID\" value=\"" + s + "\"");
		assertHas(ele(s, "DE03", "姓名", "name"), "数据元添加成功", "<td>姓名</td>");
		ele(s, "DE01", "性别", "sex");
		ele(s, "DE02", "年龄", "age");
		// Ids descending run DE03, DE02, DE01, so page 2 of size 2 holds DE01.
		String page2 = get(ES + "?method=codelist&ELE_SORT_ID=" + s + "&compositor=DATA_ELE_ID&ordertype=desc&page=2&pageSize=2");
		assertEquals(1, rows(page2));
		assertHas(page2, "<td>DE01</td>");
		// The empty Chinese name is ignored, and ag matches only age among name, sex and age.
		String age = get(ES + "?method=codelist&ELE_SORT_ID=" + s + "&p_ELE_NAME_ZH=&p_ELE_NAME_EN=ag");
		assertEquals(1, rows(age));
		// The key comes from the edit link, where & is written &amp;.
		String u = find(age, "UUID=(\\w+)&amp;eleSortId=\\w+\">修改");
		// action=view gives a read-only page; without it the edit form posts editSaveDataEle.
		assertHas(get(ES + "?method=editDataEle&action=view&UUID=" + u + "&eleSortId=" + s), "<td>年龄</td>", "<td>年龄的定义</td>");
		assertHas(get(ES + "?method=editDataEle&UUID=" + u + "&eleSortId=" + s), "value=\"editSaveDataEle\"", "value=\"年龄\"",
				">年龄的定义</textarea>");
		assertHas(post(ES, "method", "editSaveDataEle", "P_UUID", u, "P_ELE_SORT_ID", s, "P_DATA_ELE_ID", "DE02", "P_ELE_NAME_ZH", "年龄二",
				"P_ELE_NAME_EN", "age", "P_DEFINITION", ""), "数据元修改成功", "<td>年龄二</td>");
		// The delete returns the category's list with the two other elements.
		String rest = get(ES + "?method=deleteDataEle&eleSortId=" + s + "&deleteuuid=%23" + u);
		assertHas(rest, "数据元删除成功");
		assertEquals(2, rows(rest));
	}

	@Test
	public void projects() throws Exception {
		for (String n : new String[] { "项目甲", "项目乙", "项目丙" }) {
			post(PS, "method", "edit", "P_ID", "", "P_NAME", n, "P_MANAGER", "张三", "P_REMARK", n + "说明");
		}
		// 空的条件不参与查询
		String page2 = get(PS + "?P_MANAGER=" + enc("张三") + "&P_NAME=&page=2&pageSize=2");
		assertEquals(1, rows(page2));
		String one = get(PS + "?P_NAME=" + enc("项目甲"));
		assertEquals(1, rows(one));
		String id = find(one, "ID=(\\w+)\">项目甲</a>");
		assertHas(get(PS + "?method=toadd&ID=" + id), "name=\"P_ID\">" + id + "</textarea>", "value=\"项目甲\"", "value=\"张三\"",
				"value=\"项目甲说明\"");
		// Saving with the id updates the record: manager 李四, and the empty remark replaces the old
		// one.
		String list = post(PS, "method", "edit", "P_ID", id, "P_NAME", "项目甲", "P_MANAGER", "李四", "P_REMARK", "");
		assertHas(list, ">项目甲</a>");
		String form = get(PS + "?method=toadd&ID=" + id);
		assertHas(form, "value=\"李四\"");
		assertFalse(form.contains("项目甲说明"));
	}

	@Test
	public void projectThatCannotBeStoredGetsAnError() throws Exception {
		// 负责人最长50字
		post(PS, "method", "edit", "P_ID", "", "P_NAME", "项目丁", "P_MANAGER", "张".repeat(51));
		assertEquals(500, status);
	}
}
