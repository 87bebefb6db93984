/*
 * Outside code: the local replacement server's state (see LocalServer). Users with salted
 * PBKDF2 password hashes and their profiles (JUser JSON), tokens, pal relations, chat rooms with
 * members, messages numbered per room, read positions and uploaded files; plain maps in memory.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class Store {

	/** Relation of one user to another, as the app's RelationType flags read it. */
	static final int PAL = 8, INVITED_ME = 128, I_INVITED = 256, BLOCKED = 512;

	static class User {
		String id;
		String email;
		byte[] salt, passwordHash;
		byte[] emailSalt, emailHash;
		JSONObject profile;
		long lastSeen;
	}

	static class Room {
		final String icid;
		final String cguid = UUID.randomUUID().toString();
		final List<String> members = new ArrayList<String>();
		final List<JSONObject> messages = new ArrayList<JSONObject>();
		final Map<String, JSONObject> readPositions = new HashMap<String, JSONObject>();
		/** Members who removed the room from their list (room state 3; state 1 brings it back). */
		final Set<String> removedBy = new HashSet<String>();
		final String created;
		String creator, lng = "", data = "", type2 = "";
		int type, version = 1;

		Room(String icid) {
			this.icid = icid;
			this.created = now();
		}

		int lastNumber() {
			return messages.size();
		}
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> tokens = new HashMap<String, String>();
	/** Tokens ended by the server, with the error code their sessions get (4: new password). */
	final Map<String, Integer> revoked = new HashMap<String, Integer>();
	final Map<String, Map<String, Integer>> relations = new HashMap<String, Map<String, Integer>>();
	final Map<String, Integer> inviteIds = new HashMap<String, Integer>();
	/** Invites by email to an address with no account yet: they wait for its registration. */
	final Map<String, List<String>> emailInvites = new HashMap<String, List<String>>();
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 1001, nextRoomId = 1, nextMessageId = 1, nextInviteId = 1;
	/** The revision of the server's content that logins name; a reset of the server raises it. */
	int revision = 1;

	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		return format.format(new Date());
	}

	// region users and passwords

	static String normalize(String email) {
		return email == null ? "" : email.trim().toLowerCase(Locale.US);
	}

	/** The app's HashUtils.sha1: ISO-8859-1 bytes, lowercase hex. */
	static String sha1(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = digest.digest(text.getBytes(StandardCharsets.ISO_8859_1));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] newSalt() {
		byte[] salt = new byte[16];
		random.nextBytes(salt);
		return salt;
	}

	static byte[] pbkdf2(String secret, byte[] salt) {
		try {
			PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt, 10000, 256);
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The stored secret is the hash the app's change-password screen sends (sha1 of the password
	 * followed by the user id), kept under PBKDF2; the change-email hash (sha1 of the normalized
	 * email followed by the password) is kept beside it whenever the plain password is seen.
	 */
	synchronized void setPassword(User user, String password) {
		setPasswordHash(user, sha1(password + user.id));
		user.emailSalt = newSalt();
		user.emailHash = pbkdf2(sha1(normalize(user.email) + password), user.emailSalt);
	}

	synchronized void setPasswordHash(User user, String appHash) {
		user.salt = newSalt();
		user.passwordHash = pbkdf2(appHash, user.salt);
	}

	synchronized boolean checkPasswordHash(User user, String appHash) {
		return user.passwordHash != null && appHash != null
				&& MessageDigest.isEqual(user.passwordHash, pbkdf2(appHash, user.salt));
	}

	synchronized boolean checkEmailHash(User user, String appHash) {
		return user.emailHash != null && appHash != null
				&& MessageDigest.isEqual(user.emailHash, pbkdf2(appHash, user.emailSalt));
	}

	synchronized User findByEmail(String email) {
		String key = normalize(email);
		for (User user : users.values())
			if (normalize(user.email).equals(key))
				return user;
		return null;
	}

	/** Null when the email is taken. */
	synchronized User register(String email, String password, JSONObject profile) {
		if (findByEmail(email) != null)
			return null;
		User user = new User();
		user.id = String.valueOf(nextUserId++);
		user.email = email.trim();
		user.profile = profile;
		// An email registered alone has no password yet: no password signs it in.
		if (!password.isEmpty())
			setPassword(user, password);
		users.put(user.id, user);
		List<String> inviters = emailInvites.remove(normalize(email));
		if (inviters != null)
			for (String inviter : inviters)
				invite(inviter, user.id);
		return user;
	}

	/** Null for a wrong email or password. */
	synchronized User login(String email, String password) {
		User user = findByEmail(email);
		if (user == null || password == null || !checkPasswordHash(user, sha1(password + user.id)))
			return null;
		setPassword(user, password);
		return user;
	}

	synchronized String newToken(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.id);
		user.lastSeen = System.currentTimeMillis();
		return token;
	}

	synchronized User byToken(String token) {
		String id = token == null ? null : tokens.get(token);
		User user = id == null ? null : users.get(id);
		if (user != null)
			user.lastSeen = System.currentTimeMillis();
		return user;
	}

	/** A password change ends the account's other tokens: their sessions learn of the new password. */
	synchronized void revokeOtherTokens(User user, String keep) {
		for (java.util.Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (entry.getValue().equals(user.id) && !entry.getKey().equals(keep)) {
				revoked.put(entry.getKey(), 4);
				it.remove();
			}
		}
	}

	synchronized int revokedCode(String token) {
		Integer code = token == null ? null : revoked.get(token);
		return code == null ? 0 : code;
	}

	// endregion

	// region pal relations

	synchronized int relation(String from, String to) {
		Map<String, Integer> map = relations.get(from);
		Integer value = map == null ? null : map.get(to);
		return value == null ? 0 : value;
	}

	private void setRelation(String from, String to, int value) {
		Map<String, Integer> map = relations.get(from);
		if (map == null)
			relations.put(from, map = new HashMap<String, Integer>());
		if (value == 0)
			map.remove(to);
		else
			map.put(to, value);
	}

	synchronized int inviteId(String a, String b) {
		Integer id = inviteIds.get(a + ">" + b);
		return id == null ? 0 : id;
	}

	/** The other user of the invite with this id that the given user sent or received, or null. */
	synchronized String byInviteId(String user, int id) {
		for (Map.Entry<String, Integer> entry : inviteIds.entrySet()) {
			String[] ends = entry.getKey().split(">");
			if (entry.getValue() == id && (ends[0].equals(user) || ends[1].equals(user)))
				return ends[0].equals(user) ? ends[1] : ends[0];
		}
		return null;
	}

	/** An invite to a pal or from a blocked user changes nothing; a crossed invite makes pals. */
	synchronized boolean invite(String from, String to) {
		if (from.equals(to) || !users.containsKey(to) || relation(to, from) == BLOCKED || relation(from, to) == BLOCKED)
			return false;
		int current = relation(from, to);
		if (current == PAL || current == I_INVITED)
			return current == I_INVITED;
		if (current == INVITED_ME)
			return apply(from, to);
		setRelation(from, to, I_INVITED);
		setRelation(to, from, INVITED_ME);
		inviteIds.put(from + ">" + to, nextInviteId++);
		return true;
	}

	synchronized void inviteByEmail(String from, String email) {
		List<String> inviters = emailInvites.get(normalize(email));
		if (inviters == null)
			emailInvites.put(normalize(email), inviters = new ArrayList<String>());
		if (!inviters.contains(from))
			inviters.add(from);
	}

	/** Accepting works only on an invite received. */
	synchronized boolean apply(String user, String inviter) {
		if (relation(user, inviter) != INVITED_ME)
			return false;
		setRelation(user, inviter, PAL);
		setRelation(inviter, user, PAL);
		inviteIds.remove(inviter + ">" + user);
		return true;
	}

	/** Rejects an invite received, or ends a pal relation. */
	synchronized boolean discard(String user, String other) {
		int current = relation(user, other);
		if (current != INVITED_ME && current != PAL)
			return false;
		setRelation(user, other, 0);
		setRelation(other, user, 0);
		inviteIds.remove(other + ">" + user);
		return true;
	}

	/** Withdraws an invite sent. */
	synchronized boolean cancel(String user, String other) {
		if (relation(user, other) != I_INVITED)
			return false;
		setRelation(user, other, 0);
		setRelation(other, user, 0);
		inviteIds.remove(user + ">" + other);
		return true;
	}

	/** Blocking ends any relation; the blocked user's invites are refused from then on. */
	synchronized void block(String user, String other) {
		setRelation(other, user, 0);
		setRelation(user, other, BLOCKED);
	}

	synchronized void unblock(String user, String other) {
		if (relation(user, other) == BLOCKED)
			setRelation(user, other, 0);
	}

	// endregion

	// region rooms and messages

	synchronized Room createRoom(String creator, List<String> members, int type, String type2, String lng, String data) {
		// A two-person room of the same type is reused.
		if (members.size() == 2)
			for (Room room : rooms.values())
				if (room.type == type && room.members.size() == 2 && room.members.containsAll(members))
					return room;
		Room room = new Room(String.valueOf(nextRoomId++));
		room.creator = creator;
		room.members.addAll(members);
		room.type = type;
		room.type2 = type2 == null ? "" : type2;
		room.lng = lng == null ? "" : lng;
		room.data = data == null ? "" : data;
		rooms.put(room.icid, room);
		return room;
	}

	synchronized List<Room> roomsOf(String userId) {
		List<Room> result = new ArrayList<Room>();
		for (Room room : rooms.values())
			if (room.members.contains(userId) && !room.removedBy.contains(userId))
				result.add(room);
		return result;
	}

	/**
	 * Stores a message from a member: it gets the next number of its room, a server id, the
	 * sender and the server time. Null when the room is unknown, the sender not a member or
	 * blocked by a member (room state 2 or a report).
	 */
	synchronized JSONObject addMessage(String sender, JSONObject message) throws Exception {
		Room room = rooms.get(message.optString("icid"));
		if (room == null || !room.members.contains(sender))
			return null;
		for (String member : room.members)
			if (relation(member, sender) == BLOCKED)
				return null;
		JSONObject stored = new JSONObject(message.toString());
		stored.put("id", nextMessageId++);
		stored.put("msg_number", room.lastNumber() + 1);
		stored.put("uid", sender);
		stored.put("time", now());
		stored.put("role", 0);
		room.messages.add(stored);
		room.version++;
		return stored;
	}

	/** Messages numbered from..to (both inclusive; to <= 0 means up to the last). */
	synchronized JSONArray messages(Room room, int from, int to) {
		JSONArray result = new JSONArray();
		int last = room.lastNumber();
		if (to <= 0 || to > last)
			to = last;
		for (int n = Math.max(1, from); n <= to; n++)
			result.put(room.messages.get(n - 1));
		return result;
	}

	/** A room state sent by a member ("ap"): 3 removes the room from the member's list, 1 restores it. */
	synchronized void setRoomState(String icid, String userId, int state) {
		Room room = rooms.get(icid);
		if (room == null || !room.members.contains(userId))
			return;
		if (state == 3)
			room.removedBy.add(userId);
		else if (state == 1)
			room.removedBy.remove(userId);
		// 2 hides the room and blocks its other members for this user (as a block from their
		// profile does); 1 brings it back and ends the block.
		for (String other : room.members)
			if (!other.equals(userId) && state == 2)
				block(userId, other);
			else if (!other.equals(userId) && state == 1)
				unblock(userId, other);
	}

	synchronized void setReadPosition(Room room, String userId, JSONObject position) {
		if (room.members.contains(userId))
			room.readPositions.put(userId, position);
	}

	/**
	 * The room's settings ("ust", an entry per member) with each listed member's state "st": 1 marks a
	 * new contact, a member who has not written in the room yet while another member is not their
	 * pal (the app lists such a room under "new chats"); 2 otherwise.
	 */
	synchronized String memberData(Room room) throws Exception {
		JSONObject data = room.data.isEmpty() ? null : new JSONObject(room.data);
		JSONObject ust = data == null ? null : data.optJSONObject("ust");
		if (ust == null)
			return room.data;
		for (String member : room.members) {
			JSONObject entry = ust.optJSONObject(member);
			if (entry == null)
				continue;
			boolean wrote = false, strangers = false;
			for (JSONObject message : room.messages)
				wrote |= member.equals(message.optString("uid"));
			for (String other : room.members)
				strangers |= !other.equals(member) && relation(member, other) != PAL;
			entry.put("st", !wrote && strangers ? 1 : 2);
		}
		return data.toString();
	}

	/** The room as the app's ConversationSnapshot reads it, seen by one member. */
	synchronized JSONObject roomJson(Room room, String userId) throws Exception {
		JSONObject json = new JSONObject();
		json.put("icid", room.icid);
		json.put("cguid", room.cguid);
		json.put("tp", room.type);
		json.put("tp2", room.type2);
		json.put("us", new JSONArray(room.members));
		json.put("u", room.creator);
		json.put("dt", room.created);
		json.put("v", String.valueOf(room.version));
		json.put("lng", room.lng);
		json.put("data", memberData(room));
		json.put("stmn", room.messages.isEmpty() ? -1 : 1);
		json.put("limn", room.messages.isEmpty() ? -1 : room.lastNumber());
		if (!room.messages.isEmpty()) {
			JSONObject last = room.messages.get(room.messages.size() - 1);
			json.put("lid", last.optInt("id"));
			json.put("lit", last.optString("time"));
		}
		JSONObject read = room.readPositions.get(userId);
		json.put("lvi", read != null ? read.optInt("lvi") : 0);
		json.put("lvd", read != null ? read.optString("lvd") : "");
		json.put("lvmn", read != null ? read.optInt("lvmn", -1) : -1);
		json.put("lri", read != null ? read.optInt("lvmn", 0) : 0);
		JSONObject others = new JSONObject();
		for (Map.Entry<String, JSONObject> entry : room.readPositions.entrySet())
			if (!entry.getKey().equals(userId)) {
				JSONObject other = new JSONObject();
				other.put("guid", entry.getKey());
				other.put("lvi", entry.getValue().optInt("lvi"));
				others.put(entry.getKey(), other);
			}
		json.put("rguid", others);
		json.put("delto", 0);
		json.put("lpi", 0);
		return json;
	}

	// endregion
}
