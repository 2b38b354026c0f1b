/*
 * Works the function and role pages and the empower AJAX endpoints as admin, who logs in before
 * every test. Results are read from the returned JSON fragments, XML or plain text. Grants are
 * sent as separated code strings: role codes with a leading comma, function codes each prefixed by
 * '#'. The last two tests check that a grant takes effect for user1 only after a fresh login, and
 * that a role grant which fails keeps the old grants.
 */
package hx.web.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import hx.WebTestBase;

/**
 * Functions, roles and grants: the tree and list pages, role store/delete, role and user grants, and a grant reaching
 * the permission check of the next login.
 */
public class RoleIT extends WebTestBase {

	/**
	 * Ins_ROLE_C is the new code and parent its PARENT_CODE. The reply is the stored row as JSON,
	 * or the bare text ROLE_CODE_MULTIPLE for a code already present.
	 */
	private String storeRole(String pString, String c, String parent) throws Exception {
		return post("/ajax/role/role", "ACTION", "store", "Ins_STORE", "add", "Ins_P_STRING", pString, "Ins_ROLE_C", c,
				"Ins_ROLE_NAME", "测试组", "Ins_ROLE_TYPE", "1", "Ins_PARENT_CODE", parent, "Ins_PNO", "9");
	}

	@Before
	public void logIn() throws Exception {
		post("/login.do", "u", "admin", "p", "123456", "t", "0", "v", "");
	}

	@Test
	public void treesAndListsOfFunctionsAndRoles() throws Exception {
		String tree = get("/fun/treeFun.do");
		assertTrue(tree, tree.contains("\"id\":\"SYS_EMPOWER\"") && tree.contains("\"pid\":\"SYS\"")
				&& tree.contains("/backend/fun/listFun.do?id=SYS\""));
		String list = get("/fun/listFun.do?id=SYS");
		assertTrue(list, list.contains("SYS_EMPOWER") && !list.contains("TEST_ROLE"));
		tree = get("/role/treeRole.do");
		assertTrue(tree, tree.contains("\"id\":\"OPER01\"") && tree.contains("\"pid\":\"OPER\"")
				&& tree.contains("/backend/role/listRole.do?id=0\""));
		list = get("/role/listRole.do?id=OPER");
		assertTrue(list, list.contains("OPER01") && !list.contains("ADMIN"));
	}

	@Test
	public void storeRefuseADuplicateAndDeleteWithChildren() throws Exception {
		// The code is stored upper-cased, so the later "QA" counts as a duplicate of "qa".
		assertTrue(storeRole("", "qa", "0").contains("\"ROLE_CODE\":\"QA\""));
		assertEquals("ROLE_CODE_MULTIPLE", storeRole("", "QA", "0"));
		// a quote in the code: the duplicate is still found
		assertTrue(storeRole("QA", "'1", "QA").contains("\"PARENT_CODE\":\"QA\""));
		assertEquals("ROLE_CODE_MULTIPLE", storeRole("QA", "'1", "QA"));
		// The quote comes back HTML-escaped on the store page.
		assertTrue(get("/role/storeRole.do?id=QA").contains("QA&#039;1"));
		assertEquals("<boolean value=\"true\"></boolean>", post("/ajax/role/role", "ACTION", "del", "Ins_P_STRING", "",
				"Ins_ROLE_C", "QA"));
		// The prefix lacks its closing quote, so it also matches the child QA'1; the check
		// therefore covers the children as well.
		assertFalse(get("/role/treeRole.do").contains("\"id\":\"QA"));
	}

	@Test
	public void grantRolesToEachKindOfUserAndReadThemBack() throws Exception {
		String[][] users = { { "1", "user1", ",OPER" }, { "2", "uhhu1", ",OPER" }, { "3", "ORGAN1", ",OPER,OPER01" },
				{ "4", "admin", ",ADMIN,OPER" } };
		for (String[] u : users) {
			// A successful grant answers with the plain text 1.
			assertEquals("1", post("/ajax/empower/empower", "type", "userEmpower", "usertype", u[0], "id", u[1],
					"role_codes", u[2]));
			// haveRole answers without the leading comma: ",OPER,OPER01" comes back as
			// "OPER,OPER01".
			assertEquals(u[2].substring(1), post("/ajax/empower/user", "type", "haveRole", "usertype", u[0], "id", u[1]));
		}
		String tree = post("/ajax/empower/user", "type", "tree");
		for (String s : new String[] { "\"id\":\"03\"", "\"pid\":\"03\"", "\"id\":\"uhhu1\"", "\"id\":\"ORGAN1\"" }) {
			assertTrue(tree, tree.contains(s));
		}
	}

	@Test
	public void aGrantReachesTheNextLogin() throws Exception {
		post("/login.do", "u", "user1", "p", "123456", "t", "1", "v", "");
		get("/role/empowerFun.do?id=OPER01");
		// user1 holds no grant for this page yet.
		assertEquals(403, status);
		// a function of type 2 (TEST_OPEN) needs no role
		assertTrue(get("/test/open.do").contains("<h2>Back end</h2>"));
		assertEquals("1", post("/ajax/empower/empower", "type", "roleEmpower", "role_code", "OPER01", "fun_codes",
				"#SYS#SYS_EMPOWER"));
		assertEquals("1", post("/ajax/empower/empower", "type", "userEmpower", "usertype", "1", "id", "user1",
				"role_codes", ",OPER01"));
		// Logs in again so the new grants are picked up.
		post("/login.do", "u", "user1", "p", "123456", "t", "1", "v", "");
		String page = get("/role/empowerFun.do?id=OPER01");
		assertEquals(200, status);
		// The page lists the granted function codes as a comma-wrapped string: "#SYS#SYS_EMPOWER"
		// becomes ",SYS,SYS_EMPOWER,".
		assertTrue(page, page.contains("\",SYS,SYS_EMPOWER,\""));
	}

	@Test
	public void aFailedRoleGrantKeepsTheOldGrants() throws Exception {
		assertEquals("1", post("/ajax/empower/empower", "type", "roleEmpower", "role_code", "QE", "fun_codes", "#SYS"));
		// a function code longer than its column (40): the delete of the old grants is rolled back
		assertEquals("<ERRORS>\n</ERRORS>", post("/ajax/empower/empower", "type", "roleEmpower", "role_code", "QE",
				"fun_codes", "#" + "F".repeat(41)));
		// SYS from the first grant is still there.
		assertTrue(get("/role/empowerFun.do?id=QE").contains("\",SYS,\""));
	}
}
