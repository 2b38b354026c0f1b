package hx.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import hx.WebTestBase;

/**
 * The resubmit guard, the three Ajax routes.
 */
public class ControlJobsIT extends WebTestBase {

	private static final String MAIN = "<h2>Back end</h2>";

	@Test
	public void resubmittedFormIsRefused() throws Exception {
		assertTrue(post("/common/main.do", "RESUBMIT_TOKEN", "form1", "form1", "v1").contains(MAIN));
		assertTrue(post("/common/main.do", "RESUBMIT_TOKEN", "form1", "form1", "v1").contains("重复提交"));
	}

	@Test
	public void eachAjaxRouteAnswersItsModule() throws Exception {
		assertEquals("ok", post("/ajax/test/test"));
		get("/ajax/test/test");
		assertEquals(403, status);
		assertEquals("ok", post("/ajax.do", "className", "hx.test.ajax.AjaxTest"));
		assertEquals("ok", get("/ajaxExecuteServlet?className=hx.test.ajax.AjaxTest"));
		assertEquals("", get("/ajaxExecuteServlet?className=hx.web.empower.AjaxUser"));
	}
}
