/*
 * Drives the code-table pages through WebTestBase's get and post and checks the returned HTML. ids
 * pulls the checkbox values of the listed rows in order, assertHas looks for literal fragments,
 * and addCode posts one new code. A sort has to be saved before codes are added to it. Each test
 * therefore first creates its own sort IDs (T9S, PG9A to PG9C, C9S, E9S) and does not read another
 * test's rows. Only the SEX check relies on seed data.
 */
package hx.web.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import hx.WebTestBase;

/** 码表维护（/code/*.do，CodeAction）：编码分类和编码的增删改查、清空、全部保存 */
public class CodeActionIT extends WebTestBase {

	/**
	 * Fails on the first missing fragment; the message carries that fragment and the whole page.
	 */
	private static void assertHas(String page, String... parts) {
		for (String s : parts) {
			assertTrue(s + " in\n" + page, page.contains(s));
		}
	}

	/** 列表中勾选框的值（分类编号或编码ID），按行的顺序 */
	private static List<String> ids(String page) {
		List<String> l = new ArrayList<String>();
		// \w+ matches only letters, digits and underscore, so a value holding any other character
		// is not collected.
		Matcher m = Pattern.compile("name=\"ids\" value=\"(\\w+)\"").matcher(page);
		while (m.find()) {
			l.add(m.group(1));
		}
		return l;
	}

	private String addCode(String sort, String value, String name, String pno) throws Exception {
		// An empty R_CODEID makes the save add a row, while the edit step below sends an existing
		// ID in the same field to update it. The returned page is the code list of the sort.
		return post("/code/codesave.do", "codesortId", sort, "R_CODEID", "", "R_CODEVALUE", value, "R_CODENAME", name,
				"R_PARENTCODEVALUE", "0", "R_PNO", pno, "R_PINYIN", "", "R_PYHEAD", "", "R_CODELETTER", "", "R_CODEDESC", "");
	}

	@Test
	public void sortAddEditShowDeleteWithItsCodes() throws Exception {
		assertHas(get("/code/sortadd.do"), "name=\"R_STORE\" value=\"add\"", "name=\"R_CODESORTNAME\"");
		String list = post("/code/sortsave.do", "R_STORE", "add", "R_CODESORTID", "T9S", "R_CODESORTNAME", "测试分类",
				"R_SORTDESC", "d");
		assertHas(list, "value=\"T9S\"", "测试分类"); // saving chains back to the list
		// An empty R_STORE saves over the existing sort T9S instead of adding a new one.
		post("/code/sortsave.do", "R_STORE", "", "R_CODESORTID", "T9S", "R_CODESORTNAME", "改后分类", "R_SORTDESC", "d2");
		assertHas(get("/code/sortshow.do?type=show&codesortId=T9S"), "<td>改后分类</td>", "<td>d2</td>");
		assertHas(get("/code/sortshow.do?type=mod&codesortId=T9S"), "name=\"R_STORE\" value=\"\"",
				"name=\"R_CODESORTID\" class=\"txt\" formTitle=\"分类编号\" readonly value=\"T9S\"", "value=\"改后分类\"");
		// The percent-encoded name filter must match only the renamed sort.
		assertEquals(List.of("T9S"), ids(get("/code/sortlist.do?r_CODESORTNAME=%E6%94%B9%E5%90%8E")));

		assertEquals(1, ids(addCode("T9S", "1", "甲", "1")).size());
		// Deleting the sort also removes its codes, as the next line checks.
		assertFalse(ids(post("/code/sortdel.do", "checkuuid", "T9S")).contains("T9S"));
		assertEquals(0, ids(get("/code/codelist.do?codesortId=T9S")).size());
		// Relies on the seed data holding exactly two SEX codes.
		assertEquals(2, ids(get("/code/codelist.do?codesortId=SEX")).size()); // other sorts keep their codes
	}

	@Test
	public void sortListFiltersPagesAndSorts() throws Exception {
		for (String id : new String[] { "PG9A", "PG9B", "PG9C" }) {
			post("/code/sortsave.do", "R_STORE", "add", "R_CODESORTID", id, "R_CODESORTNAME", "页" + id, "R_SORTDESC", "");
		}
		// The PG9 filter matches three sorts and pageSize is 2. Page 1 in the default order holds
		// A and B. In descending order the rows run C, B, A, so page 2 holds only A, and its
		// serial cell reads 3, continuing the count across pages.
		assertEquals(List.of("PG9A", "PG9B"), ids(get("/code/sortlist.do?r_CODESORTID=PG9&pageSize=2")));
		String page2 = get("/code/sortlist.do?r_CODESORTID=PG9&pageSize=2&page=2&compositor=CODESORTID&ordertype=desc");
		assertEquals(List.of("PG9A"), ids(page2));
		assertHas(page2, "<td class=\"serial\">3</td>", "name=\"ordertype\" value=\"desc\"");
	}

	@Test
	public void codesAddEditShowSaveAllDeleteAndEmpty() throws Exception {
		post("/code/sortsave.do", "R_STORE", "add", "R_CODESORTID", "C9S", "R_CODESORTNAME", "编码测试", "R_SORTDESC", "");
		// The add form carries the sort ID and an empty R_CODEID field.
		assertHas(get("/code/codeadd.do?codesortId=C9S"), "name=\"codesortId\" value=\"C9S\"", "name=\"R_CODEID\"></textarea>");
		addCode("C9S", "B", "乙", "2");
		List<String> ids = ids(addCode("C9S", "A", "甲", "1"));
		assertEquals(2, ids.size()); // ordered by PNO: 甲 then 乙
		// a is 甲 (PNO 1) and b is 乙 (PNO 2), though 乙 was added first.
		String a = ids.get(0), b = ids.get(1);
		assertEquals(List.of(b), ids(get("/code/codelist.do?codesortId=C9S&r_CODENAME=%E4%B9%99")));

		post("/code/codesave.do", "codesortId", "C9S", "R_CODEID", a, "R_CODEVALUE", "A", "R_CODENAME", "甲一",
				"R_PARENTCODEVALUE", "0", "R_PNO", "1", "R_PINYIN", "jia", "R_PYHEAD", "j", "R_CODELETTER", "", "R_CODEDESC", "x");
		assertHas(get("/code/codeshow.do?type=show&codesortId=C9S&codeId=" + a), "<td>甲一</td>", "<td>jia</td>", "<td>x</td>");
		assertHas(get("/code/codeshow.do?type=mod&codesortId=C9S&codeId=" + a), "name=\"R_CODEID\">" + a + "</textarea>",
				"value=\"甲一\"");

		// The Ins_ fields repeat once per row, in the same order. a gets PNO 5 and b gets PNO 3,
		// so the returned grid lists b before a.
		String grid = post("/code/saveallcode.do", "codesortId", "C9S", "Ins_CODEID", a, "Ins_CODENAME", "甲二",
				"Ins_PARENTCODEVALUE", "0", "Ins_PNO", "5", "Ins_PINYIN", "", "Ins_PYHEAD", "", "Ins_CODEID", b,
				"Ins_CODENAME", "乙二", "Ins_PARENTCODEVALUE", "0", "Ins_PNO", "3", "Ins_PINYIN", "yi", "Ins_PYHEAD", "y");
		assertEquals(List.of(b, a), ids(grid));
		assertHas(grid, "name=\"Ins_CODENAME\" class=\"txt\" formTitle=\"编码名称\" value=\"乙二\"", "value=\"甲二\"",
				"name=\"Ins_CODEID\">" + b + "</textarea>");

		assertEquals(List.of(a), ids(post("/code/codedel.do", "codesortId", "C9S", "checkuuid", b)));
		addCode("C9S", "C", "丙", "9");
		// emptyCode drops every code of the sort, including C, which was added just before.
		assertEquals(0, ids(post("/code/emptyCode.do", "codesortId", "C9S")).size());
		assertHas(get("/code/sortlist.do?r_CODESORTID=C9S"), "value=\"C9S\""); // emptying keeps the sort
	}

	@Test
	public void aFailingRowRollsBackTheWholeSaveAndShowsTheErrPage() throws Exception {
		post("/code/sortsave.do", "R_STORE", "add", "R_CODESORTID", "E9S", "R_CODESORTNAME", "出错测试", "R_SORTDESC", "");
		addCode("E9S", "B", "乙", "2");
		List<String> ids = ids(addCode("E9S", "A", "甲", "1"));
		// 第二行的名称超过列宽（200）
		String page = post("/code/saveallcode.do", "codesortId", "E9S", "Ins_CODEID", ids.get(0), "Ins_CODENAME", "甲二",
				"Ins_PARENTCODEVALUE", "0", "Ins_PNO", "1", "Ins_PINYIN", "", "Ins_PYHEAD", "", "Ins_CODEID", ids.get(1),
				"Ins_CODENAME", "乙".repeat(201), "Ins_PARENTCODEVALUE", "0", "Ins_PNO", "2", "Ins_PINYIN", "", "Ins_PYHEAD", "");
		// The error page is shown and the first row still reads 甲, not 甲二, so its update in the
		// same save was undone too.
		assertHas(page, "发现错误");
		assertHas(get("/code/codeshow.do?type=show&codesortId=E9S&codeId=" + ids.get(0)), "<td>甲</td>");
	}
}
