/*
 * Outside code: the chat server of the local replacement server (see LocalServer), hosts
 * messaging-*.example, one URL (.../apis/index.php) with the operation in "method": startstream,
 * updatestream, getmessages, createchatroom, endstream, reportuser, testspeed, testlatency, and
 * the outside services speak2 (handed on to Debian's espeak-ng) and translate (unavailable).
 * Replies are {"err"|"er": int, "data": {...}}.
 */
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import server.LocalServer.Req;
import server.LocalServer.Res;

class ChatApi {

	/** 9: the stream is unknown (session lost); 10: auth error; 1: the call failed. */
	static final int ERR_FAILED = 1, ERR_STREAM_LOST = 9, ERR_AUTH = 10;

	/**
	 * An open stream: its user, per room the last message number already delivered, and the
	 * passing signals (typing and other status packets) waiting for it.
	 */
	static class Stream {
		final String userId;
		final Map<String, Integer> delivered = new HashMap<String, Integer>();
		final List<JSONObject> signals = new ArrayList<JSONObject>();

		Stream(String userId) {
			this.userId = userId;
		}
	}

	private final Store store;
	private final Map<String, Stream> streams = new HashMap<String, Stream>();

	ChatApi(Store store) {
		this.store = store;
	}

	Res handle(Req req) throws Exception {
		String method = req.param("method");
		if (method == null)
			return null;
		if (method.equals("testspeed") || method.equals("testlatency"))
			return Res.bytes("application/octet-stream", new byte[] {0});
		// createchatroom carries its JSON in the "params" parameter, the others in the body.
		JSONObject body = req.param("params") != null ? new JSONObject(req.param("params")) : req.json();
		switch (method) {
			case "startstream": return Res.json(startStream(body));
			case "speak2": return Res.json(speak(body.optString("is"), body.optString("lng")));
			case "translate": return Res.json(envelope("err", ERR_FAILED, new JSONObject()).put("message", "Translation is unavailable"));
		}
		Stream stream;
		synchronized (streams) {
			stream = streams.get(body.optString("ct"));
		}
		boolean created = method.equals("createchatroom");
		if (stream == null)
			return Res.json(envelope(created ? "er" : "err", ERR_STREAM_LOST, new JSONObject()));
		switch (method) {
			case "updatestream": return Res.json(updateStream(stream, body));
			case "getmessages": return Res.json(getMessages(stream, body));
			case "createchatroom": return Res.json(createRoom(stream, body));
			case "reportuser":
				store.block(stream.userId, body.optString("uid"));
				return Res.json(envelope("err", 0, new JSONObject()));
			case "endstream":
				synchronized (streams) {
					streams.remove(body.optString("ct"));
				}
				return Res.json(envelope("err", 0, new JSONObject()));
		}
		return null;
	}

	private static JSONObject envelope(String errKey, int err, JSONObject data) throws Exception {
		return new JSONObject().put(errKey, err).put("data", data);
	}

	private JSONObject startStream(JSONObject body) throws Exception {
		Store.User user = store.byToken(body.optString("at"));
		if (user == null || !user.id.equals(body.optString("uid", user.id)))
			return envelope("err", ERR_AUTH, new JSONObject());
		Stream stream = new Stream(user.id);
		// New messages are pushed from here on; the device loads the history before by ranges
		// (getmessages), from each room's stmn/limn.
		String ct = UUID.randomUUID().toString();
		JSONArray rooms = new JSONArray();
		JSONArray removed = new JSONArray();
		synchronized (store) {
			for (Store.Room room : store.rooms.values())
				if (room.removedBy.contains(user.id))
					removed.put(room.icid);
			for (Store.Room room : store.roomsOf(user.id)) {
				stream.delivered.put(room.icid, room.lastNumber());
				JSONObject read = room.readPositions.get(user.id);
				rooms.put(roomWithMessages(room, user.id, read == null ? 1 : read.optInt("lvmn", 0) + 1));
			}
		}
		synchronized (streams) {
			streams.put(ct, stream);
		}
		JSONObject data = new JSONObject();
		data.put("ct", ct);
		data.put("rm", removed);
		data.put("dto", 0);
		data.put("crs", rooms);
		return envelope("err", 0, data);
	}

	/**
	 * Stores the messages sent, the read positions ("chi") and room flags ("ap"), then answers the
	 * messages sent ("msgs") and the rooms that are new to this stream or have news for it
	 * ("crs").
	 */
	private JSONObject updateStream(Stream stream, JSONObject body) throws Exception {
		JSONArray sent = body.optJSONArray("msgs");
		JSONArray failed = new JSONArray();
		// The sender's own messages are answered in "msgs", stored, with their id and number
		// beside the device's "tid".
		JSONArray messages = new JSONArray();
		Set<Integer> answered = new HashSet<Integer>();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject message = sent.getJSONObject(i);
			JSONObject stored = isSignal(message) ? null : store.addMessage(stream.userId, message);
			if (stored != null) {
				messages.put(stored);
				answered.add(stored.optInt("id"));
			} else if (!isSignal(message) || !passOn(stream, message))
				failed.put(message.opt("tid"));
		}
		JSONArray states = body.optJSONArray("ap");
		for (int i = 0; states != null && i < states.length(); i++) {
			JSONObject entry = states.optJSONObject(i);
			if (entry != null)
				for (String icid : LocalServer.keys(entry))
					store.setRoomState(icid, stream.userId, entry.optInt(icid));
		}
		JSONObject chi = body.optJSONObject("chi");
		List<JSONObject> signals;
		synchronized (streams) {
			signals = new ArrayList<JSONObject>(stream.signals);
			stream.signals.clear();
		}
		JSONArray newRooms = new JSONArray();
		synchronized (store) {
			if (chi != null)
				for (String icid : LocalServer.keys(chi)) {
					Store.Room room = store.rooms.get(icid);
					if (room != null && chi.optJSONObject(icid) != null)
						store.setReadPosition(room, stream.userId, chi.getJSONObject(icid));
				}
			for (Store.Room room : store.roomsOf(stream.userId)) {
				Integer delivered = stream.delivered.get(room.icid);
				if (delivered == null) {
					newRooms.put(roomWithMessages(room, stream.userId, 1));
					stream.delivered.put(room.icid, room.lastNumber());
					continue;
				}
				// What else is new in a room comes with it ("m"): the messages from other members
				// (or other devices) and the passing signals; "lid" names the last message the
				// device had, so that these count as new.
				JSONArray fresh = new JSONArray();
				JSONArray numbered = store.messages(room, delivered + 1, 0);
				for (int i = 0; i < numbered.length(); i++)
					if (!answered.contains(numbered.getJSONObject(i).optInt("id")))
						fresh.put(numbered.get(i));
				for (JSONObject signal : signals)
					if (room.icid.equals(signal.optString("icid")))
						fresh.put(signal);
				if (fresh.length() > 0) {
					JSONObject json = store.roomJson(room, stream.userId).put("m", fresh);
					if (delivered > 0)
						json.put("lid", room.messages.get(delivered - 1).optInt("id"));
					else
						json.remove("lid");
					newRooms.put(json);
				}
				stream.delivered.put(room.icid, room.lastNumber());
			}
		}
		JSONObject data = new JSONObject();
		data.put("msgs", messages);
		data.put("crs", newRooms);
		data.put("otfs", new JSONArray());
		if (failed.length() > 0)
			data.put("failed", failed);
		return envelope("err", 0, data);
	}

	/**
	 * A room as one member gets it with the messages it carries ("m"): the unread ones from the
	 * given number on, new to the device ("lid", its last known message id, names the one before
	 * them), or else the last one, already known. The chat list shows the last message and counts
	 * the unread; older history is loaded by ranges (getmessages).
	 */
	private JSONObject roomWithMessages(Store.Room room, String userId, int from) throws Exception {
		JSONObject json = store.roomJson(room, userId);
		if (from > room.lastNumber()) {
			json.put("m", store.messages(room, room.lastNumber(), 0));
		} else {
			json.put("m", store.messages(room, from, 0));
			if (from > 1)
				json.put("lid", room.messages.get(from - 2).optInt("id"));
			else
				json.remove("lid");
		}
		return json;
	}

	/**
	 * Type bits (the app's PermissionFlags) of a command (SIMPLE) or open packet and of real
	 * content; a game step (STATUS, 0x40) is a numbered message.
	 */
	private static final int STATUS = 0x400, OPEN = 0x800,
			CONTENT = 0x1 | 0x2 | 0x4 | 0x10 | 0x20 | 0x4000000;

	/**
	 * A status or open packet without content (typing state and the like) is a passing signal:
	 * it is not numbered into the room's history.
	 */
	static boolean isSignal(JSONObject message) {
		int type = message.optInt("tp");
		return (type & (STATUS | OPEN)) != 0 && (type & CONTENT) == 0;
	}

	/** Hands a signal to the other members' open streams once (not to a member who blocked the sender). */
	private boolean passOn(Stream from, JSONObject message) throws Exception {
		Store.Room room;
		synchronized (store) {
			room = store.rooms.get(message.optString("icid"));
			if (room == null || !room.members.contains(from.userId))
				return false;
		}
		JSONObject signal = new JSONObject(message.toString());
		signal.put("uid", from.userId);
		signal.put("time", Store.now());
		signal.put("msg_number", -1);
		synchronized (streams) {
			for (Stream other : streams.values())
				if (other != from && !other.userId.equals(from.userId) && room.members.contains(other.userId)
						&& store.relation(other.userId, from.userId) != Store.BLOCKED)
					other.signals.add(signal);
		}
		return true;
	}

	private JSONObject getMessages(Stream stream, JSONObject body) throws Exception {
		JSONArray wanted = body.optJSONArray("crs");
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (int i = 0; wanted != null && i < wanted.length(); i++) {
				JSONObject range = wanted.getJSONObject(i);
				Store.Room room = store.rooms.get(range.optString("icid"));
				if (room == null || !room.members.contains(stream.userId))
					continue;
				JSONObject entry = new JSONObject();
				entry.put("icid", room.icid);
				// The app sends the end one past the last number it wants.
				int end = range.optInt("end_mn", 0);
				entry.put("m", store.messages(room, range.optInt("start_mn", 1), end > 0 ? end - 1 : 0));
				result.put(entry);
			}
		}
		return envelope("err", 0, new JSONObject().put("crs", result));
	}

	private JSONObject createRoom(Stream stream, JSONObject body) throws Exception {
		List<String> members = new ArrayList<String>();
		members.add(stream.userId);
		JSONArray us = body.optJSONArray("us");
		for (int i = 0; us != null && i < us.length(); i++) {
			String id = us.optString(i);
			if (!store.users.containsKey(id) || store.relation(id, stream.userId) == Store.BLOCKED)
				return envelope("er", ERR_FAILED, new JSONObject());
			if (!members.contains(id))
				members.add(id);
		}
		JSONObject data = body.optJSONObject("data");
		Store.Room room = store.createRoom(stream.userId, members, body.optInt("tp"), body.optString("tp2", ""),
				body.optString("lng", ""), data == null ? "" : data.toString());
		synchronized (store) {
			return envelope("er", 0, store.roomJson(room, stream.userId));
		}
	}

	/**
	 * Speech from Debian's espeak-ng (a WAV file, sent base64 under "mp3" with its name under
	 * "fl"); without espeak-ng the answer carries no audio, which the app reads as no result.
	 */
	static JSONObject speak(String text, String language) throws Exception {
		byte[] audio = espeak(text, language);
		if (audio == null)
			return envelope("err", ERR_FAILED, new JSONObject()).put("message", "Speech is unavailable");
		JSONObject data = new JSONObject();
		data.put("mp3", Base64.getEncoder().encodeToString(audio));
		data.put("fl", Integer.toHexString(text.hashCode()) + ".wav");
		return envelope("err", 0, data);
	}

	private static Boolean speech;

	/** Whether Debian's espeak-ng can be run here. */
	static synchronized boolean hasSpeech() {
		if (speech == null)
			try {
				Process process = new ProcessBuilder("espeak-ng", "--version").redirectErrorStream(true).start();
				process.getInputStream().readAllBytes();
				speech = process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0;
			} catch (Exception e) {
				speech = false;
			}
		return speech;
	}

	static byte[] espeak(String text, String language) {
		return espeak(text, language, false);
	}

	/** Slow speech (the phrase's dictation audio) is spoken at 90 words a minute. */
	static byte[] espeak(String text, String language, boolean slow) {
		if (text == null || text.isEmpty())
			return null;
		File out = null;
		try {
			out = File.createTempFile("speak", ".wav");
			String voice = language == null || language.isEmpty() ? "en" : language.toLowerCase().replace('_', '-');
			Process process = new ProcessBuilder("espeak-ng", "-v", voice, "-s", slow ? "90" : "160", "-w", out.getPath(), text)
					.redirectErrorStream(true).start();
			process.getInputStream().readAllBytes();
			if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0 || out.length() == 0) {
				// An unknown voice: the default one still speaks.
				process = new ProcessBuilder("espeak-ng", "-w", out.getPath(), text).redirectErrorStream(true).start();
				process.getInputStream().readAllBytes();
				if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0 || out.length() == 0)
					return null;
			}
			return Files.readAllBytes(out.toPath());
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null)
				out.delete();
		}
	}
}
