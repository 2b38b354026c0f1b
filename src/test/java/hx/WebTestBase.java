package hx;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;

/**
 * Web tests: HTTP against the webapp running in Jetty (base.url); the database is installed once per run
 * through the installer. Each test class instance has its own session (cookies).
 */
public abstract class WebTestBase {

	protected static final String BASE = System.getProperty("base.url", "http://localhost:8080/backend");

	private static boolean installed;

	protected HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	/** status and body of the last request */
	protected int status;

	@BeforeClass
	public static synchronized void install() throws Exception {
		if (!installed) {
			String page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
					URI.create(BASE + "/setup?dbtype=mysql&drop=1&create=1&init=1&fk=1")).build(),
					HttpResponse.BodyHandlers.ofString()).body();
			if (!page.contains("\\u9519\\u8bef0\\u6761")) {
				throw new IllegalStateException("installer failed: " + page);
			}
			installed = true;
		}
	}

	/** GET path (relative to the context, with its query) */
	protected String get(String path) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
	}

	/** POST path with form fields name1, value1, name2, value2, ... */
	protected String post(String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return send(HttpRequest.newBuilder(URI.create(BASE + path))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())));
	}

	private String send(HttpRequest.Builder request) throws Exception {
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		status = response.statusCode();
		return response.body();
	}
}
