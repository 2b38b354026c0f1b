package hx.web.userManagement;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import hx.WebTestBase;

/**
 * A merchant's IP record (/merchant/*IP.do, WB_UHHU_IP): the add page picks from the helper SYS_OTHERUHHU (merchants
 * without an IP record), list, show (private key present/absent), edit, delete; deleting a merchant removes its record.
 * The installer's merchant umk has a record with a private key.
 */
public class MerchantIPIT extends WebTestBase {

	@Test
	public void addListShowEditAndDeleteAnIPRecord() throws Exception {
		// The add page lists only merchants without an IP record, so the new merchant umip must
		// appear and the installer's umk, which already has one, must not.
		post("/merchant/save.do", "R_STORE", "add", "R_USERNAME", "umip", "R_UHHU_NAME", "商户三", "R_PASS2", "123456");
		String add = get("/merchant/addIP.do");
		assertTrue(add, add.contains("<option value=\"umip\"") && !add.contains("<option value=\"umk\""));
		post("/merchant/saveIP.do", "R_STORE", "add", "R_USERNAME", "umip", "R_IPADDRESS", "127.0.0.1", "R_IPDISABLE", "0");
		assertTrue(post("/merchant/IPlist.do", "r_USERNAME", "umip").contains("<td>127.0.0.1</td>"));
		// umip's record was saved without a private key, so it shows 无; umk's installer record has
		// one and shows 有.
		assertTrue(get("/merchant/showIP.do?type=show&UserName=umip").contains("id=\"privateKey\">无<"));
		assertTrue(get("/merchant/showIP.do?type=show&UserName=umk").contains("id=\"privateKey\">有<"));
		post("/merchant/saveIP.do", "R_STORE", "mod", "R_USERNAME", "umip", "R_IPADDRESS", "127.0.0.2", "R_IPDISABLE", "1");
		assertTrue(get("/merchant/showIP.do?type=mod&UserName=umip").contains("value=\"127.0.0.2\""));
		// The record is deleted by the merchant's user name, sent as deleteuuid.
		post("/merchant/delIP.do", "deleteuuid", "umip");
		assertTrue(post("/merchant/IPlist.do", "r_USERNAME", "umip").contains("没有记录"));
	}

	@Test
	public void deletingAMerchantRemovesItsIPRecord() throws Exception {
		post("/merchant/save.do", "R_STORE", "add", "R_USERNAME", "umid", "R_UHHU_NAME", "商户四", "R_PASS2", "123456");
		post("/merchant/saveIP.do", "R_STORE", "add", "R_USERNAME", "umid", "R_IPADDRESS", "127.0.0.1", "R_IPDISABLE", "0");
		assertTrue(post("/merchant/IPlist.do", "r_USERNAME", "umid").contains("title=\"umid\""));
		// This deletes the merchant itself through del.do, not delIP.do, so the IP record must go
		// with it.
		post("/merchant/del.do", "checkuuid", "umid");
		assertTrue(post("/merchant/IPlist.do", "r_USERNAME", "umid").contains("没有记录"));
	}
}
