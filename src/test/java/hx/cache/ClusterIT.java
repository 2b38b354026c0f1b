package hx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import hx.WebTestBase;
import hx.common.node.NodeInfo;
import hx.config.CommonConfig;
import hx.web.user.CacheUser;

/**
 * Two nodes on loopback: node1 at base.url (default settings) and node2 at node2.url (src/test/cluster/node2:
 * cluster=true, JCSClusterCache); their BZ_CLUSTERNODE rows are written here. This JVM sends as node1 (the nodeId of
 * its settings) through the Java API, to node2 only; node2 sends to node1 when a user logs in there.
 */
public class ClusterIT extends WebTestBase {

	private static final URI NODE2 = URI.create(System.getProperty("node2.url", "http://127.0.0.1:8082/backend"));

	private final HttpClient client2 = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeClass
	public static void clusterNodes() throws Exception {
		URI node1 = URI.create(BASE);
		sql("DELETE FROM BZ_CLUSTERNODE");
		String insert = "INSERT INTO BZ_CLUSTERNODE (NODEID, IPADDRESS, PORT, PROTOCOL, CONTEXTPATH, CLUSTERID) VALUES (?, ?, ?, 'http', ?, 1)";
		sql(insert, "node1", NODE2.getHost(), String.valueOf(node1.getPort()), node1.getPath());
		sql(insert, "node2", NODE2.getHost(), String.valueOf(NODE2.getPort()), NODE2.getPath());
		// the node list of this JVM (ServerNode reads BZ.NODE before the table, which it reaches through JNDI only)
		NodeInfo n = new NodeInfo();
		n.setProtocol("http");
		n.setIpAddress(NODE2.getHost());
		n.setPort(String.valueOf(NODE2.getPort()));
		n.setContextPath(NODE2.getPath());
		n.setTo("node2");
		n.setClusterId("1");
		UtilCache.getCache("BZ.NODE").putObject("node", Arrays.asList(n));
		CommonConfig.setCluster(true);
	}

	@Test
	public void clearAndRemoveOnOneNodeReachTheOtherButNotFromItself() throws Exception {
		assertEquals(200, node2("/test/open.do")); // node2 caches TEST_OPEN as type 2 (no check)
		Cache functions = new JCSClusterCache();
		functions.setCacheName("BZ.FUNCTION");
		try {
			sql("UPDATE WB_FUN SET FUN_TYPE='1' WHERE FUN_CODE='TEST_OPEN'");
			node2("/cacheClear?cacheName=BZ.FUNCTION&from=node2&to=node2");
			assertEquals(200, node2("/test/open.do")); // its own request: ignored
			functions.clear();
			until(() -> node2("/test/open.do") == 403);
		} finally {
			sql("UPDATE WB_FUN SET FUN_TYPE='2' WHERE FUN_CODE='TEST_OPEN'");
			functions.remove("function");
		}
		until(() -> node2("/test/open.do") == 200); // the key "function" alone
	}

	@Test
	public void newUserNameOnOneNodeIsKnownOnTheOther() throws Exception {
		assertTrue(login2("cluster1", "1").contains("title=\"1001\""));
		sql("INSERT INTO WB_USER (USERNAME, PASS1, PASS2, FULLNAME, USER_STATE, USER_ROLE) VALUES ('cluster1', '123456', '123456', '集群', '0', '')");
		CacheUser.SynUserName("add", "cluster1");
		until(() -> login2("cluster1", "1").contains("cluster1（集群）"));
	}

	@Test
	public void loginOnOneNodeIsSeenByTheOther() throws Exception {
		post("/login.do", "u", "admin", "p", "123456", "t", "0", "v", "");
		get("/test/role.do");
		assertEquals(200, status);
		assertTrue(login2("admin", "0").contains("登录成功"));
		// node1 now holds admin as the user logged in on node2, without roles there
		until(() -> {
			get("/test/role.do");
			return status == 403;
		});
	}

	private String login2(String u, String t) throws Exception {
		return client2.send(HttpRequest.newBuilder(URI.create(NODE2 + "/login.do"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("u=" + u + "&p=123456&t=" + t + "&v=")).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** GET on node2, its status */
	private int node2(String path) throws Exception {
		return client2.send(HttpRequest.newBuilder(URI.create(NODE2 + path)).build(), HttpResponse.BodyHandlers.discarding())
				.statusCode();
	}

	/** the other node is told in a thread of its own: wait up to 10 s */
	private static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	private static void sql(String sql, String... args) throws Exception {
		String url = "jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":"
				+ System.getProperty("db.port", "3306") + "/" + System.getProperty("db.name", "hxbackend");
		try (Connection conn = DriverManager.getConnection(url, System.getProperty("db.user", "hx"), System.getProperty("db.password", "hx"));
				PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}
}
