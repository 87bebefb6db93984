/*
 * Sends one request of each kind through the app's own request classes and checks that the local
 * server answers each one. Before each test the server is started and made the JVM's HTTP proxy,
 * and the previous proxy properties are saved; after each test they are restored. The login
 * answer's endpoint data supplies the session, catalogue and upload addresses, and its token and
 * user id sign each later request. The chat endpoint comes from the LIVE server list instead.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerConfig;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.request.CatalogRequest;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.net.response.ContactListResponse;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.net.response.SessionResponse;
import com.zenvitor.android.network.request.AppInfoRequest;
import com.zenvitor.android.network.request.CredentialsRequest;
import com.zenvitor.android.network.request.StartStreamRequest;
import com.zenvitor.android.network.request.UploadFileRequest;
import com.zenvitor.android.network.request.UserRequest;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One request of each kind (central, session, chat, catalogue, upload) through the app's own
 * request classes to the replacement server, reached as the app's HTTP proxy with the
 * "secureConnection" preference off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

	/**
	 * The proxy settings as they were before the test, or null where they were unset. They are
	 * system properties shared by the whole JVM, so they must be restored for the tests that
	 * follow.
	 */
	private String oldHost, oldPort;

	@Before
	public void pointTheAppAtTheServer() throws Exception {
		// With secure connections off, the endpoints are plain http, which the http.proxyHost and
		// http.proxyPort properties apply to.
		AppPreferences.instance.setSecureConnection(false);
		int port = LocalServer.start(0).getPort();
		oldHost = System.getProperty("http.proxyHost");
		oldPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void restore() {
		LocalServer.stop();
		// System.setProperty rejects a null value, so a property that was unset before is cleared
		// instead.
		if (oldHost == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", oldHost);
		if (oldPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", oldPort);
	}

	@Test
	public void everyKindOfRequestIsServed() throws Exception {
		// Uses the first central server of the LIVE list. The assertion below confirms that the
		// preference made its URLs plain http.
		ServiceEndpoints central = ServiceEndpoints.fromServer(ServiceEndpoints.serversFor(ServerEnvironment.LIVE).get(0), ServerEnvironment.LIVE);
		assertTrue(central.getRegisterUrl().startsWith("http://"));

		// Central: register, then log in by email and password.
		JUser user = new JUser();
		user.setFirstName("Ann");
		user.setPrivateSettings(new JSONObject().put("email", "ann@example.org").put("password", "secret1").toString());
		// Registration needs only a first name and privateSettings carrying the email and password
		// as a JSON string.
		AuthResponse registered = new UserRequest(central, user).getResponse();
		assertEquals(0, registered.getErrorCode());
		AuthResponse login = new CredentialsRequest(central).setLogin("ann@example.org").setPassword("secret1").getResult();
		assertEquals(0, login.getErrorCode());
		String token = login.getAuthorizationToken();
		String userId = login.getUserProfile().getUserId();
		// Every later request except the chat stream takes its address from this endpoint data.
		ServerConfig config = login.getEndpointData();

		// Session: start a session with the account's token.
		AppInfoRequest start = new AppInfoRequest(config.getSessionEndpoint());
		start.setUserId(userId);
		start.setAccessToken(token);
		// Starting a session needs both the user id and the access token from the login.
		SessionResponse session = (SessionResponse) start.execute();
		assertEquals(0, session.getErr());
		assertFalse(session.getToken().isEmpty());

		// Chat: open a stream.
		StartStreamRequest stream = new StartStreamRequest(ChatEndpoints.fromServer(ChatEndpoints.serversFor(ServerEnvironment.LIVE).get(0)));
		stream.setUserId(userId);
		stream.setAccessToken(token);
		// An empty contact list still opens a stream, and the answer must carry a content type.
		stream.setContacts(new ArrayList<ConversationSnapshot>());
		ContactListResponse chat = (ContactListResponse) stream.execute();
		assertEquals(0, chat.getErrorCode());
		assertFalse(chat.getContentType().isEmpty());

		// Catalogue: the phrasebooks for English.
		CatalogResponse packs = new CatalogRequest(config.getMirrorServerUrl() + "/v1/phrasebook/lng/en", 0).execute();
		// The server lists two English phrasebooks, with "Travel" first.
		assertEquals(2, packs.getExtendedItems().size());
		assertEquals("Travel", packs.getExtendedItems().get(0).getName());

		// Upload: a picture to the avatar container; the answer is its storage path. The token
		// goes in the header that Authorizer fills for a signed-in user.
		File picture = File.createTempFile("avatar", ".jpg");
		// Three bytes are enough, because only the stored path is checked, not the picture.
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		UploadFileRequest upload = new UploadFileRequest(config.getFileUploadEndpoints().getFilePath(), picture, null) {
			@Override
			public List<NameValuePair> getHeaders() {
				List<NameValuePair> headers = super.getHeaders();
				// Any Authorization value the base class supplies is removed first, so the request
				// carries exactly one header, holding the bare token. This relies on the base
				// class returning a list that can be changed.
				headers.removeIf(header -> header.getName().equals("Authorization"));
				headers.add(new BasicNameValuePair("Authorization", token));
				return headers;
			}
		};
		// The container name and the file name together make up the path the server answers with.
		upload.addParam("containerName", "useravatars");
		upload.addParam("filename", picture.getName());
		Response uploaded = (Response) upload.execute();
		assertTrue(uploaded.isSuccess());
		// The answer text is the container followed by the file name, for example "/useravatars/"
		// plus the temp file's generated name.
		assertEquals("/useravatars/" + picture.getName(), uploaded.getText());
	}
}
