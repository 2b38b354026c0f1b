package hx;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;

/**
 * Web tests: HTTP against the webapp running in Jetty (base.url, the cluster node node1; node2 at node2.url); the
 * database is installed once per run through the installer, then the BZ_CLUSTERNODE rows of the two nodes are
 * written before any request that sends to the other node. Each test class instance has its own session (cookies).
 */
public abstract class WebTestBase {

	/**
	 * The node URLs need an explicit port, because URI.getPort returns -1 when there is none and
	 * that value is written into PORT.
	 */
	protected static final String BASE = System.getProperty("base.url", "http://localhost:8080/backend");

	protected static final String NODE2 = System.getProperty("node2.url", "http://127.0.0.1:8082/backend");

	/**
	 * Static, and install is synchronized, so the installer runs once per JVM run however many
	 * test classes start.
	 */
	private static boolean installed;

	/**
	 * Each instance has its own cookie store, which gives each test class its own session.
	 * Redirects are followed except from HTTPS to HTTP.
	 */
	protected HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	/** status and body of the last request */
	protected int status;

	@BeforeClass
	public static synchronized void install() throws Exception {
		if (!installed) {
			// Drops and recreates the MySQL schema with initial data, so everything in the test
			// database is replaced.
			String page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
					URI.create(BASE + "/setup?dbtype=mysql&drop=1&create=1&init=1&fk=1")).build(),
					HttpResponse.BodyHandlers.ofString()).body();
			// Setup counts as done only when the page contains this fixed marker text; otherwise
			// the page is included in the exception.
			if (!page.contains("\\u9519\\u8bef0\\u6761")) {
				throw new IllegalStateException("installer failed: " + page);
			}
			// Both nodes share CLUSTERID 1; the port is bound as text.
			String insert = "INSERT INTO BZ_CLUSTERNODE (NODEID, IPADDRESS, PORT, PROTOCOL, CONTEXTPATH, CLUSTERID) VALUES (?, ?, ?, 'http', ?, 1)";
			URI node1 = URI.create(BASE), node2 = URI.create(NODE2);
			// Written through JDBC after the installer has run, and before any request that sends
			// to the other node.
			sql(insert, "node1", node2.getHost(), String.valueOf(node1.getPort()), node1.getPath());
			sql(insert, "node2", node2.getHost(), String.valueOf(node2.getPort()), node2.getPath());
			installed = true;
		}
	}

	/** a connection to the test database (settings db.*) */
	public static Connection connection() throws Exception {
		// Built as a MariaDB JDBC URL; the db.* properties override the defaults.
		String url = "jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":"
				+ System.getProperty("db.port", "3306") + "/" + System.getProperty("db.name", "hxbackend");
		return DriverManager.getConnection(url, System.getProperty("db.user", "hx"), System.getProperty("db.password", "hx"));
	}

	/** sql with the values args on the test database: the first column of a query's first row */
	protected static String sql(String sql, String... args) throws Exception {
		// Opens a new connection for each call and closes it. Auto-commit stays on, so inserts are
		// committed at once.
		try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			// Updates return false here, giving null.
			if (!ps.execute()) {
				return null;
			}
			ResultSet rs = ps.getResultSet();
			// Only the first column of the first row is read, as text; an empty result gives null.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** GET path (relative to the context, with its query) */
	protected String get(String path) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
	}

	/** POST path with form fields name1, value1, name2, value2, ... */
	protected String post(String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		// Fields come in name and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			// URLEncoder writes a space as "+", as form encoding expects, so "a", "1 2" give
			// a=1+2.
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return send(HttpRequest.newBuilder(URI.create(BASE + path))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())));
	}

	private String send(HttpRequest.Builder request) throws Exception {
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		// Overwritten by every request; an error status does not throw, so tests must check it.
		status = response.statusCode();
		return response.body();
	}
}
