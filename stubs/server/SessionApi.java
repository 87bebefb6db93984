/*
 * Outside code: the session server of the local replacement server (see LocalServer), host
 * session.example: /api/Device/v1/StartSession|UpdateSession|EndSession|Logout and
 * /api/Testing/v1/TestLatency|TestSpeed, in the flat {"err", "mm", "pieces", "commands"} form.
 */
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import server.LocalServer.Req;
import server.LocalServer.Res;

class SessionApi {

	/** The app's session error codes: 4 new password, 9 session lost, 10 auth error. */
	static final int ERR_SESSION_LOST = 9, ERR_AUTH = 10;

	private final Store store;
	/** Session token to the auth token it was opened with. */
	private final Map<String, String> sessions = new HashMap<String, String>();

	SessionApi(Store store) {
		this.store = store;
	}

	Res handle(Req req) throws Exception {
		String path = req.path;
		if (path.startsWith("/api/Testing/"))
			return Res.bytes("application/octet-stream", new byte[] {0});
		String op = path.substring(path.lastIndexOf('/') + 1);
		JSONObject body = req.json();
		switch (op) {
			case "StartSession": return start(body);
			case "UpdateSession": return update(body);
			case "EndSession":
			case "Logout": {
				String authToken;
				synchronized (sessions) {
					authToken = sessions.remove(body.optString("token"));
				}
				if (op.equals("Logout"))
					store.dropToken(authToken);
				return Res.json(new JSONObject().put("err", 0));
			}
		}
		return null;
	}

	private static JSONObject reply(int err) throws Exception {
		return new JSONObject().put("err", err).put("mm", "").put("pieces", new JSONArray()).put("commands", new JSONArray());
	}

	private Res start(JSONObject body) throws Exception {
		String authToken = body.optString("at");
		Store.User user = store.byToken(authToken);
		if (user == null || !user.id.equals(body.optString("uid", user.id)))
			return Res.json(reply(store.revokedCode(authToken) != 0 ? store.revokedCode(authToken) : ERR_AUTH));
		String token = UUID.randomUUID().toString();
		synchronized (sessions) {
			sessions.put(token, authToken);
		}
		JSONObject answer = reply(0);
		answer.put("token", token);
		answer.put("cdnrevcat", 6);
		answer.put("cdnrevphr", 7);
		answer.put("cdnrevphrf", 7);
		return Res.json(answer);
	}

	private Res update(JSONObject body) throws Exception {
		String authToken;
		synchronized (sessions) {
			authToken = sessions.get(body.optString("token"));
		}
		// A session whose account token was ended is lost too, or told of the new password.
		if (authToken == null)
			return Res.json(reply(ERR_SESSION_LOST));
		if (store.byToken(authToken) == null)
			return Res.json(reply(store.revokedCode(authToken) != 0 ? store.revokedCode(authToken) : ERR_SESSION_LOST));
		return Res.json(reply(0));
	}
}
