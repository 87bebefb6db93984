/*
 * Exercises the replacement server end to end over HTTP: one server is started for the whole
 * class, and every request goes through it as an HTTP proxy, so the URLs keep the app's own host
 * names. The helpers call, json, register, login, relation and pal build the requests and turn
 * replies into strings or JSON. The tests check accounts, profile search filters, pal relations,
 * the product package layout and per-room message numbering. All tests share that one server and
 * the users stored in it, so each test registers e-mail addresses of its own; a second
 * registration of the same address would be refused.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The replacement server's rules that the app's jobs rest on, driven over HTTP through the server
 * as the app's proxy (the hosts stay the app's own).
 */
public class LocalServerRulesTest {

	/**
	 * Set once in startServer and used by every request, so all tests talk to the same server
	 * instance.
	 */
	private static Proxy proxy;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started with port 0, and the proxy uses the port read back from getPort
		// rather than a fixed one.
		LocalServer server = LocalServer.start(0);
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		LocalServer.stop();
	}

	/**
	 * Returns the body for a status below 400, but only the status code as text (for example
	 * "409") from 400 up, so callers compare refusals as strings. A non-null token goes into the
	 * Authorization header exactly as given.
	 */
	private static String call(String method, String url, String token, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(proxy);
		connection.setRequestMethod(method);
		if (token != null)
			connection.setRequestProperty("Authorization", token);
		// Output is only enabled when there is a body, so GET calls with a null body send none.
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getResponseCode sends the request; the stream is chosen after it because getInputStream
		// throws for codes of 400 and up, so the error stream is read instead.
		int code = connection.getResponseCode();
		try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			// getErrorStream can be null when the error carries no body; that case reads as an
			// empty string.
			String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return code < 400 ? text : String.valueOf(code);
		}
	}

	/**
	 * An error status comes back from call as a bare number such as "409", which JSONObject
	 * rejects, so a refused request fails the test with a JSONException.
	 */
	private static JSONObject json(String method, String url, String token, String body) throws Exception {
		return new JSONObject(call(method, url, token, body));
	}

	/**
	 * Form encoding: the '@' of an e-mail becomes %40 and a space becomes '+'.
	 */
	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	private static JSONObject register(String email, String password) throws Exception {
		JSONObject user = new JSONObject().put("firstName", email.substring(0, email.indexOf('@')))
				.put("privateSettings", new JSONObject().put("email", email).put("password", password).toString());
		return json("POST", "http://api-three.example/Account/v1/Register", null, user.toString());
	}

	private static JSONObject login(String email, String password) throws Exception {
		return json("GET", "http://api-three.example/Account/v1/Login?email=" + enc(email) + "&password=" + enc(password)
				+ "&device=1", null, null);
	}

	@Test
	public void accountsCheckEmailAndPassword() throws Exception {
		JSONObject created = register("ann@example.org", "secret1");
		assertEquals(0, created.getInt("err"));
		String userId = created.getJSONObject("userProfile").getString("userId");
		// The profile returned at registration must not carry the plain password.
		assertFalse(created.getJSONObject("userProfile").getString("privateSettings").contains("secret1"));

		// This address differs from the first only in case and a trailing space, and must still be
		// refused, so the server has to match e-mails after trimming and ignoring case.
		assertTrue(register("ANN@example.org ", "other").getInt("err") != 0);
		// state 1 is expected for an address that is already taken; the '@' is sent pre-encoded as
		// %40.
		assertEquals(1, json("GET", "http://api-three.example/Account/v1/CheckEmail?email=ann%40example.org", null, null).getInt("state"));
		assertTrue(login("ann@example.org", "wrong").getInt("err") != 0);
		String token = login("ann@example.org", "secret1").getString("authorizationToken");

		// Change password: the old hash must match (sha1 of password + user id, as the app sends it).
		JSONObject change = new JSONObject().put("authToken", token).put("oldHash", Store.sha1("bad" + userId))
				.put("newHash", Store.sha1("secret2" + userId));
		// The token travels both in the Authorization header and as authToken in the body; a wrong
		// old hash must report isSuccess false and leave the password unchanged.
		assertFalse(json("POST", "http://api-three.example/Account/v1/ChangePasswordNew", token, change.toString()).getBoolean("isSuccess"));
		change.put("oldHash", Store.sha1("secret1" + userId));
		assertTrue(json("POST", "http://api-three.example/Account/v1/ChangePasswordNew", token, change.toString()).getBoolean("isSuccess"));
		// After the change the old password no longer logs in and the new one does, so the stored
		// hash was replaced.
		assertTrue(login("ann@example.org", "secret1").getInt("err") != 0);
		assertEquals(0, login("ann@example.org", "secret2").getInt("err"));
	}

	@Test
	public void profileSearchAppliesTheFilters() throws Exception {
		// Each row is {first name, native language locale, gender}. Only fb is both a Spanish
		// speaker and gender 1: fa speaks Spanish but is gender 2, and fc matches neither filter.
		for (String[] u : new String[][] {{"fa", "es", "2"}, {"fb", "es", "1"}, {"fc", "zh", "2"}}) {
			JSONObject pub = new JSONObject().put("nativeLanguages", new JSONArray().put(new JSONObject().put("locale", u[1])));
			JSONObject user = new JSONObject().put("firstName", u[0]).put("gender", Integer.parseInt(u[2])).put("publicSettings", pub.toString())
					.put("privateSettings", new JSONObject().put("email", u[0] + "@filter.org").put("password", "pw1234").toString());
			assertEquals(0, json("POST", "http://api-three.example/Account/v1/Register", null, user.toString()).getInt("err"));
		}
		String token = login("fa@filter.org", "pw1234").getString("authorizationToken");
		// Matches sit under dynamicData of the first profilesSearchModels entry. The searcher fa
		// is also Spanish-speaking but gender 2, so exactly one profile, fb, is expected.
		JSONArray found = json("GET", "http://api-three.example/UserProfile/v1/Profiles?fluentLanguage=es&gender=1&take=20&skip=0", token, null)
				.getJSONArray("profilesSearchModels").getJSONObject(0).getJSONArray("dynamicData");
		assertEquals(1, found.length());
		assertEquals("fb", found.getJSONObject(0).getString("displayName"));

		// age in whole years: born 30 years ago tomorrow, the user is 29 today
		JSONObject young = new JSONObject().put("firstName", "fd").put("birthday", LocalDate.now().minusYears(30).plusDays(1) + " 00:00:00.000")
				.put("privateSettings", new JSONObject().put("email", "fd@filter.org").put("password", "pw1234").toString());
		// The registration reply is not checked here; the age searches below fail if fd was not
		// stored.
		json("POST", "http://api-three.example/Account/v1/Register", null, young.toString());
		// The birthday is the date thirty years back plus one day, so fd is 29 until tomorrow. The
		// range 30-40 must miss fd, and 29-29 must find fd, which means both ends of a range are
		// inclusive.
		for (String ages : new String[] {"30-40", "29-29"}) {
			found = json("GET", "http://api-three.example/UserProfile/v1/Profiles?ageGroup=" + ages + "&take=20&skip=0", token, null)
					.getJSONArray("profilesSearchModels").getJSONObject(0).getJSONArray("dynamicData");
			// The range text is the assert message, so a failure names the range that went wrong.
			assertEquals(ages, ages.equals("29-29") ? 1 : 0, found.length());
		}
	}

	/**
	 * Asks, as the holder of token, how that user stands towards otherId, reading relationType of
	 * the one profile returned. The test expects 0 once no relation is left.
	 */
	private static int relation(String token, String otherId) throws Exception {
		JSONObject body = new JSONObject().put("userIds", new JSONArray().put(otherId));
		JSONObject model = json("POST", "http://api-three.example/UserProfile/v1/PalsById", token, body.toString())
				.getJSONArray("profilesSearchModels").getJSONObject(0);
		return model.getJSONArray("dynamicData").getJSONObject(0).getInt("relationType");
	}

	/**
	 * op names the operation used in the path (Invite, Apply, Discard, Cancel). The raw text from
	 * call is returned, so a refusal reads as "409".
	 */
	private static String pal(String op, String token, String targetId) throws Exception {
		String body = new JSONObject().put("targetId", targetId).put("inviteOption", 1).toString();
		return call("POST", "http://api-three.example/UserProfile/v1/Invite/" + op, token, body);
	}

	@Test
	public void palRelationsMoveThroughInviteApplyDiscardCancelBlock() throws Exception {
		String a = register("pa@example.org", "pw1234").getJSONObject("userProfile").getString("userId");
		String b = register("pb@example.org", "pw1234").getJSONObject("userProfile").getString("userId");
		String ta = login("pa@example.org", "pw1234").getString("authorizationToken");
		String tb = login("pb@example.org", "pw1234").getString("authorizationToken");

		// Applying before any invite exists is refused with a conflict.
		assertEquals("409", pal("Apply", ta, b));
		pal("Invite", ta, b);
		// The relation reads differently from each side: the inviter sees I_INVITED and the
		// invitee INVITED_ME.
		assertEquals(Store.I_INVITED, relation(ta, b));
		assertEquals(Store.INVITED_ME, relation(tb, a));
		// The invitee applying to the invite turns both sides into PAL.
		pal("Apply", tb, a);
		assertEquals(Store.PAL, relation(ta, b));
		assertEquals(Store.PAL, relation(tb, a));
		// One pal discarding also clears the relation as the other side sees it.
		pal("Discard", ta, b);
		assertEquals(0, relation(tb, a));
		// An invite withdrawn by its sender before any answer leaves no relation for the invited
		// user either.
		pal("Invite", tb, a);
		pal("Cancel", tb, a);
		assertEquals(0, relation(ta, b));

		// Reporting a user in chat blocks them: their invites are refused.
		String ct = json("POST", "http://messaging-three.example/v3/apis/index.php?method=startstream", null,
				new JSONObject().put("uid", a).put("at", ta).toString()).getJSONObject("data").getString("ct");
		// The chat calls carry no Authorization header: startstream took the app token as "at",
		// and reportuser is identified by the chat token ct alone.
		json("POST", "http://messaging-three.example/v3/apis/index.php?method=reportuser", null,
				new JSONObject().put("ct", ct).put("uid", b).put("rsn", "spam").toString());
		// The block is checked in the reported user's direction: b, reported by a, can no longer
		// invite a.
		assertEquals("409", pal("Invite", tb, a));
	}

	@Test
	public void productPackageHasTheLayoutTheInstallerReads() throws Exception {
		// the products of the type asked (the app's packs list asks for 3)
		assertEquals(0, new JSONArray(call("GET", "http://api-three.example/api/Product?language=en&device=1&productType=1", null, null)).length());
		// Asking for type 1 gives an empty list, so the products are filtered by type; the first
		// product of type 3 is fetched.
		JSONObject product = new JSONArray(call("GET", "http://api-three.example/api/Product?language=en&device=1&productType=3", null, null))
				.getJSONObject(0);
		// The package comes from the storage host at the product's relative file URL, again
		// through the proxy.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://storage.example" + product.getString("RelativeFileUrl")).openConnection(proxy);
		byte[] pkg;
		try (InputStream in = connection.getInputStream()) {
			pkg = in.readAllBytes();
		}
		// The Size given in the product entry must equal the number of bytes served.
		assertEquals(product.getInt("Size"), pkg.length);
		// Header layout: 4 ASCII bytes "PKG1", then two big-endian ints at bytes 4 and 8 giving
		// the offset and length of a JSON scheme. ByteBuffer reads big-endian by default.
		java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(pkg, 0, 60);
		assertEquals("PKG1", new String(pkg, 0, 4, StandardCharsets.US_ASCII));
		header.position(4);
		int offset = header.getInt(), length = header.getInt();
		// The scheme starts at byte 60, right after the header.
		assertEquals(60, offset);
		JSONArray scheme = new JSONArray(new String(pkg, offset, length, StandardCharsets.UTF_8));
		assertEquals("item.db", scheme.getJSONObject(0).getString("name"));
		// Entries with a type above 0 add no bytes; the rest add their size. The file is the
		// header, the scheme and then the file contents back to back, with nothing after. Example:
		// a 60-byte header, a 200-byte scheme and one 4096-byte item.db make 4356 bytes.
		int files = 0;
		for (int i = 0; i < scheme.length(); i++)
			files += scheme.getJSONObject(i).getInt("type") > 0 ? 0 : scheme.getJSONObject(i).getInt("size");
		assertEquals(pkg.length, offset + length + files);
		// The first file's bytes begin right after the scheme with the SQLite header text,
		// matching item.db as the first entry.
		assertEquals("SQLite format 3", new String(pkg, offset + length, 15, StandardCharsets.US_ASCII));
	}

	@Test
	public void messagesAreNumberedPerRoom() throws Exception {
		String a = register("ma@example.org", "pw1234").getJSONObject("userProfile").getString("userId");
		String b = register("mb@example.org", "pw1234").getJSONObject("userProfile").getString("userId");
		String c = register("mc@example.org", "pw1234").getJSONObject("userProfile").getString("userId");
		String chat = "http://messaging-three.example/v3/apis/index.php?method=";
		// startstream turns each user's app token into a chat token. c gets ctC so that it can act
		// as a member of room 2 and as an outsider to room 1.
		String ct = json("POST", chat + "startstream", null, new JSONObject().put("uid", a)
				.put("at", login("ma@example.org", "pw1234").getString("authorizationToken")).toString()).getJSONObject("data").getString("ct");
		String ctC = json("POST", chat + "startstream", null, new JSONObject().put("uid", c)
				.put("at", login("mc@example.org", "pw1234").getString("authorizationToken")).toString()).getJSONObject("data").getString("ct");
		// createchatroom takes its parameters URL-encoded in the query, not in the body; "us"
		// lists the member besides the creator, b for room1 and c for room2.
		String room1 = json("POST", chat + "createchatroom&params=" + enc(new JSONObject().put("ct", ct).put("tp", 1)
				.put("us", new JSONArray().put(b)).toString()), null, null).getJSONObject("data").getString("icid");
		String room2 = json("POST", chat + "createchatroom&params=" + enc(new JSONObject().put("ct", ct).put("tp", 1)
				.put("us", new JSONArray().put(c)).toString()), null, null).getJSONObject("data").getString("icid");

		// tid is the device's own number for each message. The replies give msg_number per room:
		// "one" and "two" become 1 and 2 in room1, while the first message of room2 starts again
		// at 1.
		JSONArray sent = new JSONArray().put(new JSONObject().put("tid", 1).put("msg", "one").put("icid", room1))
				.put(new JSONObject().put("tid", 2).put("msg", "two").put("icid", room1))
				.put(new JSONObject().put("tid", 3).put("msg", "first of room 2").put("icid", room2));
		JSONArray back = json("POST", chat + "updatestream", null, new JSONObject().put("ct", ct).put("msgs", sent).toString())
				.getJSONObject("data").getJSONArray("msgs");
		assertEquals(3, back.length());
		assertEquals(1, back.getJSONObject(0).getInt("msg_number"));
		assertEquals(2, back.getJSONObject(1).getInt("msg_number"));
		assertEquals(1, back.getJSONObject(2).getInt("msg_number"));

		// c is no member of room 1: its message there fails; room 2, new to its stream, comes with
		// its message ("m"), and news of a known room come the same way, after the last id the
		// device had ("lid"). The sender's own messages are answered in "msgs" only.
		JSONObject seenByC = json("POST", chat + "updatestream", null, new JSONObject().put("ct", ctC).put("msgs",
				new JSONArray().put(new JSONObject().put("tid", 9).put("msg", "intruder").put("icid", room1))).toString())
				.getJSONObject("data");
		// The refused message is answered only by its tid (9) in "failed"; nothing comes back in
		// "msgs".
		assertEquals(0, seenByC.getJSONArray("msgs").length());
		assertEquals(9, seenByC.getJSONArray("failed").getInt(0));
		assertEquals(1, seenByC.getJSONArray("crs").length());
		assertEquals("first of room 2", seenByC.getJSONArray("crs").getJSONObject(0).getJSONArray("m").getJSONObject(0).getString("msg"));
		json("POST", chat + "updatestream", null, new JSONObject().put("ct", ctC).put("msgs",
				new JSONArray().put(new JSONObject().put("tid", 10).put("msg", "reply").put("icid", room2))).toString());
		// An update that sends no messages still brings news: c's reply reaches a under "crs".
		JSONObject news = json("POST", chat + "updatestream", null, new JSONObject().put("ct", ct).toString())
				.getJSONObject("data").getJSONArray("crs").getJSONObject(0);
		assertEquals(room2, news.getString("icid"));
		assertEquals("reply", news.getJSONArray("m").getJSONObject(0).getString("msg"));
		// lid equals the id the server gave a's own first message in room2, the last message a's
		// device already had there.
		assertEquals(back.getJSONObject(2).getInt("id"), news.getInt("lid"));
		JSONArray history = json("POST", chat + "getmessages", null, new JSONObject().put("ct", ct).put("crs", new JSONArray()
				.put(new JSONObject().put("icid", room1).put("start_mn", 1).put("end_mn", 2))).toString())
				.getJSONObject("data").getJSONArray("crs").getJSONObject(0).getJSONArray("m");
		// The end the app sends is one past the last number it wants.
		assertEquals(1, history.length());
		// Message 1 ("one") is returned, and "two", numbered 2, lies at the excluded end.
		assertEquals("one", history.getJSONObject(0).getString("msg"));
	}
}
