// Stands in for the vendor's server (scms.vendor.example): a small local HTTP server on
// 127.0.0.1 port 80 that answers the app's engine calls from the files in stubs/vendor.
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VendorServer {

	// The lines served by /android/enginesettings.aspx; tests may change them.
	public static final List<String> settings = new CopyOnWriteArrayList<String>(readLines("settings.txt"));

	// pid + "|" + imei -> email + "|" + login
	public static final Map<String, String> registrations = new ConcurrentHashMap<String, String>();

	// pid + "|" + imei -> number of uses
	private static final Map<String, Integer> uses = new ConcurrentHashMap<String, Integer>();

	// While a test holds this, the server answers nothing: a slow server.
	public static final Object busy = new Object();

	private static HttpServer server;
	private static ExecutorService executor;

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (IOException e) {
			throw new RuntimeException("Vendor server cannot listen on 127.0.0.1:80", e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "vendor-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", VendorServer::handle);
		server.start();
		System.out.println("@@ vendor server started");
	}

	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		executor.shutdown();
		server = null;
		executor = null;
		System.out.println("@@ vendor server stopped");
	}

	static File dir() {
		return new File(System.getProperty("vendor.dir", "stubs/vendor"));
	}

	static List<String> readLines(String name) {
		try {
			return Files.readAllLines(new File(dir(), name).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			System.out.println("@@ vendor cannot read " + name + ": " + e);
			return new ArrayList<String>();
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		System.out.println("@@ vendor " + method + " " + exchange.getRequestURI());
		synchronized (busy) {
			// answers once no test holds the server
		}
		try {
			if (method.equals("GET") && path.equals("/android/facebookid.aspx")) {
				String id = new String(Files.readAllBytes(new File(dir(), "facebookid.txt").toPath()), StandardCharsets.UTF_8);
				sendText(exchange, 200, id.trim());
			} else if (method.equals("POST") && path.equals("/appservices/facebook/fblogin.aspx")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				sendText(exchange, 200, login(parse(body)));
			} else if (method.equals("GET") && path.equals("/appservices/AppUses/AppUses.aspx")) {
				Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
				String key = query.getOrDefault("pid", "") + "|" + query.getOrDefault("imei", "");
				int count = uses.merge(key, 1, Integer::sum);
				sendText(exchange, 200, String.valueOf(count));
			} else if (method.equals("GET") && path.equals("/android/enginesettings.aspx")) {
				sendText(exchange, 200, String.join("\n", settings));
			} else if (method.equals("GET") && path.startsWith("/files/")) {
				sendFile(exchange, path.substring("/files/".length()));
			} else {
				sendText(exchange, 404, "Not found");
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			sendText(exchange, 500, "Server error");
		}
	}

	static String login(Map<String, String> form) {
		String email = form.getOrDefault("Email", "");
		String imei = form.getOrDefault("Imei", "");
		String login = form.getOrDefault("Login", "");
		if (email.isEmpty() || imei.isEmpty()) {
			return "0";
		}
		String key = form.getOrDefault("Pid", "") + "|" + imei;
		if (login.equals("Testing")) {
			return registrations.containsKey(key) ? "1" : "0";
		}
		registrations.put(key, email + "|" + login);
		return "1";
	}

	// Splits name=value pairs joined with '&' and URL-decodes them.
	static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	static void sendFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(new File(dir(), "files"), name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
			sendText(exchange, 404, "Not found");
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		System.out.println("@@ vendor answer " + status + " (" + body.length + " bytes)");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
