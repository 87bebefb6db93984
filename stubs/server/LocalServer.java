/*
 * Outside code: the local replacement server for the app's own servers, which can't be had.
 * One process on the JDK's com.sun.net.httpserver serves every host and path that the app's
 * request classes call; it routes by the Host header (the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, with the App.config preference "secureConnection" = false so
 * that the code's hosts stay plain http). Written from the requests the app's code builds and
 * the answers its parsers read. Start: java server.LocalServer PORT [DATA_DIR] (0 = any free
 * port); tests use LocalServer.start(0) and LocalServer.stop(). The system property
 * localserver.log=true prints each request with its status.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LocalServer {

	/** The hosts the server names in the login answer's endpointData (reached through the proxy). */
	static final String SESSION_HOST = "session.example";
	static final String MIRROR_HOST = "mirror.example";
	static final String MIRROR_CDN_HOST = "mirror-cdn.example";
	static final String STORAGE_HOST = "storage.example";
	static final String STORAGE_CDN_HOST = "storage-cdn.example";
	static final String UPLOAD_HOST = "upload.example";
	static final String PING_HOST = "ping.example";

	private static LocalServer running;

	/**
	 * The server's status reply while it is down for maintenance (the JSON form of the app's
	 * AuthResponse, e.g. {"code":0,"active":true,"message":"..."}), or null when it is up. While
	 * set, the hosts whose answers the app reads as a status (central API, session server, ping)
	 * answer 503 with it.
	 */
	volatile String maintenance;
	/**
	 * The lowest app version the server still serves (null: any). An older app, as its ping
	 * ("appversion") and its session ("appver" at its start) name it, gets a 503 with the
	 * version-gated reply (code 2).
	 */
	volatile String lowestVersion;

	final Store store;
	final CentralApi central;
	final SessionApi session;
	final ChatApi chat;
	final CatalogApi catalog;
	private final HttpServer http;
	private final File dataDir;

	LocalServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		store = new Store();
		catalog = new CatalogApi(store, dataDir);
		central = new CentralApi(store, dataDir, catalog);
		session = new SessionApi(store);
		chat = new ChatApi(store);
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Starts a server on the port (0 = a free one) with the data set in stubs/server/data. */
	public static synchronized LocalServer start(int port) throws IOException {
		stop();
		running = new LocalServer(port, defaultDataDir());
		running.http.start();
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	public static synchronized LocalServer get() {
		return running;
	}

	/** Takes the server down for maintenance with this status reply, or (null) brings it back. */
	public void setMaintenance(String statusReply) {
		maintenance = statusReply;
	}

	/** Gates app versions below this one (null: none). */
	public void setLowestVersion(String version) {
		lowestVersion = version;
	}

	/** A reset of the server's content: logins name a new content revision from now on. */
	public void resetContent() {
		synchronized (store) {
			store.revision++;
		}
	}

	/** The id of the account with this email, or null. */
	public String userIdOf(String email) {
		Store.User user = store.findByEmail(email);
		return user == null ? null : user.id;
	}

	/** Queues an update command for every session (the app's session command JSON: dtp, memA, cmd, ver). */
	public void addCommand(JSONObject command) throws Exception {
		session.addCommand(command);
	}

	static File defaultDataDir() {
		String dir = System.getProperty("localserver.data");
		return new File(dir != null ? dir : "stubs/server/data");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		if (args.length > 1)
			System.setProperty("localserver.data", args[1]);
		LocalServer server = start(port);
		System.out.println(server.getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Req req;
		Res res;
		try {
			req = new Req(exchange);
			// A tunnel (the https probes) is not offered: the caller fails at once.
			res = req.method.equals("CONNECT") ? Res.text(405, "no tunnels") : route(req);
		} catch (Exception e) {
			res = Res.text(500, String.valueOf(e));
		}
		if (res == null)
			res = Res.text(404, "not found");
		if (Boolean.getBoolean("localserver.log"))
			System.out.println("localserver: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + res.status);
		exchange.getResponseHeaders().set("Content-Type", res.contentType);
		byte[] body = res.body;
		exchange.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	/** Host first; a request made straight to localhost is routed by its path alone. */
	Res route(Req req) throws Exception {
		String host = req.host;
		String path = req.path;
		Res status = status(req);
		if (status != null)
			return status;
		if (host.startsWith("api-"))
			return central.handle(req);
		if (host.startsWith("messaging-"))
			return chat.handle(req);
		if (host.equals(SESSION_HOST))
			return session.handle(req);
		if (host.equals(MIRROR_HOST) || host.equals(MIRROR_CDN_HOST))
			return catalog.handleMirror(req);
		if (host.equals(STORAGE_HOST) || host.equals(STORAGE_CDN_HOST))
			return catalog.handleStorage(req);
		if (host.equals(UPLOAD_HOST))
			return catalog.handleUpload(req);
		if (host.equals("www.app.example"))
			return path.startsWith("/pages/") ? page(path) : catalog.handleAdmin(req);
		if (host.equals(PING_HOST) || host.equals("monitor.example") || host.equals("baidu.com")
				|| host.equals("www.google.com"))
			return Res.json(new JSONObject());
		if (path.startsWith("/Account/") || path.startsWith("/UserProfile/") || path.startsWith("/RecommendedPals/")
				|| path.startsWith("/api/Product") || path.startsWith("/api/CheckSpeed/"))
			return central.handle(req);
		if (path.startsWith("/api/Device/") || path.startsWith("/api/Testing/"))
			return session.handle(req);
		if (path.endsWith("/apis/index.php"))
			return chat.handle(req);
		if (path.startsWith("/v1/file") || path.startsWith("/v1/payload"))
			return catalog.handleUpload(req);
		if (path.startsWith("/v1/"))
			return catalog.handleMirror(req);
		if (path.startsWith("/admin/api/"))
			return catalog.handleAdmin(req);
		return catalog.handleStorage(req);
	}

	/** The 503 status answer of a host that the app reads it from, while down or for a gated version. */
	private Res status(Req req) throws Exception {
		boolean statusHost = req.host.startsWith("api-") || req.host.equals(SESSION_HOST) || req.host.equals(PING_HOST);
		if (!statusHost)
			return null;
		String down = maintenance;
		if (down != null)
			return Res.text(503, down);
		String lowest = lowestVersion;
		String version = !req.host.equals(SESSION_HOST) ? req.param("appversion")
				: req.path.startsWith("/api/Testing/") ? null : session.appVersion(req); // speed tests send bytes
		if (lowest != null && version != null && compareVersions(version, lowest) < 0)
			return Res.text(503, new JSONObject().put("code", 2).put("versionGated", true).put("version", lowest).toString());
		return null;
	}

	/** Dotted versions compared part by part as numbers ("1.10" is above "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseOrZero(x[i]) : 0, q = i < y.length ? parseOrZero(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	private static int parseOrZero(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A page of the data set's pages folder (tutorials and their videos' pages). */
	private Res page(String path) throws IOException {
		File file = new File(dataDir, path.substring(1));
		if (path.contains("..") || !file.isFile())
			return null;
		return new Res(200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
	}

	/** The endpointData of a login answer: every URL on the server's own hosts. */
	static JSONObject endpointData() throws Exception {
		JSONObject data = new JSONObject();
		data.put("sessionServer", "http://" + SESSION_HOST);
		data.put("mirrorServer", "http://" + MIRROR_HOST);
		data.put("mirrorCdn", "http://" + MIRROR_CDN_HOST);
		data.put("storage", "http://" + STORAGE_HOST);
		data.put("storageCdn", "http://" + STORAGE_CDN_HOST);
		data.put("fileUploadService", "http://" + UPLOAD_HOST);
		data.put("ping", "http://" + PING_HOST + "/");
		return data;
	}

	/** One request: host without port, decoded path, query pairs, headers and body. */
	static class Req {
		final String method;
		final String host;
		final String path;
		/** The path and query as sent, still encoded. */
		final String rawUri;
		final Map<String, String> query = new LinkedHashMap<String, String>();
		final byte[] body;
		private final HttpExchange exchange;

		Req(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			String h = uri.getHost();
			if (h == null)
				h = exchange.getRequestHeaders().getFirst("Host");
			if (h == null)
				h = "";
			int colon = h.indexOf(':');
			host = (colon >= 0 ? h.substring(0, colon) : h).toLowerCase();
			path = uri.getPath() == null ? "/" : uri.getPath();
			String raw = uri.getRawQuery();
			rawUri = uri.getRawPath() + (raw == null ? "" : "?" + raw);
			if (raw != null)
				for (String pair : raw.split("&")) {
					if (pair.isEmpty())
						continue;
					int eq = pair.indexOf('=');
					String name = eq >= 0 ? pair.substring(0, eq) : pair;
					String value = eq >= 0 ? pair.substring(eq + 1) : "";
					query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				}
			body = readAll(exchange.getRequestBody());
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		String param(String name) {
			return query.get(name);
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		JSONObject json() throws Exception {
			String text = text().trim();
			return text.isEmpty() ? new JSONObject() : new JSONObject(text);
		}
	}

	/** One answer. */
	static class Res {
		final int status;
		final String contentType;
		final byte[] body;

		Res(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Res json(Object json) {
			return json(200, json);
		}

		static Res json(int status, Object json) {
			return new Res(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Res text(int status, String text) {
			return new Res(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Res bytes(String contentType, byte[] body) {
			return new Res(200, contentType, body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	static List<String> keys(JSONObject json) {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = json.keys(); it.hasNext();)
			keys.add(it.next());
		return keys;
	}

	static String readText(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
