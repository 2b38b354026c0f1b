package hx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.Callable;

import org.junit.Test;

import hx.WebTestBase;

/**
 * Two nodes on loopback, both with their cluster settings (src/test/cluster/node1 at base.url, node2 at node2.url):
 * what the program does on node1 over HTTP reaches node2.
 */
public class ClusterIT extends WebTestBase {

	/**
	 * client2 keeps its own cookies, so its node2 session stays apart from the node1 session of
	 * the inherited client.
	 */
	private final HttpClient client2 = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@Test
	public void aGrantOnNode1ClearsNode2AndItsOwnLoginKeepsItsRoles() throws Exception {
		// Logging in on node2 before the grant changes makes node2 hold admin's roles, which the
		// change must then reach.
		assertTrue(login2("admin", "123456", "0").contains("登录成功"));
		assertEquals(200, node2("/role/empowerFun.do?id=ADMIN"));
		// admin also logs in on node1, which announces it to node2
		post("/login.do", "u", "admin", "p", "123456", "t", "0", "v", "");
		// Each code is prefixed with '#', so removing "#TEST_ROLE" takes out just that grant and
		// the finally block can post the full list back.
		String funs = sql("SELECT GROUP_CONCAT(CONCAT('#', FUN_CODE) SEPARATOR '') FROM WB_ROLE_FUN WHERE ROLE_CODE='ADMIN'");
		try {
			assertEquals("1", post("/ajax/empower/empower", "type", "roleEmpower", "role_code", "ADMIN", "fun_codes",
					funs.replace("#TEST_ROLE", "")));
			// Node2 is told in a thread of its own, so the 403 is polled rather than checked once.
			until(() -> node2("/test/role.do") == 403);
			// The login on node2 still has its roles after the clear, so the empower page keeps
			// answering 200.
			assertEquals(200, node2("/role/empowerFun.do?id=ADMIN"));
		} finally {
			// Restores every grant even when an assertion fails, since other tests rely on
			// TEST_ROLE.
			post("/ajax/empower/empower", "type", "roleEmpower", "role_code", "ADMIN", "fun_codes", funs);
		}
		until(() -> node2("/test/role.do") == 200);
	}

	@Test
	public void aUserRegisteredOnNode1LogsInOnBothNodes() throws Exception {
		// both nodes have loaded their lists of user names
		assertTrue(post("/login.do", "u", "cluster1", "p", "1", "t", "1", "v", "").contains("title=\"1001\""));
		assertTrue(login2("cluster1", "1", "1").contains("title=\"1001\""));
		post("/user/doRegist.do", "seat", "北京", "username", "cluster1", "pass1", "123456", "pass2", "123456",
				"fullname", "集群", "mobile", "13900000021");
		post("/personal/changeState.do", "checkuuid", "cluster1", "state", "0");
		String md5 = "e10adc3949ba59abbe56e057f20f883e"; // PASS1 of the registration: MD5 of 123456
		assertTrue(post("/login.do", "u", "cluster1", "p", md5, "t", "1", "v", "").contains("cluster1（集群）"));
		until(() -> login2("cluster1", md5, "1").contains("cluster1（集群）"));
	}

	@Test
	public void aClearWithoutCacheNameEmptiesNode2sCaches() throws Exception {
		assertTrue(login2("admin", "123456", "0").contains("登录成功"));
		assertEquals(200, node2("/test/role.do"));
		// node2 keeps the grants in its cache BZ.FUNCTION until it is cleared
		sql("DELETE FROM WB_ROLE_FUN WHERE ROLE_CODE='ADMIN' AND FUN_CODE='TEST_ROLE'");
		try {
			// No cache name is given, so every node2 cache is emptied and the grants are read
			// again from the table.
			node2("/cacheClear?from=node1&to=node2");
			assertEquals(403, node2("/test/role.do"));
		} finally {
			sql("INSERT INTO WB_ROLE_FUN (ROLE_CODE, FUN_CODE) VALUES ('ADMIN', 'TEST_ROLE')");
			// Cleared again after the row is back, so node2 reloads the restored grant.
			node2("/cacheClear?from=node1&to=node2");
		}
		assertEquals(200, node2("/test/role.do"));
	}

	private String login2(String u, String p, String t) throws Exception {
		return client2.send(HttpRequest.newBuilder(URI.create(NODE2 + "/login.do"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("u=" + u + "&p=" + p + "&t=" + t + "&v=")).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** GET on node2, its status */
	private int node2(String path) throws Exception {
		return client2.send(HttpRequest.newBuilder(URI.create(NODE2 + path)).build(), HttpResponse.BodyHandlers.discarding())
				.statusCode();
	}

	/** the other node is told in a thread of its own: wait up to 10 s */
	private static void until(Callable<Boolean> condition) throws Exception {
		// At most 100 checks 100 ms apart, about 10 s; the call after the loop makes the assertion
		// see the final state.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}
}
