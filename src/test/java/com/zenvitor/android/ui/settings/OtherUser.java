package com.zenvitor.android.ui.settings;

import com.zenvitor.android.start.ProgramRun;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The second user of a chat job: an account on the replacement server that talks to it over its own
 * HTTP API (through the proxy setting that ProgramRun.pointAtLocalServer makes), as another device would.
 */
public class OtherUser {
	private static final String CHAT = "http://messaging-three.example/v3/apis/index.php?method=";
	public final String id;
	/** What the chat server answered at the start of this user's stream (rooms "crs", removed "rm"). */
	public final JSONObject started;
	private final String stream;
	private final String token;
	private int tid;

	/** Registers the account, signs it in and opens its chat stream. */
	public OtherUser(String email, String password, String name) throws Exception {
		this(register(email, password, name), password);
	}

	/** Signs in an account (from another device) and opens its chat stream. */
	public OtherUser(String email, String password) throws Exception {
		JSONObject login = call("http://api-three.example/Account/v1/Login?device=1&email=" + enc(email) + "&password=" + enc(password), null);
		id = login.getJSONObject("userProfile").getString("userId");
		token = login.getString("authorizationToken");
		started = chat("startstream", new JSONObject().put("uid", id).put("at", login.getString("authorizationToken")))
				.getJSONObject("data");
		stream = started.getString("ct");
	}

	/** Bob's room with Ann, made by bobWithAnn. */
	public String room;

	/**
	 * The start of the chat room jobs: Ann signed up on the replacement server and Bob (returned),
	 * her pal, with a room of theirs ({@link #room}).
	 */
	public static OtherUser bobWithAnn() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		bob.room = bob.roomWith(idOf("ann@mail.example", "secret1"));
		return bob;
	}

	private static String register(String email, String password, String name) throws Exception {
		ProgramRun.registerOnServer(email, password, name);
		return email;
	}

	/** The id of a user signed up with this email and password. */
	public static String idOf(String email, String password) throws Exception {
		return call("http://api-three.example/Account/v1/Login?device=1&email=" + enc(email) + "&password=" + enc(password), null)
				.getJSONObject("userProfile").getString("userId");
	}

	/**
	 * Makes this user and the account with this email pals: each invites the other (crossed
	 * invites make pals). A stranger's room would sit in the "new chats" group instead of the list.
	 */
	public void palWith(String email, String password) throws Exception {
		JSONObject other = call("http://api-three.example/Account/v1/Login?device=1&email=" + enc(email) + "&password=" + enc(password), null, null);
		invite(token, other.getJSONObject("userProfile").getString("userId"));
		invite(other.getString("authorizationToken"), id);
	}

	private static void invite(String from, String to) throws Exception {
		call("http://api-three.example/UserProfile/v1/Invite/Invite", new JSONObject().put("targetId", to).put("inviteOption", 1).toString(), from);
	}

	/**
	 * A two-person chat room with the user of this id (the server reuses an existing one), made as
	 * the app makes one: type 0, each member's settings with "ap" 1.
	 */
	public String roomWith(String userId) throws Exception {
		return roomWith(userId, 0);
	}

	/** A two-person room of this type (4: a game room, as the app makes it in play mode). */
	public String roomWith(String userId, int type) throws Exception {
		JSONObject members = new JSONObject().put(id, new JSONObject().put("ap", 1).put("lng", "en"))
				.put(userId, new JSONObject().put("ap", 1).put("lng", "en"));
		JSONObject params = new JSONObject().put("ct", stream).put("tp", type).put("us", new JSONArray().put(userId))
				.put("data", new JSONObject().put("ust", members));
		return call(CHAT + "createchatroom&params=" + enc(params.toString()), "").getJSONObject("data").getString("icid");
	}

	/** Sends text messages (type 1) to a room. */
	public void send(String room, String... texts) throws Exception {
		JSONArray messages = new JSONArray();
		for (String text : texts)
			messages.put(new JSONObject().put("tid", ++tid).put("msg", text).put("tp", 1).put("icid", room));
		chat("updatestream", new JSONObject().put("ct", stream).put("msgs", messages));
	}

	/**
	 * Sends one message of this type (tp) with its extra flags (tp2) and payload (data), as the
	 * app's packets carry them (a game step ...); returns it as the server stored it.
	 */
	public JSONObject send(String room, int type, int flags, JSONObject data) throws Exception {
		return send(room, "", type, flags, data);
	}

	/** The same with this text ("msg"): a translated text's packet carries the translation there. */
	public JSONObject send(String room, String text, int type, int flags, JSONObject data) throws Exception {
		JSONObject message = new JSONObject().put("tid", ++tid).put("msg", text).put("tp", type).put("tp2", flags)
				.put("tp3", 1).put("icid", room).put("data", data.toString());
		return chat("updatestream", new JSONObject().put("ct", stream).put("msgs", new JSONArray().put(message)))
				.getJSONObject("data").getJSONArray("msgs").getJSONObject(0);
	}

	/** Uploads a file to a storage container ("chatmedia" ...), as the app's UploadFileRequest does. */
	public void upload(String container, String name, byte[] body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://upload.example/v1/file?containerName=" + container
				+ "&filename=" + enc(name)).openConnection();
		http.setRequestMethod("POST");
		http.setRequestProperty("Authorization", token);
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body);
		}
		http.getInputStream().close();
	}

	/** Tells the server this user has read the room up to the message of this number ("chi"). */
	public void read(String room, int number) throws Exception {
		chat("updatestream", new JSONObject().put("ct", stream).put("chi", new JSONObject().put(room,
				new JSONObject().put("lvmn", number).put("lvi", number))));
	}

	/** A typing state (1 typing, 0 none) as the app sends it: a user-list command (type 0xA00). */
	public void typing(String room, int state) throws Exception {
		JSONObject signal = new JSONObject().put("icid", room).put("msg", "").put("tp", 0xA00).put("tp2", state).put("tp3", 1);
		chat("updatestream", new JSONObject().put("ct", stream).put("msgs", new JSONArray().put(signal)));
	}

	/** What the stream brings this user now from others: the messages and signals of its rooms. */
	public JSONArray poll() throws Exception {
		JSONArray rooms = chat("updatestream", new JSONObject().put("ct", stream)).getJSONObject("data").getJSONArray("crs");
		JSONArray news = new JSONArray();
		for (int i = 0; i < rooms.length(); i++)
			for (int j = 0; j < rooms.getJSONObject(i).getJSONArray("m").length(); j++)
				news.put(rooms.getJSONObject(i).getJSONArray("m").get(j));
		return news;
	}

	private static JSONObject chat(String method, JSONObject body) throws Exception {
		return call(CHAT + method, body.toString());
	}

	private static JSONObject call(String url, String body) throws Exception {
		return call(url, body, null);
	}

	private static JSONObject call(String url, String body, String token) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setRequestMethod(body == null ? "GET" : "POST");
		if (token != null)
			http.setRequestProperty("Authorization", token);
		if (body != null) {
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}
}
