/*
 * Posts and gets against the running application: the resubmit guard, the three Ajax entry points,
 * and which Ajax classes answer before and after a login through /login.do.
 */
package hx.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import hx.WebTestBase;

/**
 * The resubmit guard, the three Ajax routes.
 */
public class ControlJobsIT extends WebTestBase {

	private static final String MAIN = "<h2>Back end</h2>";

	@Test
	public void resubmittedFormIsRefused() throws Exception {
		// The same token is posted twice: the first request reaches the page and the second gets
		// the refusal, so a token serves once.
		assertTrue(post("/common/main.do", "RESUBMIT_TOKEN", "form1", "form1", "v1").contains(MAIN));
		assertTrue(post("/common/main.do", "RESUBMIT_TOKEN", "form1", "form1", "v1").contains("重复提交"));
	}

	@Test
	public void eachAjaxRouteAnswersItsModule() throws Exception {
		post("/login.do", "u", "admin", "p", "123456", "t", "0", "v", "");
		// After the login the path route answers a POST, while a GET of the same path is refused
		// with 403.
		assertEquals("ok", post("/ajax/test/test"));
		get("/ajax/test/test");
		assertEquals(403, status);
		assertEquals("ok", post("/ajax.do", "className", "hx.test.ajax.AjaxTest"));
		assertEquals("ok", get("/ajaxExecuteServlet?className=hx.test.ajax.AjaxTest"));
		// AjaxUser through the servlet route gives an empty body.
		assertEquals("", get("/ajaxExecuteServlet?className=hx.web.empower.AjaxUser"));
	}

	@Test
	public void withoutALoginOnlyTheExceptUrlClassesRun() throws Exception {
		post("/ajax/empower/empower", "type", "userEmpower", "usertype", "1", "id", "user2", "role_codes", ",ADMIN");
		assertEquals(403, status);
		post("/ajax/role/role", "ACTION", "del", "Ins_P_STRING", "", "Ins_ROLE_C", "OPER01");
		assertEquals(403, status);
		// The code set answers without a login, as JSON keyed by set id and then by code value.
		JSONObject json = new JSONObject(get("/ajax.do?className=hx.code.AjaxCode&codeSortId=SEX"));
		assertEquals("男", json.getJSONObject("SEX").getJSONObject("1").getString("name"));
		post("/login.do", "u", "admin", "p", "123456", "t", "0", "v", "");
		// The role tree still lists OPER01, so the refused del above removed nothing.
		assertEquals("", post("/ajax/empower/user", "type", "haveRole", "usertype", "1", "id", "user2"));
		assertTrue(get("/role/treeRole.do").contains("\"id\":\"OPER01\""));
	}
}
