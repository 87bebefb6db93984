/*
 * Outside code: the central API of the local replacement server (see LocalServer), hosts
 * api-*.example: /Account/v1/* (ping, login, register, update, email checks, password and email
 * change), /UserProfile/v1/* (profile search, pal invites), /RecommendedPals/v1/*, /api/Product
 * and /api/CheckSpeed/*.
 */
package server;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import server.LocalServer.Req;
import server.LocalServer.Res;

/**
 * Routes the central API calls by path prefix and by the operation name after "/v1/", keeping
 * every account, token, relation and invite in the shared Store and locking on it where profiles
 * change. Several answers are fixed here: Ping always reports compatibilities 0, external-account
 * logins always fail with code 10, and AttachExternalProfile changes nothing and answers an empty
 * object.
 */
class CentralApi {

	/**
	 * Error codes of the app's auth replies: 10 auth error; 4 taken email, which the facade shows as
	 * "email is attached to an existing account" (any nonzero fails).
	 */
	static final int ERR_AUTH = 10, ERR_EMAIL_TAKEN = 4;

	private final Store store;
	private final File dataDir;
	private final CatalogApi catalog;

	CentralApi(Store store, File dataDir, CatalogApi catalog) {
		this.store = store;
		this.dataDir = dataDir;
		this.catalog = catalog;
	}

	Res handle(Req req) throws Exception {
		String path = req.path;
		int cut = path.indexOf("/v1/");
		String op = cut >= 0 ? path.substring(cut + 4) : path;
		if (path.startsWith("/Account/")) {
			switch (op) {
				case "Ping": return Res.json(new JSONObject().put("compatibilities", 0));
				case "Login": return login(req);
				case "LoginWithExternalAccount": return Res.json(error(ERR_AUTH, "External accounts are not available"));
				case "Register": return register(req);
				case "Update": return update(req);
				case "CheckEmail": return checkEmail(req);
				case "VerifyEmail": return verifyEmail(req);
				case "ChangePassword":
				case "ResetPassword":
					// ChangePassword and ResetPassword only look the email up: nothing is changed
					// and nothing is sent. A known email gets an empty JSON object, an unknown one
					// a 404.
					return store.findByEmail(req.param("email")) != null ? Res.json(new JSONObject()) : Res.text(404, "unknown email");
				case "ChangePasswordNew": return changePassword(req);
				case "ChangeEmail": return changeEmail(req);
				case "AttachExternalProfile": return Res.json(new JSONObject());
			}
			return null;
		}
		if (path.startsWith("/UserProfile/")) {
			if (op.startsWith("Invite/"))
				return invite(req, op.substring(7));
			switch (op) {
				case "Profiles":
				case "ProfilesGame": return profiles(req);
				case "SearchPalByQuery":
				case "PalsById": return search(req);
			}
			return null;
		}
		if (path.startsWith("/RecommendedPals/"))
			return recommended(req);
		if (path.startsWith("/api/Product"))
			return products(req.param("productType"));
		if (path.startsWith("/api/CheckSpeed/")) {
			if (op.endsWith("GetFileDownloadUrl")) {
				// The speed-test file on the storage host and the MD5 the app checks it against.
				String name = "big".equals(req.param("fileType")) ? "big" : "small";
				return Res.json(new JSONObject().put("Hash", CatalogApi.md5(CatalogApi.speedTestFile(name)))
						.put("FileName", "http://" + LocalServer.STORAGE_HOST + "/speedtest/" + name + ".bin"));
			}
			// An upload test carries the MD5 of its body as "hash".
			String hash = req.param("hash");
			if (op.endsWith("TestFileUploadSpeed") && hash != null && !hash.equals(CatalogApi.md5(req.body)))
				return Res.text(400, "hash mismatch");
			// Any other CheckSpeed call just echoes the body's length. The upload test compares
			// the MD5 only when a hash parameter is given, so a request without one always passes.
			return Res.json(new JSONObject().put("size", req.body.length));
		}
		return null;
	}

	/** The products of the data set of the asked type; a package's Size is the length of the package served. */
	private Res products(String type) throws Exception {
		JSONArray all = new JSONArray(LocalServer.readText(new File(dataDir, "products.json")));
		JSONArray products = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject product = all.getJSONObject(i);
			if (!String.valueOf(product.optInt("Type")).equals(type))
				continue;
			products.put(product);
			String url = product.optString("RelativeFileUrl");
			Res pkg = url.startsWith("/packages/") ? catalog.productPackage(url.substring("/packages/".length())) : null;
			if (pkg != null)
				product.put("Size", pkg.body.length);
		}
		return Res.json(products);
	}

	static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("err", code).put("message", message);
	}

	private Store.User caller(Req req) {
		return store.byToken(req.header("Authorization"));
	}

	/** The account answer the app's AuthResponse reads. */
	private JSONObject authAnswer(Store.User user, boolean isNew) throws Exception {
		JSONObject answer = new JSONObject();
		answer.put("err", 0);
		answer.put("authorizationToken", store.newToken(user));
		synchronized (store) {
			answer.put("revision", store.revision);
		}
		answer.put("isNewAccount", isNew);
		answer.put("userProfile", user.profile);
		answer.put("endpointData", LocalServer.endpointData());
		return answer;
	}

	private Res login(Req req) throws Exception {
		// An email login posts its credentials in a JSON body; the other logins send query parameters.
		JSONObject body = req.method.equals("POST") ? req.json() : new JSONObject();
		String email = body.optString("email", req.param("email"));
		String password = body.optString("password", req.param("password"));
		if (password != null) {
			Store.User user = store.login(email, password);
			return Res.json(user == null ? error(ERR_AUTH, "Wrong email or password") : authAnswer(user, false));
		}
		if (req.param("accessToken") != null)
			return Res.json(error(ERR_AUTH, "External accounts are not available"));
		// The signed-in account fetched again by its token.
		Store.User user = caller(req);
		return Res.json(user == null ? error(ERR_AUTH, "Not signed in") : authAnswer(user, false));
	}

	private static JSONObject settings(JSONObject profile, String key) {
		try {
			String text = profile.optString(key, "");
			return text.isEmpty() ? new JSONObject() : new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private Res register(Req req) throws Exception {
		JSONObject profile = req.json();
		JSONObject privateSettings = settings(profile, "privateSettings");
		String email = privateSettings.optString("email", "");
		String password = privateSettings.optString("password", "");
		// The facade's sign-up registers the email alone (registration state 0); the password comes
		// with the profile's update at the end of sign-up.
		if (email.trim().isEmpty())
			return Res.json(error(ERR_AUTH, "Email is needed"));
		if (!email.contains("@"))
			return Res.json(error(ERR_AUTH, "Invalid email"));
		JSONObject pub = settings(profile, "publicSettings");
		for (String key : SERVER_OWNED)
			pub.remove(key);
		profile.put("publicSettings", pub.toString());
		Store.User user = store.register(email, password, profile);
		if (user == null)
			return Res.json(error(ERR_EMAIL_TAKEN, "This email is already registered"));
		sanitize(user, profile);
		return Res.json(authAnswer(user, true));
	}

	/**
	 * Keeps a profile as the server stores it: its own id, the email, a registration date, and
	 * never the password.
	 */
	private void sanitize(Store.User user, JSONObject profile) throws Exception {
		profile.put("userId", user.id);
		profile.remove("device");
		profile.remove("changes");
		JSONObject privateSettings = settings(profile, "privateSettings");
		privateSettings.put("email", user.email);
		privateSettings.put("password", "");
		profile.put("privateSettings", privateSettings.toString());
		JSONObject publicSettings = settings(profile, "publicSettings");
		if (publicSettings.optString("registrationDate", "").isEmpty())
			publicSettings.put("registrationDate", Store.now());
		profile.put("publicSettings", publicSettings.toString());
		user.profile = profile;
	}

	/** What the server owns in the public settings: the device can't change these by an update. */
	private static final String[] SERVER_OWNED = {"roleType", "registrationDate", "features", "restrictions"};

	private Res update(Req req) throws Exception {
		Store.User user = caller(req);
		if (user == null)
			return Res.text(401, "not signed in");
		JSONObject changes = req.json();
		synchronized (store) {
			JSONObject profile = new JSONObject(user.profile.toString());
			for (String key : LocalServer.keys(changes))
				if (!key.equals("userId"))
					profile.put(key, changes.get(key));
			JSONObject before = settings(user.profile, "publicSettings");
			JSONObject after = settings(profile, "publicSettings");
			for (String key : SERVER_OWNED)
				if (before.has(key))
					after.put(key, before.get(key));
				else
					after.remove(key);
			profile.put("publicSettings", after.toString());
			profile.put("version", user.profile.optInt("version") + 1);
			// Sign-up sends the chosen password in the private settings (in plain text, as the app does).
			String password = settings(profile, "privateSettings").optString("password", "");
			if (!password.isEmpty())
				store.setPassword(user, password);
			sanitize(user, profile);
			return Res.json(user.profile);
		}
	}

	/** No mail goes out from here: asking to verify an account's email marks it verified. */
	private Res verifyEmail(Req req) throws Exception {
		Store.User user = store.findByEmail(req.param("email"));
		if (user == null)
			return Res.text(404, "unknown email");
		synchronized (store) {
			JSONObject pub = settings(user.profile, "publicSettings");
			pub.put("roleType", 1);
			user.profile.put("publicSettings", pub.toString());
			user.profile.put("version", user.profile.optInt("version") + 1);
		}
		return Res.json(new JSONObject());
	}

	private Res checkEmail(Req req) throws Exception {
		String email = req.param("email");
		int state = email == null || !email.contains("@") ? 2 : store.findByEmail(email) != null ? 1 : 0;
		return Res.json(new JSONObject().put("state", state));
	}

	private Res changePassword(Req req) throws Exception {
		JSONObject body = req.json();
		Store.User user = store.byToken(body.optString("authToken", req.header("Authorization")));
		// Reasons as the app reads them: 1 the old password doesn't match; 3 (shown as nothing) not signed in.
		if (user == null)
			return Res.json(new JSONObject().put("isSuccess", false).put("reason", 3));
		if (!store.checkPasswordHash(user, body.optString("oldHash")))
			return Res.json(new JSONObject().put("isSuccess", false).put("reason", 1));
		store.setPasswordHash(user, body.optString("newHash"));
		store.revokeOtherTokens(user, body.optString("authToken", req.header("Authorization")));
		return Res.json(new JSONObject().put("isSuccess", true).put("reason", 0));
	}

	private Res changeEmail(Req req) throws Exception {
		JSONObject body = req.json();
		Store.User user = store.byToken(body.optString("authToken", req.header("Authorization")));
		String newEmail = body.optString("newEmail", "");
		// Reasons as the app reads them: 1 wrong password, 2 the new email is invalid (or taken); 3 not signed in.
		if (user == null)
			return Res.json(new JSONObject().put("isSuccess", false).put("reason", 3));
		if (!store.checkEmailHash(user, body.optString("oldHash")))
			return Res.json(new JSONObject().put("isSuccess", false).put("reason", 1));
		Store.User other = store.findByEmail(newEmail);
		if (!newEmail.contains("@") || (other != null && other != user))
			return Res.json(new JSONObject().put("isSuccess", false).put("reason", 2));
		synchronized (store) {
			user.email = newEmail.trim();
			user.emailHash = Store.pbkdf2(body.optString("newHash"), user.emailSalt);
			sanitize(user, user.profile);
		}
		return Res.json(new JSONObject().put("isSuccess", true).put("reason", 0));
	}

	private Res invite(Req req, String kind) throws Exception {
		Store.User user = caller(req);
		if (user == null)
			return Res.text(401, "not signed in");
		JSONObject body = req.json();
		String target = body.optString("targetId", "");
		// Accept and reject name the invite by its inviteId (as the profile lists give it).
		String inviter = kind.equals("Apply") || kind.equals("Discard") ? store.byInviteId(user.id, body.optInt("targetId")) : null;
		Store.User other = store.users.get(inviter != null ? inviter : target);
		if (other == null)
			other = store.findByEmail(target);
		if (other == null && kind.equals("Invite") && target.contains("@")) {
			store.inviteByEmail(user.id, target);
			return Res.json(new JSONObject().put("isSuccess", true).put("relationType", 0));
		}
		if (other == null)
			return Res.text(404, "unknown user");
		boolean done;
		switch (kind) {
			case "Invite": done = store.invite(user.id, other.id); break;
			case "Apply": done = store.apply(user.id, other.id); break;
			case "Discard": done = store.discard(user.id, other.id); break;
			case "Cancel": done = store.cancel(user.id, other.id); break;
			default: return null;
		}
		if (!done)
			return Res.text(409, "relation unchanged");
		return Res.json(new JSONObject().put("isSuccess", true).put("relationType", store.relation(user.id, other.id)));
	}

	// region profile search

	/** One entry of profilesSearchModels: the matching users of one page. */
	private JSONObject page(Store.User viewer, List<Store.User> matches, int skip, int take, JSONObject context) throws Exception {
		JSONArray dynamic = new JSONArray();
		JSONObject profiles = new JSONObject();
		int end = Math.min(matches.size(), skip + take);
		for (int i = Math.max(0, skip); i < end; i++) {
			Store.User user = matches.get(i);
			JSONObject entry = new JSONObject();
			entry.put("userId", user.id);
			entry.put("displayName", (user.profile.optString("firstName", "") + " " + user.profile.optString("lastName", "")).trim());
			entry.put("avatarUrl", user.profile.optString("avatarUrl", ""));
			// Online means seen within the last 5 minutes (300000 ms). The lastSeen field below is
			// always the time of this answer, whatever the user's stored lastSeen holds.
			boolean online = System.currentTimeMillis() - user.lastSeen < 5 * 60 * 1000L;
			entry.put("activityStatus", online ? 1 : 0);
			entry.put("lastSeen", Store.now());
			entry.put("relationType", viewer == null ? 0 : store.relation(viewer.id, user.id));
			entry.put("inviteId", viewer == null ? 0 : Math.max(store.inviteId(user.id, viewer.id), store.inviteId(viewer.id, user.id)));
			dynamic.put(entry);
			profiles.put(user.id, user.profile);
		}
		JSONObject model = new JSONObject();
		model.put("dynamicData", dynamic);
		model.put("profiles", profiles);
		model.put("hasMore", end < matches.size());
		model.put("state", 0);
		if (context != null)
			model.put("context", context.toString());
		return model;
	}

	private static JSONObject answer(JSONObject... models) throws Exception {
		JSONArray array = new JSONArray();
		for (JSONObject model : models)
			array.put(model);
		return new JSONObject().put("profilesSearchModels", array);
	}

	private static boolean hasLocale(JSONObject settings, String key, String locale) {
		JSONArray list = settings.optJSONArray(key);
		for (int i = 0; list != null && i < list.length(); i++)
			if (locale.equalsIgnoreCase(list.optJSONObject(i).optString("locale")))
				return true;
		return false;
	}

	private static String name(Store.User user) {
		return (user.profile.optString("firstName", "") + " " + user.profile.optString("secondName", "") + " "
				+ user.profile.optString("lastName", "")).toLowerCase(Locale.US);
	}

	/** The filters of the app's UserFilter; an empty filter matches everyone. */
	boolean matches(Store.User user, Req req) {
		JSONObject pub = settings(user.profile, "publicSettings");
		String text = req.param("text");
		if (text != null && !text.isEmpty() && !name(user).contains(text.toLowerCase(Locale.US)))
			return false;
		String gender = req.param("gender");
		if (gender != null && !gender.isEmpty() && !gender.equals("0") && !gender.equals(String.valueOf(user.profile.optInt("gender"))))
			return false;
		String fluent = req.param("fluentLanguage");
		if (fluent != null && !fluent.isEmpty() && !hasLocale(pub, "nativeLanguages", fluent))
			return false;
		String learning = req.param("learningLanguage");
		if (learning != null && !learning.isEmpty() && !hasLocale(pub, "learningLanguages", learning))
			return false;
		String nationality = req.param("nationality");
		if (nationality != null && !nationality.isEmpty() && !nationality.equalsIgnoreCase(pub.optString("nationality")))
			return false;
		for (String place : new String[] {req.param("currentLocation"), req.param("connectedPlaces")})
			if (place != null && !place.isEmpty()
					&& !user.profile.optString("publicData", "").toLowerCase(Locale.US).contains(place.toLowerCase(Locale.US)))
				return false;
		String ageGroup = req.param("ageGroup");
		if (ageGroup != null && ageGroup.matches("\\d+-\\d+")) {
			String birthday = user.profile.optString("birthday", "");
			if (birthday.length() < 10 || !birthday.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}"))
				return false;
			int age = Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
			String[] range = ageGroup.split("-");
			if (age < Integer.parseInt(range[0]) || age > Integer.parseInt(range[1]))
				return false;
		}
		String lastSeen = req.param("lastSeen");
		if (lastSeen != null && lastSeen.matches("\\d+") && Integer.parseInt(lastSeen) > 0
				&& System.currentTimeMillis() - user.lastSeen > Integer.parseInt(lastSeen) * 86400000L)
			return false;
		return true;
	}

	private List<Store.User> others(Store.User viewer) {
		List<Store.User> list = new ArrayList<Store.User>();
		synchronized (store) {
			for (Store.User user : store.users.values())
				if (viewer == null || (!user.id.equals(viewer.id) && store.relation(user.id, viewer.id) != Store.BLOCKED))
					list.add(user);
		}
		return list;
	}

	private Res profiles(Req req) throws Exception {
		Store.User viewer = caller(req);
		List<Store.User> matches = new ArrayList<Store.User>();
		for (Store.User user : others(viewer))
			if (matches(user, req))
				matches.add(user);
		int skip = parseInt(req.param("skip"), 0), take = parseInt(req.param("take"), 20);
		return Res.json(answer(page(viewer, matches, skip, take, null)));
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * SearchPalByQuery / PalsById: the users named in userIds, or one page per section (scope 1
	 * my pals, 2 all but my pals, 3 recommended; type 128 invites received, 256 invites sent,
	 * 1/2 Facebook/Google friends, which no account here has), filtered by keyword.
	 */
	private Res search(Req req) throws Exception {
		Store.User viewer = caller(req);
		JSONObject body = req.json();
		String keyword = body.optString("keyword", "").toLowerCase(Locale.US);
		JSONArray ids = body.optJSONArray("userIds");
		if (ids != null) {
			List<Store.User> list = new ArrayList<Store.User>();
			for (int i = 0; i < ids.length(); i++) {
				Store.User user = store.users.get(ids.optString(i));
				if (user != null)
					list.add(user);
			}
			return Res.json(answer(page(viewer, list, 0, list.size(), null)));
		}
		JSONArray sections = body.optJSONArray("sections");
		if (sections == null || sections.length() == 0)
			sections = new JSONArray().put(new JSONObject().put("type", 0).put("searchScope", 0)
					.put("offset", body.optInt("offset", 0)).put("count", body.optInt("count", 20)));
		List<JSONObject> models = new ArrayList<JSONObject>();
		for (int s = 0; s < sections.length(); s++) {
			JSONObject section = sections.getJSONObject(s);
			int type = section.optInt("type"), scope = section.optInt("searchScope");
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User user : others(viewer)) {
				int relation = viewer == null ? 0 : store.relation(viewer.id, user.id);
				if (!keyword.isEmpty() && !name(user).contains(keyword) && !user.email.toLowerCase(Locale.US).contains(keyword))
					continue;
				if (type == 1 || type == 2)
					continue;
				if ((type == Store.INVITED_ME || type == Store.I_INVITED) && relation != type)
					continue;
				if (scope == 1 && relation != Store.PAL)
					continue;
				if ((scope == 2 || scope == 3) && relation == Store.PAL)
					continue;
				list.add(user);
			}
			JSONObject context = new JSONObject().put("type", type).put("searchScope", scope);
			JSONObject model = page(viewer, list, section.optInt("offset", 0), section.optInt("count", 20), context);
			// No account here is joined to Facebook or Google: their sections answer "not joined".
			if (type == 1 || type == 2)
				model.put("state", 2);
			models.add(model);
		}
		return Res.json(answer(models.toArray(new JSONObject[0])));
	}

	private Res recommended(Req req) throws Exception {
		Store.User viewer = caller(req);
		JSONObject body = req.json();
		JSONArray exclude = body.optJSONArray("excludeIds");
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User user : others(viewer)) {
			boolean excluded = false;
			for (int i = 0; exclude != null && i < exclude.length(); i++)
				excluded |= user.id.equals(exclude.optString(i));
			// Recommendation is only "no relation yet and not excluded". There is no ranking: the
			// first count users (10 by default), in the store's iteration order, are returned from
			// offset 0.
			if (!excluded && (viewer == null || store.relation(viewer.id, user.id) == 0))
				list.add(user);
		}
		return Res.json(answer(page(viewer, list, 0, body.optInt("count", 10), null)));
	}

	// endregion
}
