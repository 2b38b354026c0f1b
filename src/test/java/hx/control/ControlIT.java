/*
 * Requests pages from the running web application through WebTestBase, whose get returns the body
 * and leaves the response code in status.
 */
package hx.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import hx.WebTestBase;

public class ControlIT extends WebTestBase {

	@Test
	public void homePageAndInstallerCounts() throws Exception {
		assertTrue(get("/").contains("Back end"));
		String page = get("/setup?dbtype=mysql&create=1");
		// the tables exist already: every create fails and is counted
		assertTrue(page, page.contains("\\u6210\\u529f0\\u6761"));
	}

	@Test
	public void installerPagesLoadTheirJQuery() throws Exception {
		for (String page : new String[] { get("/setup?dbtype=mysql"), get("/setup.do?dbtype=mysql") }) {
			// The capture keeps the path from /resource/js/jquery on, so the file is fetched
			// without whatever prefix the src has; both the servlet path and its .do form are
			// checked.
			Matcher script = Pattern.compile("src=\"[^\"]*(/resource/js/jquery[^\"]*)\"").matcher(page);
			assertTrue(page, script.find());
			assertTrue(get(script.group(1)).startsWith("/*! jQuery v1.9.1"));
		}
	}

	@Test
	public void classLessActionForwardsToItsPage() throws Exception {
		assertTrue(get("/common/main.do").contains("<h2>Back end</h2>"));
	}

	@Test
	public void chainWithoutNamespaceReachesTheChainedAction() throws Exception {
		assertTrue(get("/common/home.do").contains("<h2>Back end</h2>"));
	}

	@Test
	public void directJspIsForbidden() throws Exception {
		String page = get("/jsp/common/main.jsp");
		// A direct request for a JSP is answered 403 with a page of its own.
		assertEquals(403, status);
		assertTrue(page.contains("禁止访问"));
	}

	@Test
	public void actionThatThrowsGetsTheErrPage() throws Exception {
		// The method named after "!" does not exist, so the page shows the exception's class name.
		String page = get("/setup!noSuchMethod.do");
		assertTrue(page.contains("发现错误"));
		assertTrue(page.contains("NoSuchMethodException"));
	}
}
