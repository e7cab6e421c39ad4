package ads.connect;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the ad server on this machine for the tests: answers each path with the reply set for it
 * (none: 404) and keeps every request as "path?query" or "path body". Starting it also gives the
 * SDK a fresh start: no instance, the first server, no cached settings.
 */
public class AdServer {

	public final Map<String, String> replies = new HashMap<String, String>();
	public final List<String> requests = new ArrayList<String>();
	private final HttpServer server;

	public AdServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath().substring(1);
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			synchronized (requests) {
				requests.add(path + (body.isEmpty() ? "?" + exchange.getRequestURI().getRawQuery() : " " + body));
			}
			String reply = replies.get(path);
			byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		replies.put("connect", "t_ok");
		server.start();
		System.setProperty("ads.connect.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		System.setProperty("ads.connect.backup", "http://127.0.0.1:" + server.getAddress().getPort() + "/backup/");
		ReflectionHelpers.setStaticField(AppConnect.class, "instance", null);
		ReflectionHelpers.setStaticField(ServerUrls.class, "backup", false);
		ReflectionHelpers.setStaticField(AppConnect.class, "pointsListener", null);
	}

	public List<String> requests(String path) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests) if (r.startsWith(path)) found.add(r);
		}
		return found;
	}

	/** Runs the main looper until the background work has what it waits for, 5 s at most. */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
		}
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public void stop() {
		server.stop(0);
	}
}
