/*
 * Checks CodeList lookups on the four-code tree from tree(): joined names, full names along the
 * parent chain, children by parent value and the JSON rows for a tree widget.
 */
package hx.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;

public class CodeListTest {

	public static CodeList tree() {
		CodeList cl = new CodeList();
		// Each row is value, name, parent value; "1" has parent "0" and "2" has null, and
		// childrenByParent expects both as top-level codes.
		String[][] rows = { { "1", "浙江", "0" }, { "11", "杭州", "1" }, { "111", "西湖", "11" }, { "2", "江苏", null } };
		for (String[] r : rows) {
			Code c = new Code();
			c.setValue(r[0]);
			c.setName(r[1]);
			c.setParentValue(r[2]);
			cl.add(c);
		}
		return cl;
	}

	@Test
	public void namesAndFullNames() {
		CodeList cl = tree();
		assertEquals("西湖,江苏", cl.getNames("111,2")[0]);
		assertEquals("浙江-杭州-西湖", cl.getFullName("111", "-"));
		// An unknown value gives an empty full name but a null Code.
		assertEquals("", cl.getFullName("9", "-"));
		assertNull(cl.getCodeByValue("9"));
	}

	@Test
	public void childrenByParent() {
		CodeList cl = tree();
		CodeList top = cl.findCodeListByParentId(null);
		assertEquals(2, top.size());
		top.clear();
		assertEquals(4, cl.size());
		assertEquals("杭州", cl.findCodeListByParentId("1").get(0).getName());
	}

	@Test
	public void treeAsJson() {
		// Index 2 is code 111: its url is the base joined to "?id=" and the value, and check
		// follows the "true" argument; with a null base the rows have no url key.
		JSONArray a = new JSONArray(tree().toJSON("true", "fun/listFun.do", "mainFrame1"));
		assertEquals(4, a.length());
		assertEquals("11", a.getJSONObject(2).getString("pid"));
		assertEquals("fun/listFun.do?id=111", a.getJSONObject(2).getString("url"));
		assertEquals(true, a.getJSONObject(2).getBoolean("check"));
		assertEquals(false, new JSONArray(tree().toJSON("false", null, null)).getJSONObject(0).has("url"));
	}
}
