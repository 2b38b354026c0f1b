/*
 * Integration tests that drive the running webapp through WebTestBase's get and post and assert on
 * fragments of the returned HTML, JSON or XML. They also call UtilCode and UtilDataEle directly on
 * a test-database connection, and they rely on the code sorts, organisations and people the
 * installer loads. Rows added by lazyTreeChildrenAreWellFormedXml and
 * suggestShowsEmptyColumnAsNothing are deleted in finally blocks, so later tests see the installed
 * data.
 */
package hx.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import hx.WebTestBase;

/** 代码字典（UtilCode）、选择助手（HelperServlet、TreeServlet、CodeListServlet）、AjaxCode、智能提示（SearchServlet） */
public class CodeIT extends WebTestBase {

	private static void assertHas(String page, String... parts) {
		for (String s : parts) {
			// The message carries the whole page, so a failure shows what was returned.
			assertTrue(s + " in\n" + page, page.contains(s));
		}
	}

	/** x:tree 输出的一个节点 */
	private static String node(String value, String parent, String name, String select) {
		// The brace is left open so that trailing attributes still match. Example: node("11", "1",
		// "杭州", "1") gives {value:"11",parent:"1",name:"杭州",select:"1".
		return "{value:\"" + value + "\",parent:\"" + parent + "\",name:\"" + name + "\",select:\"" + select + "\"";
	}

	@Test
	public void dictionaryReadsStoredSort() throws Exception {
		try (Connection conn = connection()) {
			Map<String, CodeList> lists = UtilCode.getCodeLists(conn, "AREA", "SEX");
			assertEquals(6, lists.get("AREA").size());
			assertEquals("11", lists.get("AREA").getCodeByValue("111").getParentValue());
			assertEquals("女", lists.get("SEX").getCodeByValue("2").getName());
			assertEquals("杭州", UtilCode.getCodeName("AREA", "11", conn));
		}
	}

	@Test
	public void helperPagesForSortSqlAndClass() throws Exception {
		// 代码集：带上级名称显示已选的值
		assertHas(get("/HelperServlet?code=AREA&value=11&title=Area&parent=true&type=checkbox"), "<h3>Area</h3>",
				"已选：<span id=\"valueNames\">浙江-杭州</span>", node("11", "1", "杭州", "1"), node("1", "0", "浙江", "0"),
				"type:\"checkbox\"");
		// helperCode 中的 SQL：树保留上级（撤销的组织不在其中）
		String sql = get("/HelperServlet?code=SYS_ORGAN&value=ORG12");
		assertHas(sql, node("ORG11", "ORG1", "研发部", "0"), node("ORG12", "ORG1", "市场部", "1"), "已选：<span id=\"valueNames\">市场部</span>");
		assertFalse(sql.contains("撤销部门"));
		// 未配置的 SYS_ 代码：UtilHelper 自己的错误
		assertTrue(get("/HelperServlet?code=SYS_A").contains("key=SYS_A"));
		// status is set by the most recent get, here the SYS_A request.
		assertEquals(500, status);
		// IHelper 类：组织带图标、不可选
		String person = get("/HelperServlet?code=SYS_PERSON&value=ORG11");
		assertHas(person, node("ORG11", "ORG1", "研发部", "1"), "已选：<span id=\"valueNames\">研发部</span>");
		// (?s) lets the dot cross line breaks, and [^}]* keeps the match inside the ORG1 node's
		// braces.
		assertTrue(person.matches("(?s).*value:\"ORG1\",[^}]*canCheck:\"false\",icon:\"folder\".*"));
	}

	@Test
	public void lazyTreeFetchesChildrenAsXml() throws Exception {
		String page = get("/TreeServlet?code=AREA&sync=false&value=111");
		// 第一层和选中值所在的路径；路径上的节点和叶子标为已展开，其他节点的下级由 CodeListServlet 取
		assertHas(page, node("2", "0", "江苏", "0"), node("12", "1", "宁波", "0"), node("111", "11", "西湖区", "1"), "sync:\"false\"");
		// This is the same brace-bounded pattern, applied to node 11 on the selected path.
		assertTrue(page.matches("(?s).*value:\"11\",[^}]*rem:\"exception\".*"));
		assertFalse(page.contains("南京"));
		// Children that are not on the selected path come later as XML from CodeListServlet, keyed
		// by parentId.
		assertHas(get("/CodeListServlet?parentId=2"), "<nodes><node text=\"南京\" ", " id=\"21\" /></nodes>");
		assertHas(get("/CodeListServlet?parentId=1"), "id=\"11\" XMLData=\"CodeListServlet?parentId=11\"/>", "id=\"12\" />");
		// A node with no children gets this plain-text message instead of XML.
		assertEquals("该parentId下没有子节点", get("/CodeListServlet?parentId=12"));
	}

	@Test
	public void lazyTreesOfTwoUsersKeepTheirOwnChildren() throws Exception {
		get("/TreeServlet?code=AREA&sync=false");
		// A second CodeIT has its own HttpClient and cookie jar, so this tree load belongs to
		// another session; the first session must still get the AREA children.
		new CodeIT().get("/TreeServlet?code=SYS_ORGAN&sync=false");
		assertHas(get("/CodeListServlet?parentId=2"), "<nodes><node text=\"南京\" ");
	}

	@Test
	public void lazyTreeAddsSharedParentsOnce() throws Exception {
		String page = get("/TreeServlet?code=AREA&sync=false&value=111,11");
		// The number of pieces minus one counts occurrences. 111 and 11 both sit under 1, so its
		// child 12 must be written only once.
		assertEquals(1, page.split("value:\"12\",").length - 1);
	}

	@Test
	public void lazyTreeChildrenAreWellFormedXml() throws Exception {
		sql("INSERT INTO PUB_ORGAN (ID, CNAME, PARENT_ID, SEQ_NUM, STATUS) VALUES ('ORG21', '研发&测试', 'ORG2', 9, '1')");
		try {
			get("/TreeServlet?code=SYS_ORGAN&sync=false");
			// The & in the inserted name must come back escaped as &amp;.
			assertHas(get("/CodeListServlet?parentId=ORG2"), "<node text=\"研发&amp;测试\" ");
		} finally {
			sql("DELETE FROM PUB_ORGAN WHERE ID='ORG21'");
		}
	}

	@Test
	public void ajaxCodeGivesSortsAndHelpersAsJson() throws Exception {
		JSONObject json = new JSONObject(
				get("/ajaxExecuteServlet?className=hx.code.AjaxCode&codeSortId=SEX,AREA,SYS_ORGAN&helperCodeName=SYS_ORGAN"));
		assertEquals("男", json.getJSONObject("SEX").getJSONObject("1").getString("name"));
		assertEquals("1", json.getJSONObject("AREA").getJSONObject("12").getString("parentValue"));
		assertEquals("ORG1", json.getJSONObject("helper").getJSONObject("SYS_ORGAN").getJSONObject("ORG11").getString("parentValue"));
		// SYS_ 代码类别经 DefaultCode 交给 UtilHelper
		assertEquals(json.getJSONObject("helper").getJSONObject("SYS_ORGAN").keySet(), json.getJSONObject("SYS_ORGAN").keySet());
	}

	@Test
	public void suggestReturnsMatchingRowsUpToMax() throws Exception {
		// ext 的第0项代入 {0}（状态1），张五（状态2）不在其中
		String key = URLEncoder.encode("张", StandardCharsets.UTF_8);
		// smaxnum 1 limits the output to one div. The keyword is URL-encoded here and again inside
		// post.
		assertEquals("<div class='innerDivStyle' id='sug0' onmouseover='suggestover(this);'  onmouseout='suggestout(this);' "
				+ "title=\"张三13800000001\">张三13800000001</div>", post("/SearchServlet", "skey", "person", "keyword", key, "smaxnum", "1", "ext", "1"));
		String active = post("/SearchServlet", "skey", "person", "keyword", key, "smaxnum", "9", "ext", "1");
		// Splitting on the class marker counts the suggestion divs: two rows with status 1 match.
		assertEquals(2, active.split("class='innerDivStyle'").length - 1);
		// No match yields an empty body.
		assertEquals("", post("/SearchServlet", "skey", "person", "keyword", "zz", "smaxnum", "9", "ext", "1"));
	}

	@Test
	public void idsWithAQuoteFindTheirRows() throws Exception {
		// sql binds values as parameters, so the quote is stored as is; the checks below look
		// these rows up through AjaxCode, UtilCode and UtilDataEle.
		sql("INSERT INTO BZ_CODESORT (CODESORTID, CODESORTNAME) VALUES (?, ?)", "O'K", "引号");
		sql("INSERT INTO BZ_CODE (CODEID, CODESORTID, CODEVALUE, CODENAME, PNO) VALUES (?, ?, ?, ?, 1)", "OK1", "O'K", "1", "甲");
		sql("INSERT INTO BZ_DATA_ELE_SORT (ELE_SORT_ID, ELE_SORT_NAME) VALUES (?, ?)", "E'1", "引号分类");
		JSONObject json = new JSONObject(get("/ajaxExecuteServlet?className=hx.code.AjaxCode&codeSortId="
				+ URLEncoder.encode("O'K", StandardCharsets.UTF_8)));
		assertEquals("甲", json.getJSONObject("O'K").getJSONObject("1").getString("name"));
		try (Connection conn = connection()) {
			assertEquals("甲", UtilCode.getCodeName("O'K", "1", conn));
			assertEquals("引号分类", new UtilDataEle().loadDataEleSortById(conn, "E'1").getEleSortName());
		}
	}

	@Test
	public void suggestMouseOverCallsOnlyAPageFunction() throws Exception {
		String key = URLEncoder.encode("张", StandardCharsets.UTF_8);
		// A function-call value replaces the default handler, while other text falls back to
		// suggestover.
		assertTrue(post("/SearchServlet", "skey", "person", "keyword", key, "smaxnum", "1", "ext", "1", "sonmouseover", "myover(this);")
				.contains("onmouseover='myover(this);'"));
		// 其他文字不成为脚本：用默认的处理
		assertTrue(post("/SearchServlet", "skey", "person", "keyword", key, "smaxnum", "1", "ext", "1", "sonmouseover", "over me")
				.contains("onmouseover='suggestover(this);' "));
	}

	@Test
	public void suggestShowsEmptyColumnAsNothing() throws Exception {
		sql("INSERT INTO PUB_PERSON (PERSON_ID, CNAME, MOBILE, SEQ_NUM, PERSON_STATUS) VALUES ('PN', '王空', NULL, 9, '1')");
		try {
			String key = URLEncoder.encode("王空", StandardCharsets.UTF_8);
			// A NULL mobile leaves nothing after the name in either the title or the text.
			assertTrue(post("/SearchServlet", "skey", "person", "keyword", key, "smaxnum", "9", "ext", "1").endsWith("title=\"王空\">王空</div>"));
		} finally {
			sql("DELETE FROM PUB_PERSON WHERE PERSON_ID='PN'");
		}
	}
}
