package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server states that the start jobs set (maintenance, a lowest app version, update commands),
 * as the app's requests meet them.
 */
public class StatusAndCommandsRulesTest {

	private LocalServer server;
	private Proxy proxy;

	@Before
	public void startServer() throws Exception {
		server = LocalServer.start(0);
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", server.getPort()));
	}

	@After
	public void stopServer() {
		LocalServer.stop();
	}

	/** The status code and body of a call (the error body for a status of 400 and up). */
	private String[] call(String url, String body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection(proxy);
		if (body != null) {
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = http.getResponseCode();
		try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
			return new String[] {String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
		}
	}

	private String startSession(String version, int lastCommand) throws Exception {
		Store.User user = server.store.register("ann@mail.example", "secret1", new JSONObject());
		String token = server.store.newToken(user);
		return call("http://session.example/api/Device/v1/StartSession",
				new JSONObject().put("at", token).put("uid", user.id).put("appver", version).put("lastcmd", lastCommand).toString())[1];
	}

	/** Down for maintenance, the hosts the app reads a status from answer 503 with it; the others serve on. */
	@Test
	public void maintenanceAnswersStatusHostsOnly() throws Exception {
		String reply = "{\"code\":0,\"active\":true}";
		server.setMaintenance(reply);
		for (String url : new String[] {"http://api-three.example/Account/v1/Ping", "http://ping.example/", "http://session.example/api/Device/v1/UpdateSession"})
			assertEquals(url, "503 " + reply, String.join(" ", call(url, null)));
		assertEquals("200", call("http://www.app.example/admin/api/getnews", null)[0]);

		server.setMaintenance(null);
		assertEquals("200", call("http://ping.example/", null)[0]);
	}

	/** An app below the lowest version gets the gated reply at its ping and in its session's later updates. */
	@Test
	public void olderAppVersionIsGated() throws Exception {
		server.setLowestVersion("1.10");
		assertEquals("200", call("http://api-three.example/Account/v1/Ping?appversion=1.10", null)[0]);
		String[] gated = call("http://api-three.example/Account/v1/Ping?appversion=1.9", null);
		assertEquals("503", gated[0]);
		JSONObject reply = new JSONObject(gated[1]);
		assertTrue(reply.getInt("code") == 2 && reply.getBoolean("versionGated") && reply.getString("version").equals("1.10"));

		server.setLowestVersion(null);
		String session = new JSONObject(startSession("1.9", 0)).getString("token");
		server.setLowestVersion("1.10");
		assertEquals("503", call("http://session.example/api/Device/v1/UpdateSession", new JSONObject().put("token", session).toString())[0]);
	}

	/** A session start gets the commands after the app's last one; its updates then get each new one once. */
	@Test
	public void commandsReachEachSessionOnce() throws Exception {
		for (String user : new String[] {"1002", "1003", "1004"})
			server.addCommand(new JSONObject().put("dtp", 5).put("memA", user).put("cmd", 1));
		JSONObject start = new JSONObject(startSession("1.0", 2));
		JSONArray commands = start.getJSONArray("commands");
		assertTrue(commands.length() == 1 && commands.getJSONObject(0).getInt("id") == 3 && commands.getJSONObject(0).getString("memA").equals("1004"));

		String update = new JSONObject().put("token", start.getString("token")).toString();
		assertEquals(0, new JSONObject(call("http://session.example/api/Device/v1/UpdateSession", update)[1]).getJSONArray("commands").length());
		server.addCommand(new JSONObject().put("dtp", 5).put("memA", "1005").put("cmd", 1));
		assertEquals(4, new JSONObject(call("http://session.example/api/Device/v1/UpdateSession", update)[1]).getJSONArray("commands").getJSONObject(0).getInt("id"));
		assertEquals(0, new JSONObject(call("http://session.example/api/Device/v1/UpdateSession", update)[1]).getJSONArray("commands").length());
	}
}
