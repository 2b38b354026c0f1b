/*
 * Runs the self-service user pages end to end and checks both the returned HTML and the WB_USER
 * row, read through user with a plain SQL query. Registration takes two posts, doRegist then
 * authValid. Password and account recovery take two posts each: a lookup that shows the masked
 * phone, then a result post that sets USER_STATE to 9. The tests rely on the check code 1234 being
 * accepted and 0000 being refused.
 */
package hx.web.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import hx.WebTestBase;

/**
 * Self-service user (/user/*.do): registration with the medical binding, binding by the logged-in user, finding the
 * password (by name) and the account (by card number) to the masked phone and state 9; one refusal of each flow.
 */
public class UserIT extends WebTestBase {

	/** the columns cols of the WB_USER row name, joined with '|' */
	private static String user(String name, String cols) throws Exception {
		// cols is pasted into the statement while the name is bound as a parameter. CONCAT_WS
		// skips NULL columns, so a null shifts the later values left instead of leaving an empty
		// slot.
		return sql("SELECT CONCAT_WS('|'," + cols + ") FROM WB_USER WHERE USERNAME=?", name);
	}

	private String register(String name, String mobile) throws Exception {
		return post("/user/doRegist.do", "seat", "北京", "username", name, "pass1", "abc123", "pass2", "abc123",
				"fullname", "新用户", "mobile", mobile);
	}

	@Test
	public void registrationBindsTheMedicalDataOfTheNewUser() throws Exception {
		assertTrue(get("/user/regist.do").contains("/backend/user/doRegist.do"));
		String page = register("reg1", "13900000001");
		// A successful first step leads to the authValid form, which carries the chosen user name.
		assertTrue(page, page.contains("/backend/user/authValid.do") && page.contains("value=\"reg1\""));
		page = post("/user/authValid.do", "username", "reg1", "FULLNAME", "新用户", "sex", "2", "CARD_NUMBER", "C100",
				"MEDICAL_NUMBER", "M100");
		assertTrue(page, page.contains("reg1 注册成功"));
		// After registration and binding, the row holds state 8 and MEDICAL_VERIFY 0, and PASS1 is
		// not stored as the typed abc123.
		assertEquals("e99a18c428cb38d5f260853678922e03|8|0|新用户|2|C100|M100",
				user("reg1", "PASS1,USER_STATE,MEDICAL_VERIFY,FULLNAME,SEX,CARD_NUMBER,MEDICAL_NUMBER"));
		// the name is taken
		assertTrue(register("reg1", "13900000009").contains("注册失败"));
		// The refused registration left the first user's mobile unchanged.
		assertEquals("13900000001", user("reg1", "MOBILE"));
	}

	@Test
	public void findPasswordShowsTheMaskedPhoneAndSetsState9() throws Exception {
		register("reg2", "13900000002");
		// An unknown name and a wrong check code are both reported on the same page.
		String page = post("/user/userValid.do", "LOGONID", "nobody", "PICCHECKCODE", "0000");
		assertTrue(page, page.contains("账号不存在。") && page.contains("验证码不正确。") && page.contains("/backend/user/userValid.do"));
		assertTrue(get("/user/forgotPwd.do").contains("/backend/user/userValid.do"));
		page = post("/user/userValid.do", "LOGONID", "reg2", "PICCHECKCODE", "1234");
		// The phone is masked to its first three and last four digits: 13900000002 shows as
		// 139****0002.
		assertTrue(page, page.contains("<span id=\"phone\">139****0002</span>") && page.contains("/backend/user/setResult.do"));
		page = post("/user/setResult.do", "USERNAME", "reg2", "MOBILE", "13900000002", "PHONE", "139****0002", "CHECKCODE", "1");
		assertTrue(page, page.contains("找回密码操作成功"));
		assertEquals("9", user("reg2", "USER_STATE"));
	}

	@Test
	public void activeMedResultBindsTheLoggedInUserWhoseAccountIsThenFoundByCard() throws Exception {
		post("/login.do", "u", "user4", "p", "123456", "t", "1", "v", "");
		// (?s) lets . cross line breaks, since matches() has to cover the whole page.
		assertTrue(get("/user/frontMember.do").matches("(?s).*<p id=\"greeting\">您好，现在是\\d+点</p>.*"));
		assertTrue(get("/user/activeMedical.do").contains("/backend/user/activeMedResult.do"));
		assertTrue(post("/user/activeMedResult.do", "CARD_NUMBER", "K4001", "MEDICAL_NUMBER", "M4001").contains("绑定医保卡操作成功"));
		assertEquals("K4001|M4001|赵七", user("user4", "CARD_NUMBER,MEDICAL_NUMBER,FULLNAME"));
		// find the account by the card number: the medical data of a new user is not verified yet
		register("reg3", "13900000003");
		post("/user/authValid.do", "username", "reg3", "CARD_NUMBER", "C300");
		// authValid left MEDICAL_VERIFY at 0 for reg3, so the lookup by card C300 is refused.
		// K4001, bound through activeMedResult, is accepted below.
		assertTrue(post("/user/phoneValid.do", "LOGONID", "C300", "PICCHECKCODE", "1234").contains("医保卡尚未验证。"));
		assertTrue(get("/user/codeValid.do").contains("/backend/user/phoneValid.do"));
		String page = post("/user/phoneValid.do", "LOGONID", "K4001", "PICCHECKCODE", "1234");
		// Same masking: 13800000005 shows as 138****0005.
		assertTrue(page, page.contains("<span id=\"phone\">138****0005</span>") && page.contains("/backend/user/userResult.do"));
		page = post("/user/userResult.do", "USERNAME", "user4", "MOBILE", "13800000005", "PHONE", "138****0005", "CHECKCODE", "1");
		assertTrue(page, page.contains("找回账号操作成功"));
		assertEquals("9", user("user4", "USER_STATE"));
	}
}
