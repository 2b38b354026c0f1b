package hx.web.userManagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import hx.WebTestBase;

/**
 * User management, the same flow for each kind of user (/system, /socialAgency, /merchant, /personal): add, list with a
 * filter, order and paging, show, edit, change state, reset password, delete. Personal users have no add; theirs come
 * from the installer (umla, umlb, umx). umx is also in WB_USER, whose names the login asks first, so every kind can log
 * in as umx after the reset; /personal comes last, as its delete takes umx out of WB_USER.
 */
@RunWith(Parameterized.class)
public class UserManagementIT extends WebTestBase {

	/**
	 * Each row is: namespace, key parameter of show.do, login type t, key field, name field, extra
	 * add fields (null means no add), extra mod fields.
	 */
	@Parameters(name = "{0}")
	public static Object[][] kinds() {
		return new Object[][] {
				{ "/system", "userName", "0", "USERNAME", "FULLNAME", new String[] { "R_STORE", "add", "R_PASS1", "123456" }, new String[] { "R_STORE", "mod" } },
				{ "/socialAgency", "organId", "3", "ORGAN_ID", "ORGAN_NAME", new String[] { "R_ORGAN_ID", "", "R_PASS2", "123456" }, new String[0] },
				{ "/merchant", "UserName", "2", "USERNAME", "UHHU_NAME", new String[] { "R_STORE", "add", "R_PASS2", "123456" }, new String[] { "R_STORE", "mod" } },
				{ "/personal", "UserName", "1", "USERNAME", "FULLNAME", null, new String[0] } };
	}

	private final String ns, showParam, loginType, keyField, nameField;
	private final String[] addFields, modFields;

	public UserManagementIT(String ns, String showParam, String loginType, String keyField, String nameField, String[] addFields,
			String[] modFields) {
		this.ns = ns;
		this.showParam = showParam;
		this.loginType = loginType;
		this.keyField = keyField;
		this.nameField = nameField;
		this.addFields = addFields;
		this.modFields = modFields;
	}

	private void add(String user) throws Exception {
		if (addFields != null) {
			// The name field is set to the user name plus 名, e.g. umla名.
			List<String> f = new ArrayList<String>(Arrays.asList("R_USERNAME", user, "R_" + nameField, user + "名"));
			f.addAll(Arrays.asList(addFields));
			post(ns + "/save.do", f.toArray(new String[0]));
		}
	}

	/** the key of the user's row (its checkbox value) in the list */
	private String key(String user) throws Exception {
		// Rows are found by the checkbox's title, so the key is read from the list rather than
		// taken to equal the user name.
		Matcher m = Pattern.compile("name=\"ids\" value=\"([^\"]+)\" title=\"" + user + "\"")
				.matcher(post(ns + "/list.do", "r_USERNAME", user));
		// Fails when the filtered list has no row for this user.
		assertTrue(ns + " " + user, m.find());
		return m.group(1);
	}

	private String show(String key, String type) throws Exception {
		return get(ns + "/show.do?type=" + type + "&" + showParam + "=" + key);
	}

	@Test
	public void addListShowAndEdit() throws Exception {
		add("umla");
		add("umlb");
		// The filter uml matches umla and umlb; sorted by USERNAME descending with one row per
		// page, umlb is on page 1 and umla on page 2.
		String page = post(ns + "/list.do", "r_USERNAME", "uml", "pageSize", "1", "page", "2", "compositor", "USERNAME", "ordertype", "desc");
		assertTrue(page, page.contains("title=\"umla\"") && !page.contains("title=\"umlb\""));
		String key = key("umla");
		assertTrue(show(key, "show").contains("<td>umla</td>"));
		assertTrue(show(key, "mod").contains("name=\"R_" + nameField + "\""));
		// The row is addressed by the key read from the list, and the name is changed.
		List<String> f = new ArrayList<String>(Arrays.asList("R_" + keyField, key, "R_" + nameField, "改后的名称"));
		f.addAll(Arrays.asList(modFields));
		// The save answer must already show the new name.
		assertTrue(post(ns + "/save.do", f.toArray(new String[0])).contains("改后的名称"));
		assertTrue(show(key, "show").contains("<td>改后的名称</td>"));
	}

	@Test
	public void changeStateResetPasswordAndDelete() throws Exception {
		add("umx");
		String key = key("umx");
		// State 1 is shown as 注销 on the show page, the edit page and the list.
		post(ns + "/changeState.do", "checkuuid", key, "state", "1");
		assertTrue(show(key, "show").contains("id=\"state\">注销<"));
		assertTrue(show(key, "mod").contains("letter=\"\" selected>注销</option>"));
		assertTrue(post(ns + "/list.do", "r_USERNAME", "umx").contains("<td>注销</td>"));
		post(ns + "/resetPass.do", "checkuuid", key);
		assertTrue(show(key, "show").contains("id=\"state\">重置密码<"));
		// The state goes back to 0 before logging in, and the login uses 123456789, the password
		// it expects after the reset.
		post(ns + "/changeState.do", "checkuuid", key, "state", "0");
		assertTrue(post("/login.do", "u", "umx", "p", "123456789", "t", loginType, "v", "").contains("登录成功"));
		// del.do answers with the list, which must no longer hold umx.
		assertFalse(post(ns + "/del.do", "checkuuid", key).contains("title=\"umx\""));
		assertTrue(post(ns + "/list.do", "r_USERNAME", "umx").contains("没有记录"));
	}
}
