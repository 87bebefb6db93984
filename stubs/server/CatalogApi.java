/*
 * Outside code: the catalogue, storage and upload hosts of the local replacement server (see
 * LocalServer). Mirror (mirror.example, mirror-cdn.example): /v1/iis/Country|Catalog|Language,
 * /v1/vocab, /v1/phrasebook/..., /v1/headers/..., /v1/Files/... (phrase audio); admin API
 * (www.app.example): gettutorials, getnews; upload (upload.example): /v1/file, /v1/payload;
 * storage (storage.example, storage-cdn.example): the uploaded files and the product packages.
 * The content is the small data set in stubs/server/data.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import server.LocalServer.Req;
import server.LocalServer.Res;

class CatalogApi {

	private final Store store;
	private final File dataDir;
	private JSONObject phrasebooks;

	CatalogApi(Store store, File dataDir) {
		this.store = store;
		this.dataDir = dataDir;
	}

	private String data(String name) throws IOException {
		return LocalServer.readText(new File(dataDir, name));
	}

	private synchronized JSONObject phrasebooks() throws Exception {
		if (phrasebooks == null)
			phrasebooks = new JSONObject(data("phrasebooks.json"));
		return phrasebooks;
	}

	// region mirror

	Res handleMirror(Req req) throws Exception {
		String[] parts = req.path.substring(1).split("/");
		for (int i = 0; i < parts.length; i++)
			parts[i] = URLDecoder.decode(parts[i], "UTF-8");
		if (parts.length < 2 || !parts[0].equals("v1"))
			return null;
		switch (parts[1]) {
			case "iis":
				if (parts.length < 3)
					return null;
				switch (parts[2]) {
					case "Country": return Res.json(new JSONArray(data("countries.json")));
					case "Language": return Res.json(new JSONArray(data("languages.json")));
					case "Catalog": {
						JSONObject lists = new JSONObject(data("profile-lists.json"));
						JSONArray list = lists.optJSONArray(String.valueOf(req.param("type")));
						return Res.json(list != null ? list : new JSONArray());
					}
				}
				return null;
			case "vocab": return vocab(req);
			case "phrasebook": return phrasebook(req, Arrays.copyOfRange(parts, 2, parts.length));
			case "headers": return headers(Arrays.copyOfRange(parts, 2, parts.length));
			case "Files": return phraseAudio(req);
		}
		return null;
	}

	/** The lessons named in RefNames (all of them when none is named). */
	private Res vocab(Req req) throws Exception {
		JSONArray names = req.json().optJSONArray("RefNames");
		Set<String> wanted = new HashSet<String>();
		for (int i = 0; names != null && i < names.length(); i++)
			wanted.add(names.optString(i));
		JSONArray lessons = new JSONArray(data("vocab.json"));
		JSONArray result = new JSONArray();
		for (int i = 0; i < lessons.length(); i++)
			if (wanted.isEmpty() || wanted.contains(lessons.getJSONObject(i).optString("ReferenceName")))
				result.put(lessons.get(i));
		return Res.json(result);
	}

	private JSONObject pack(int id) throws Exception {
		JSONArray packs = phrasebooks().getJSONArray("packs");
		for (int i = 0; i < packs.length(); i++)
			if (packs.getJSONObject(i).optInt("id") == id)
				return packs.getJSONObject(i);
		return null;
	}

	private static JSONObject withoutCategories(JSONObject pack) throws Exception {
		JSONObject copy = new JSONObject(pack.toString());
		copy.remove("categories");
		return copy;
	}

	private static boolean mentions(JSONObject phrase, String text) {
		String needle = text.toLowerCase(Locale.ROOT);
		return phrase.toString().toLowerCase(Locale.ROOT).contains(needle);
	}

	/** Whether the phrase's text or the text of one of its translations holds the query. */
	private static boolean says(JSONObject phrase, String text) throws Exception {
		StringBuilder texts = new StringBuilder(phrase.optString("txt"));
		JSONObject translations = phrase.getJSONObject("translations");
		for (String locale : LocalServer.keys(translations))
			texts.append('\n').append(translations.getJSONObject(locale).optString("text"));
		return texts.toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}

	/**
	 * /phrasebook/lng/{code}: the packs for that language; /{pack}/lng/{code}: its categories with
	 * their phrases; /{pack}/category/{id}/forlng/..: the phrases of one category;
	 * /{pack}/text/{query}/forlng/..: the phrases whose texts hold the query; POST /phrases: the
	 * phrases named by reference.
	 */
	private Res phrasebook(Req req, String[] parts) throws Exception {
		JSONArray result = new JSONArray();
		if (parts.length == 2 && parts[0].equals("lng")) {
			JSONArray packs = phrasebooks().getJSONArray("packs");
			for (int i = 0; i < packs.length(); i++) {
				JSONObject pack = packs.getJSONObject(i);
				JSONArray languages = pack.optJSONArray("availableLanguages");
				if (languages == null || languages.toString().contains("\"" + parts[1] + "\"") || parts[1].isEmpty())
					result.put(withoutCategories(pack));
			}
			return Res.json(result);
		}
		if (parts.length == 1 && parts[0].equals("phrases")) {
			JSONArray refs = req.json().optJSONArray("phrases");
			for (int i = 0; refs != null && i < refs.length(); i++) {
				JSONObject ref = refs.getJSONObject(i);
				// The app's favourites and recent phrases name them {phraseBookId, categoryId, phraseId}.
				JSONObject pack = pack(ref.optInt("phraseBookId", ref.optInt("phrasebook")));
				JSONObject phrase = pack == null ? null : findPhrase(pack, ref.optInt("phraseId", ref.optInt("id")));
				if (phrase != null)
					result.put(phrase);
			}
			return Res.json(result);
		}
		if (parts.length < 3 || !parts[0].matches("\\d+"))
			return null;
		JSONObject pack = pack(Integer.parseInt(parts[0]));
		if (pack == null)
			return Res.json(result);
		JSONArray categories = pack.getJSONArray("categories");
		switch (parts[1]) {
			case "lng":
				return Res.json(categories);
			case "category":
				for (int i = 0; i < categories.length(); i++)
					if (String.valueOf(categories.getJSONObject(i).optInt("id")).equals(parts[2]))
						return Res.json(categories.getJSONObject(i).getJSONArray("subItems"));
				return Res.json(result);
			case "text":
				for (int i = 0; i < categories.length(); i++) {
					JSONArray phrases = categories.getJSONObject(i).getJSONArray("subItems");
					for (int j = 0; j < phrases.length(); j++)
						if (says(phrases.getJSONObject(j), parts[2]))
							result.put(phrases.get(j));
				}
				return Res.json(result);
		}
		return null;
	}

	private static JSONObject findPhrase(JSONObject pack, int id) throws Exception {
		JSONArray categories = pack.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray phrases = categories.getJSONObject(i).getJSONArray("subItems");
			for (int j = 0; j < phrases.length(); j++)
				if (phrases.getJSONObject(j).optInt("id") == id)
					return phrases.getJSONObject(j);
		}
		return null;
	}

	/**
	 * /headers/phrasebooks/{ids}/categories/{names}/lngs/..: the names of each pack (type 1) and
	 * of each category named in it (type 2), as the game's callbacks read them.
	 */
	private Res headers(String[] parts) throws Exception {
		JSONArray headers = new JSONArray();
		if (parts.length >= 4 && parts[0].equals("phrasebooks") && parts[2].equals("categories")) {
			Set<String> names = new HashSet<String>(Arrays.asList(parts[3].split(",")));
			for (String id : parts[1].split(",")) {
				JSONObject pack = id.matches("\\d+") ? pack(Integer.parseInt(id)) : null;
				JSONArray categories = pack == null ? new JSONArray() : pack.getJSONArray("categories");
				if (pack != null)
					headers.put(new JSONObject().put("id", pack.optInt("id")).put("type", 1)
							.put("texts", new JSONObject().put("en", pack.optString("n"))));
				for (int i = 0; i < categories.length(); i++) {
					JSONObject category = categories.getJSONObject(i);
					if (names.contains(category.optString("txt")) || names.contains(String.valueOf(category.optInt("id"))))
						headers.put(new JSONObject().put("id", category.optInt("id")).put("type", 2)
								.put("texts", category.optJSONObject("titles")));
				}
			}
		}
		return Res.json(new JSONObject().put("headers", headers));
	}

	/** The two forms of the app's phrase audio URLs, as sent: word, language, "/Check" or not, query. */
	private static final Pattern PRON_URL = Pattern.compile("/v1/Files/(.*)/pron/([^/?]+?)(?:\\.mp3|(/Check))(?:\\?(.*))?");

	/**
	 * /Files/{word}/pron/{language}.mp3?audioTag=.. and /Files/{word}/pron/{language}/Check?audioTag=..:
	 * the phrase's recorded audio from data/audio/{tag}.wav when there is one, else espeak-ng speaking
	 * the word (slowly for a phrase's dictation tag, "..._slow"). The app puts the word into the path as
	 * it stands, so the word is all before /pron/ in the raw URI, a "?" included, and the query is what
	 * follows ".mp3?" or "/Check?".
	 */
	private Res phraseAudio(Req req) throws Exception {
		Matcher url = PRON_URL.matcher(req.rawUri);
		if (!url.matches())
			return null;
		boolean check = url.group(3) != null;
		String language = url.group(2);
		String tag = null;
		for (String pair : (url.group(4) == null ? "" : url.group(4)).split("&"))
			if (pair.startsWith("audioTag="))
				tag = URLDecoder.decode(pair.substring(9), "UTF-8");
		File recorded = tag == null ? null : new File(new File(dataDir, "audio"), tag.replaceAll("[^A-Za-z0-9_.-]", "") + ".wav");
		byte[] audio = recorded != null && recorded.isFile() ? Files.readAllBytes(recorded.toPath()) : null;
		if (check)
			return audio != null || ChatApi.hasSpeech() ? Res.json(new JSONObject().put("available", true)) : Res.text(404, "no audio");
		if (audio == null)
			audio = ChatApi.espeak(URLDecoder.decode(url.group(1), "UTF-8"), language, tag != null && tag.endsWith("_slow"));
		if (audio == null)
			return Res.text(404, "speech unavailable");
		return Res.bytes("audio/wav", audio);
	}

	// endregion

	// region admin API

	Res handleAdmin(Req req) throws Exception {
		if (req.path.endsWith("/gettutorials")) {
			JSONObject all = new JSONObject(data("tutorials.json"));
			JSONArray typed = all.optJSONArray(String.valueOf(req.param("type")));
			// the sections of the asked type in the asked language ("lng")
			JSONArray sections = new JSONArray();
			for (int i = 0; typed != null && i < typed.length(); i++)
				if (req.param("lng") == null || req.param("lng").equals(typed.getJSONObject(i).optString("lng")))
					sections.put(typed.get(i));
			JSONObject inner = new JSONObject().put("sections", new JSONObject().put("count", sections.length()).put("items", sections.toString()));
			return Res.json(new JSONObject().put("data", inner.toString()));
		}
		if (req.path.endsWith("/getnews")) {
			JSONArray news = new JSONArray(data("news.json"));
			int offset = parseInt(req.param("offset"), 0), limit = parseInt(req.param("limit"), 20);
			if (limit <= 0)
				limit = news.length();
			String query = req.param("query");
			JSONArray page = new JSONArray();
			int matched = 0;
			for (int i = 0; i < news.length(); i++) {
				if (query != null && !query.isEmpty() && !mentions(news.getJSONObject(i), query))
					continue;
				if (matched >= offset && page.length() < limit)
					page.put(news.get(i));
				matched++;
			}
			JSONObject inner = new JSONObject().put("count", matched).put("news", page.toString());
			return Res.json(new JSONObject().put("data", inner.toString()));
		}
		return null;
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return fallback;
		}
	}

	// endregion

	// region upload and storage

	/**
	 * POST /v1/file (containerName, filename) and /v1/payload (type, filename, previous): the raw
	 * body is stored and the answer is its storage path.
	 */
	Res handleUpload(Req req) throws Exception {
		if (!req.method.equals("POST"))
			return null;
		if (store.byToken(req.header("Authorization")) == null)
			return Res.text(401, "not signed in");
		String name = req.param("filename");
		if (name == null || name.isEmpty() || name.contains("/") || name.contains(".."))
			return Res.text(400, "no file name");
		String folder;
		if (req.path.startsWith("/v1/payload"))
			folder = "payload-" + (req.param("type") == null ? "1" : req.param("type"));
		else if (req.path.startsWith("/v1/file"))
			folder = req.param("containerName") == null || req.param("containerName").isEmpty() ? "files" : req.param("containerName");
		else
			return null;
		String path = "/" + folder + "/" + name;
		synchronized (store) {
			store.files.put(path.toLowerCase(Locale.ROOT), req.body);
			// A payload replaces the one it names as "previous".
			String previous = req.param("previous");
			if (folder.startsWith("payload-") && previous != null && !previous.isEmpty() && !previous.equals(name))
				store.files.remove(("/" + folder + "/" + previous).toLowerCase(Locale.ROOT));
		}
		return Res.text(200, path);
	}

	/**
	 * GET of an uploaded file by its path (lowercased as the app asks for it); an avatar size
	 * ("name_avatar200.jpg") and a chat picture's preview ("name_small.jpg") are served from the
	 * uploaded picture; /packages/{name} is a product package built from data/packages/{name}.
	 */
	Res handleStorage(Req req) throws Exception {
		String path = req.path.toLowerCase(Locale.ROOT);
		byte[] body;
		synchronized (store) {
			body = store.files.get(path);
			if (body == null)
				body = store.files.get(path.replaceFirst("(_avatar(200|400|600)|_small)(\\.[^./]*)?$", "$3"));
		}
		Res res = body != null ? Res.bytes("application/octet-stream", body) : null;
		if (res == null && path.startsWith("/packages/"))
			res = productPackage(path.substring("/packages/".length()));
		if (res == null && path.matches("/speedtest/(small|big)\\.bin"))
			res = Res.bytes("application/octet-stream", speedTestFile(path.contains("big") ? "big" : "small"));
		return res == null ? null : range(req, res);
	}

	/** A resumed download ("Range: bytes=N-") gets the rest from byte N. */
	private static Res range(Req req, Res res) {
		String range = req.header("Range");
		if (range == null || !range.matches("bytes=\\d+-"))
			return res;
		int from = Integer.parseInt(range.substring(6, range.length() - 1));
		if (from >= res.body.length)
			return Res.text(416, "range not satisfiable");
		return new Res(206, res.contentType, Arrays.copyOfRange(res.body, from, res.body.length));
	}

	/** The speed-test files: 10000 or 100000 bytes of a fixed pattern. */
	static byte[] speedTestFile(String name) {
		byte[] bytes = new byte[name.equals("big") ? 100000 : 10000];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i * 31 + 7);
		return bytes;
	}

	/** MD5 as the app's Md5Hasher writes it: lowercase hex without leading zeros. */
	static String md5(byte[] bytes) {
		try {
			return new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The package layout the app's installer reads: a 60-byte header ("PKG1", the offset and length
	 * of the UTF-8 JSON scheme, the title zero-padded), the scheme [{"name","size","type"}], then
	 * the files back to back. The files come from data/packages/{name}/, item.db first, then the
	 * files of each folder after a folder entry (type 1).
	 */
	Res productPackage(String name) throws Exception {
		File root = new File(new File(dataDir, "packages"), name.replaceAll("[^a-z0-9_.-]", ""));
		File db = new File(root, "item.db");
		if (!db.isFile())
			return null;
		JSONArray scheme = new JSONArray();
		ByteArrayOutputStream files = new ByteArrayOutputStream();
		addFile(scheme, files, db);
		File[] children = root.listFiles();
		Arrays.sort(children);
		for (File child : children)
			if (child.isDirectory()) {
				scheme.put(new JSONObject().put("name", child.getName()).put("size", 0).put("type", 1));
				File[] inner = child.listFiles();
				Arrays.sort(inner);
				for (File file : inner)
					if (file.isFile())
						addFile(scheme, files, file);
			}
		byte[] schemeBytes = scheme.toString().getBytes(StandardCharsets.UTF_8);
		ByteBuffer header = ByteBuffer.allocate(60);
		header.put(new byte[] {'P', 'K', 'G', '1'});
		header.putInt(60);
		header.putInt(schemeBytes.length);
		byte[] title = name.getBytes(StandardCharsets.UTF_8);
		header.put(title, 0, Math.min(title.length, 52));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.array());
		out.write(schemeBytes);
		files.writeTo(out);
		return Res.bytes("application/octet-stream", out.toByteArray());
	}

	private static void addFile(JSONArray scheme, ByteArrayOutputStream files, File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		scheme.put(new JSONObject().put("name", file.getName()).put("size", bytes.length).put("type", 0));
		files.write(bytes);
	}

	// endregion
}
