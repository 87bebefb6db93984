/*
 * Calls the central account API on the local server directly over HTTP and checks the rules that
 * the sign-up, email-change and password-change screens rely on. The server runs once for the
 * whole class, and every request goes through it as an HTTP proxy, so the API's host name is never
 * looked up. The call helper posts JSON and returns the parsed answer. withSettings builds the
 * privateSettings a registration or update carries, and login reduces a login answer to its error
 * code.
 */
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

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The central API's account rules that the app's sign-up, email and password jobs read. */
public class AccountRulesTest {

	/**
	 * Shared by every test in the class, and set once the server is up.
	 */
	private static Proxy proxy;

	@BeforeClass
	public static void startServer() throws Exception {
		// The proxy port is read back from the started server rather than fixed in advance.
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", LocalServer.start(0).getPort()));
	}

	@AfterClass
	public static void stopServer() {
		LocalServer.stop();
	}

	/**
	 * Posts the body as UTF-8 JSON and puts the token, when there is one, into the Authorization
	 * header as the bare value. HttpURLConnection throws on a non-2xx status, so only answers that
	 * succeed at the HTTP level are parsed, and failures show up in the JSON's err or reason
	 * fields.
	 */
	private static JSONObject call(String path, String token, JSONObject body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://api-two.example/Account/v1/" + path).openConnection(proxy);
		http.setRequestMethod("POST");
		if (token != null)
			http.setRequestProperty("Authorization", token);
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static JSONObject withSettings(String email, String password, int state) throws Exception {
		// privateSettings travels as a JSON string nested inside the JSON body, not as an object,
		// hence the inner toString.
		return new JSONObject().put("privateSettings", new JSONObject().put("email", email).put("password", password)
				.put("registrationState", state).toString());
	}

	private static int login(String email, String password) throws Exception {
		// Email and password go into the query unencoded. An empty password gives "password=" with
		// nothing after it.
		return call("Login?device=1&email=" + email + "&password=" + password, null, new JSONObject()).getInt("err");
	}

	@Test
	public void signUpRegistersTheEmailAloneAndItsUpdateBringsThePassword() throws Exception {
		// Registers the email with an empty password and registration state 0.
		JSONObject answer = call("Register", null, withSettings("new@rules.org", "", 0));
		assertEquals(0, answer.getInt("err"));
		// An account registered without a password cannot log in yet, so the error code must be
		// nonzero.
		assertTrue(login("new@rules.org", "") != 0);
		// The same address in other letter case counts as taken, so emails are compared without
		// regard to case.
		assertEquals(CentralApi.ERR_EMAIL_TAKEN, call("Register", null, withSettings("NEW@rules.org", "", 0)).getInt("err"));
		assertEquals(4, CentralApi.ERR_EMAIL_TAKEN);

		// The update uses the token returned by Register and brings the password together with
		// state 1, after which logging in with that password succeeds.
		call("Update", answer.getString("authorizationToken"), withSettings("new@rules.org", "secret9", 1));
		assertEquals(0, login("new@rules.org", "secret9"));
	}

	@Test
	public void emailAndPasswordChangesAnswerTheReasonsTheAppShows() throws Exception {
		JSONObject user = call("Register", null, withSettings("old@rules.org", "secret1", 1));
		String token = user.getString("authorizationToken");
		String id = user.getJSONObject("userProfile").getString("userId");
		// This second account exists only so that its email is taken when the email change below
		// asks for it.
		call("Register", null, withSettings("other@rules.org", "secret1", 1));

		JSONObject change = new JSONObject().put("authToken", token).put("newEmail", "mine@rules.org")
				.put("oldHash", Store.sha1("old@rules.org" + "wrong1")).put("newHash", Store.sha1("mine@rules.org" + "secret1"));
		// Reason 1 marks an old hash that does not match the account.
		assertEquals(1, call("ChangeEmail", token, change).getInt("reason"));
		// The same JSON object is changed in place, and put returns it, so the later calls keep
		// the correct old hash.
		change.put("oldHash", Store.sha1("old@rules.org" + "secret1"));
		assertEquals(2, call("ChangeEmail", token, change.put("newEmail", "other@rules.org")).getInt("reason"));
		// A taken address and an address without an "@" both give reason 2.
		assertEquals(2, call("ChangeEmail", token, change.put("newEmail", "no-at-sign")).getInt("reason"));

		// The password-change hashes are SHA-1 of the password followed by the user id, in the
		// reverse order to the email-change hashes.
		JSONObject password = new JSONObject().put("authToken", token).put("oldHash", Store.sha1("wrong1" + id))
				.put("newHash", Store.sha1("secret2" + id));
		assertEquals(1, call("ChangePasswordNew", token, password).getInt("reason"));
	}
}
