/*
 * Fetches catalogue data from the local server through an HTTP proxy and reads it the way the app
 * does. A package named in the product list is downloaded and unpacked with the app's own
 * FileHeader, JsonUtils and FileExtractor. The tutorial lists are then fetched by type and
 * language. The server runs once for the class, and each test gets a fresh temporary folder to
 * unpack into.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.download.FileExtractor;
import com.zenvitor.android.download.FileHeader;
import com.zenvitor.android.download.FileInfo;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue's packs, packages and tutorials as the app's installer and lists read them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogPacksRulesTest {

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so unpacked files
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Proxy proxy;

	@BeforeClass
	public static void startServer() throws Exception {
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", LocalServer.start(0).getPort()));
	}

	@AfterClass
	public static void stopServer() {
		LocalServer.stop();
	}

	/**
	 * Reads the whole response body. A non-2xx status makes getInputStream throw, which fails the
	 * test.
	 */
	private static byte[] get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(proxy);
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aServedPackageIsReadByTheInstaller() throws Exception {
		// The product list is a JSON array, and the entry at index 1 is the travel package.
		JSONObject travel = new JSONArray(new String(get("http://api-one.example/api/Product?productType=3"), StandardCharsets.UTF_8)).getJSONObject(1);
		// not installed on the device: no local id
		assertFalse(travel.has("Id"));
		byte[] pkg = get("http://storage.example" + travel.getString("RelativeFileUrl"));
		// The listed Size must equal the number of bytes actually served.
		assertEquals(pkg.length, travel.getLong("Size"));

		// The header is read from the package's first 60 bytes.
		FileHeader header = new FileHeader(Arrays.copyOf(pkg, 60));
		assertTrue(header.isLegacy());
		assertEquals("travel", header.title);
		// header.duration is the offset and header.flags the byte length of the JSON file list
		// that follows the header. The list is parsed into FileInfo entries.
		List<FileInfo> scheme = JsonUtils.parseList(new JSONArray(new String(pkg, header.duration, header.flags, StandardCharsets.UTF_8)), FileInfo.factory);
		// The packed files start right after the file list, at header.duration plus header.flags.
		int start = header.duration + header.flags;
		File media = tmp.newFolder("media"), db = tmp.newFolder("db");
		// Only the payload after the file list is handed to the extractor, which splits it
		// according to the parsed list.
		new FileExtractor(media, db).extract(new ByteArrayInputStream(pkg, start, pkg.length - start), scheme, 0);
		// The first 15 bytes of a SQLite database file read "SQLite format 3", so this checks that
		// a real database was written.
		assertEquals("SQLite format 3", new String(Files.readAllBytes(new File(db, "item.db").toPath()), 0, 15, StandardCharsets.US_ASCII));
		// The extracted sound must match the server's source file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/packages/travel/media/station.wav").toPath()),
				Files.readAllBytes(new File(media, "media/station.wav").toPath()));
	}

	@Test
	public void tutorialsComeByTypeAndLanguage() throws Exception {
		// The type number is appended to this URL, followed by the language.
		String tutorials = "http://www.app.example/admin/api/gettutorials?show_admin=0&devices=1&type=";
		// Each answer's "data" field holds a JSON string that is parsed a second time.
		JSONObject byType = new JSONObject(new JSONObject(new String(get(tutorials + "1&lng=en"), StandardCharsets.UTF_8)).getString("data"));
		JSONObject language = new JSONObject(new JSONObject(new String(get(tutorials + "2&lng=en"), StandardCharsets.UTF_8)).getString("data"));
		JSONObject other = new JSONObject(new JSONObject(new String(get(tutorials + "1&lng=de"), StandardCharsets.UTF_8)).getString("data"));
		// Type 1 gives the Tutorials list and type 2 gives Language learning, each with its own
		// first title.
		assertEquals("Getting started", new JSONArray(byType.getJSONObject("sections").getString("items")).getJSONObject(0).getString("title"));
		assertEquals("Learning Spanish", new JSONArray(language.getJSONObject("sections").getString("items")).getJSONObject(0).getString("title"));
		// German has no tutorials, so the section count is 0 rather than the section being
		// missing.
		assertEquals(0, other.getJSONObject("sections").getInt("count"));
	}
}
