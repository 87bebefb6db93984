package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.start.ProgramRun;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PalRequestsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Another user's request to the central API (as their own device makes it); the HTTP status. */
	private static int central(String path, String token, JSONObject body, StringBuilder answer) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://api-three.example" + path).openConnection();
		if (token != null)
			http.setRequestProperty("Authorization", token);
		if (body != null) {
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = http.getResponseCode();
		if (code < 400)
			try (InputStream in = http.getInputStream()) {
				answer.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		return code;
	}

	/** Signs up a user and signs them in on the server; their token and user id. */
	private static String[] user(String name) throws Exception {
		ProgramRun.registerOnServer(name.toLowerCase() + "@pals.org", "secret1", name);
		return signInOnServer(name);
	}

	/** Signs a user (name@pals.org, secret1) in on the server, as their own device does. */
	static String[] signInOnServer(String name) throws Exception {
		StringBuilder answer = new StringBuilder();
		central("/Account/v1/Login?device=1&password=secret1&email=" + name.toLowerCase() + "@pals.org", null, null, answer);
		JSONObject login = new JSONObject(answer.toString());
		return new String[] {login.getString("authorizationToken"), login.getJSONObject("userProfile").getString("userId")};
	}

	static int pal(String op, String[] from, String targetId) throws Exception {
		return central("/UserProfile/v1/Invite/" + op, from[0], new JSONObject().put("targetId", targetId).put("inviteOption", 1), new StringBuilder());
	}

	/** How the server relates the user to the other (8 pals, 128 invited by the other, 256 invited the other). */
	static int relation(String[] user, String otherId) throws Exception {
		StringBuilder answer = new StringBuilder();
		central("/UserProfile/v1/PalsById", user[0], new JSONObject().put("userIds", new JSONArray().put(otherId)), answer);
		return new JSONObject(answer.toString()).getJSONArray("profilesSearchModels").getJSONObject(0)
				.getJSONArray("dynamicData").getJSONObject(0).getInt("relationType");
	}

	/** The row of the named user in a pals list, as the list shows it. */
	/** Pals tab → find pals → its search tab. */
	static void openPalSearch(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.btnTabPals).performClick();
		run.settle(8000);
		run.activity().findViewById(R.id.viewFindPals).performClick();
		run.settle(8000);
		run.activity().findViewById(R.id.btnTabSearch).performClick();
		run.settle(8000);
	}

	static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ImageHolder && ((ImageHolder) list.getAdapter().getItem(i)).getName().equals(name))
				return list.getAdapter().getView(i, null, list);
		return null;
	}

	static String buttons(View row) {
		String shown = "";
		for (int id : new int[] {R.id.btnAdd, R.id.btnAccept, R.id.btnDiscard, R.id.btnChat}) {
			View button = row.findViewById(id);
			if (button != null && button.getVisibility() == View.VISIBLE)
				shown += row.getResources().getResourceEntryName(id) + " ";
		}
		return shown.trim();
	}

	@Test
	public void searchUsersAndAnswerPalRequests() throws Exception {
		ProgramRun.pointAtLocalServer();
		String[] me = user("Mona"), bodo = user("Bodo"), boris = user("Boris"), bonnie = user("Bonnie"), bob = user("Bob");
		user("Cyra");
		for (String[] inviter : new String[][] {boris, bonnie, bob})
			assertEquals(200, pal("Invite", inviter, me[1]));
		ProgramRun run = new ProgramRun().signIn("mona@pals.org", "secret1");
		openPalSearch(run);

		// An empty text searches nothing; "bo" finds the four whose names hold it.
		ListView list = (ListView) run.activity().findViewById(R.id.listProfiles);
		run.activity().findViewById(R.id.btnSearch).performClick();
		run.settle(3000);
		assertEquals(0, list.getAdapter().getCount());
		TextView text = (TextView) run.activity().findViewById(R.id.txtSearch);
		text.setText("bo");
		run.activity().findViewById(R.id.btnSearch).performClick();
		run.settle(8000);
		assertEquals("[Bodo, Boris, Bonnie, Bob]", FindPalsJobTest.rows(list).toString());
		assertEquals("btnAdd btnChat", buttons(row(list, "Bodo")));
		assertEquals("btnAccept btnDiscard", buttons(row(list, "Boris")));

		// Invite Bodo, accept Boris, reject Bob.
		row(list, "Bodo").findViewById(R.id.btnAdd).performClick();
		run.settle(3000);
		row(list, "Boris").findViewById(R.id.btnAccept).performClick();
		run.settle(3000);
		row(list, "Bob").findViewById(R.id.btnDiscard).performClick();
		run.settle(3000);
		assertEquals(128, relation(bodo, me[1]));
		assertEquals(8, relation(boris, me[1]));
		assertEquals(0, relation(bob, me[1]));
		assertEquals("btnChat", buttons(row(list, "Bodo")));
		assertEquals("btnChat", buttons(row(list, "Boris")));
		assertEquals("btnAdd btnChat", buttons(row(list, "Bob")));

		// Bonnie withdraws her invite before it is accepted: the server refuses, the row stays.
		assertEquals(200, pal("Cancel", bonnie, me[1]));
		row(list, "Bonnie").findViewById(R.id.btnAccept).performClick();
		run.settle(3000);
		assertEquals(0, relation(bonnie, me[1]));
		assertEquals("btnAccept btnDiscard", buttons(row(list, "Bonnie")));

		// Recent searches: typing in the search field offers "bo" again.
		text.setText("b");
		run.settle(3000);
		assertEquals(1, ((AutoCompleteTextView) text).getAdapter().getCount());
		assertEquals("bo", ((AutoCompleteTextView) text).getAdapter().getItem(0).toString());
	}
}
