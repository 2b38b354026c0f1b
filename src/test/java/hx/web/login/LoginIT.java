/*
 * Posts the login form with a user name, password and user type, and checks the page for the
 * greeting, the refusal message or a renewed session cookie.
 */
package hx.web.login;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.HttpCookie;

import org.junit.Test;

import hx.WebTestBase;

/**
 * Login (/login.do): the session user on success in a new session, the message of each refusal code, the form on GET.
 */
public class LoginIT extends WebTestBase {

	private String login(String u, String p, String t) throws Exception {
		// v is always sent empty here.
		return post("/login.do", "u", u, "p", p, "t", t, "v", "");
	}

	@Test
	public void loginSetsTheSessionUserAndShowsThePage() throws Exception {
		String page = login("user1", "123456", "1");
		assertTrue(page, page.contains("登录成功") && page.contains("user1（张三）"));
		// type 0: the system user of WB_SYSTEM
		assertTrue(login("admin", "123456", "0").contains("admin（系统管理员）"));
	}

	/** the session id the client holds */
	private String sessionId() {
		// The cast needs the client's cookie handler to be a CookieManager, and get() needs a
		// handler to be set at all.
		for (HttpCookie c : ((CookieManager) client.cookieHandler().get()).getCookieStore().getCookies()) {
			if (c.getName().equals("JSESSIONID")) {
				return c.getValue();
			}
		}
		return null;
	}

	@Test
	public void loginRenewsTheSession() throws Exception {
		get("/login.do");
		// The GET above opens a session first, so there is an ID to compare after the login.
		String before = sessionId();
		assertNotNull(before);
		assertTrue(login("user1", "123456", "1").contains("user1（张三）"));
		assertNotEquals(before, sessionId());
	}

	@Test
	public void eachRefusalShowsTheMessageOfItsCode() throws Exception {
		// Each row holds user, password, type and the expected code. The page must show that code
		// in the title and the text LoginMsg gives for it.
		String[][] cases = { { "nobody", "123456", "1", "1001" }, { "user1", "bad", "1", "1002" },
				{ "user3", "123456", "1", "1004" }, { "user2", "123456", "1", "1005" }, { "user1", "123456", "9", "1011" } };
		for (String[] c : cases) {
			String page = login(c[0], c[1], c[2]);
			assertTrue(page, page.contains("<p id=\"msg\" title=\"" + c[3] + "\">" + LoginMsg.getMsg(c[3]) + "</p>"));
		}
	}

	@Test
	public void getShowsTheLoginForm() throws Exception {
		String page = get("/login.do");
		// A plain GET renders the form, which posts to /backend/login.do, and shows no message
		// paragraph.
		assertTrue(page, page.contains("name=\"u\"") && page.contains("/backend/login.do") && !page.contains("id=\"msg\""));
	}
}
