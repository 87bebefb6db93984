/*
 * Outside code: the session server of the local replacement server (see LocalServer), host
 * session.example: /api/Device/v1/StartSession|UpdateSession|EndSession|Logout and
 * /api/Testing/v1/TestLatency|TestSpeed, in the flat {"err", "mm", "pieces", "commands"} form.
 * Update commands (LocalServer.addCommand) go to each session once: at its start those after the
 * app's "lastcmd", later in its next update.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
	/** Update commands for every session, numbered from 1 ("id"), in order. */
	private final List<JSONObject> commands = new ArrayList<JSONObject>();
	/** Session token to the app version that started it ("appver"). */
	private final Map<String, String> versions = new HashMap<String, String>();
	/** Session token to the id of the last command it was given. */
	private final Map<String, Integer> lastCommand = new HashMap<String, Integer>();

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
			// Both end the device's session only: the account's token stays valid, since the app
			// sends its last phrase payload with it after the Logout (its session state 3).
			case "EndSession":
			case "Logout": {
				synchronized (sessions) {
					sessions.remove(body.optString("token"));
					versions.remove(body.optString("token"));
				}
				return Res.json(new JSONObject().put("err", 0));
			}
		}
		return null;
	}

	/** The app version of a session request: named at its start, remembered for its updates. */
	String appVersion(Req req) throws Exception {
		JSONObject body = req.json();
		if (req.path.endsWith("/StartSession"))
			return body.optString("appver", null);
		synchronized (sessions) {
			return versions.get(body.optString("token"));
		}
	}

	/** Numbers a new command and queues it for every session. */
	void addCommand(JSONObject command) throws Exception {
		synchronized (commands) {
			commands.add(new JSONObject(command.toString()).put("id", commands.size() + 1));
		}
	}

	/** The commands after the given id, and that the session has had them. */
	private JSONArray commandsAfter(String token, int after) {
		JSONArray out = new JSONArray();
		synchronized (commands) {
			for (int i = Math.max(after, 0); i < commands.size(); i++)
				out.put(commands.get(i));
			lastCommand.put(token, Math.max(after, commands.size()));
		}
		return out;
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
			versions.put(token, body.optString("appver", null));
		}
		JSONObject answer = reply(0);
		answer.put("token", token);
		answer.put("cdnrevcat", 6);
		answer.put("cdnrevphr", 7);
		answer.put("cdnrevphrf", 7);
		// The commands since the last one the app applied ("lastcmd").
		answer.put("commands", commandsAfter(token, body.optInt("lastcmd")));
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
		Integer last;
		synchronized (commands) {
			last = lastCommand.get(body.optString("token"));
		}
		return Res.json(reply(0).put("commands", commandsAfter(body.optString("token"), last == null ? 0 : last)));
	}
}
