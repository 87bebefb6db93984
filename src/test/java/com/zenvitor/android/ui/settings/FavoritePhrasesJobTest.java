/*
 * Checks the phrasebook panel's favourites entry: it shows an empty notice, then lists a phrase
 * sent from the panel under Recent phrases and a marked phrase under Other. Repeated marking
 * triggers saves, and the test checks that the server stores a payload marker and serves the
 * SQLite database at the download address. Unmarking and logging out sends a newer payload. The
 * account's local data is then wiped and Ann signs in again, and the phrases must come back from
 * the server copy. Finally ten more changes are saved once, and the favourite kept in memory must
 * carry the same id as its saved database row.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.FavoritesDao;
import com.zenvitor.android.history.PhraseHistoryEntry;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.payload.PayloadSource;
import com.zenvitor.android.payload.PhraseStatus;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityFacade;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritePhrasesJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aMarkedPhraseIsListedUnderFavourites() throws Exception {
		// An array of one lets openPanel hand back the Bob it sets up, for reopening the chat
		// after the sign-in again.
		OtherUser[] bob = new OtherUser[1];
		ProgramRun run = PhrasebookPanelJobTest.openPanel(bob);
		View categories = run.activity().findViewById(R.id.listCategories);
		// The favourites entry is reached by position: the first child of the category list's
		// second child.
		View favourites = ((ViewGroup) ((ViewGroup) categories).getChildAt(1)).getChildAt(0);
		// nothing marked yet: the heart entry says so
		favourites.performClick();
		run.settle(4000);
		assertEquals(run.activity().getString(R.string.no_favorite_items), ((TextView) run.activity().findViewById(R.id.txtListInfo)).getText().toString());
		PhrasebookPanelJobTest.withText(categories, "Greetings").performClick();
		run.settle(6000);
		ListView rows = (ListView) run.activity().findViewById(R.id.lvCategorySubItems);
		// a phrase sent from the panel (as text; with the own voice it takes the same call) becomes a recent one
		((View) PhrasebookPanelJobTest.withText(rows, "Good morning").getParent().getParent().getParent()).findViewById(R.id.btnSendAsText).performClick();
		run.settle(4000);
		View hello = (View) PhrasebookPanelJobTest.withText(rows, "Hello").getParent().getParent().getParent();
		hello.findViewById(R.id.imgFavorites).performClick();
		run.settle(3000);
		// the heart entry lists the sent phrase under Recent phrases, then (under Other) the marked phrase only
		favourites.performClick();
		run.settle(6000);
		String listed = PhrasebookPanelJobTest.phrases(rows);
		assertTrue(listed, listed.contains("\"Recent phrases\"") && listed.contains("\"Good morning\""));
		((View) PhrasebookPanelJobTest.withText(rows, "Other").getParent()).findViewById(R.id.pnlTop).performClick();
		run.settle(1000);
		listed = PhrasebookPanelJobTest.phrases(rows);
		assertTrue(listed, listed.contains("\"Hello\"") && !listed.contains("Goodbye"));
		// With items listed, the info text that showed the empty notice is hidden.
		assertEquals(View.GONE, run.activity().findViewById(R.id.txtListInfo).getVisibility());

		// a second mark; every tenth change is saved, and the fifth save sends the payload to the server
		PhrasebookPanelJobTest.withText(categories, "Greetings").performClick();
		run.settle(6000);
		((View) PhrasebookPanelJobTest.withText(rows, "Goodbye").getParent().getParent().getParent()).findViewById(R.id.imgFavorites).performClick();
		hello = (View) PhrasebookPanelJobTest.withText(rows, "Hello").getParent().getParent().getParent();
		// The first Hello mark, the Goodbye mark and these 48 clicks make 50 changes, the fifth
		// tenth; 48 is even, so Hello ends marked.
		for (int i = 0; i < 48; i++)
			hello.findViewById(R.id.imgFavorites).performClick();
		run.settle(8000);
		// privateData is a JSON string inside the profile; its payload entry under "pt1" holds the
		// marker "m".
		JSONObject stored = new JSONObject(ProgramRun.loginOnServer("ann@pals.org", "secret1").getJSONObject("userProfile").getString("privateData"));
		String hash = stored.getJSONObject("payloads").getJSONObject("pt1").getString("m");
		// The marker has the length of a date stamp, which the string comparison after the log-out
		// depends on.
		assertEquals(PhraseStatus.currentDateStamp().length(), hash.length());
		// the server hands the uploaded database back at the address the app downloads from
		String url = MediaEndpoint.getPayloadUrl(1, "u" + Authorizer.getSession().getUser().getUserId() + "_" + hash + "_1");
		byte[] payload = new URL(url).openStream().readAllBytes();
		// An SQLite database file begins with the bytes of "SQLite format 3".
		assertEquals("SQLite format 3", new String(payload, 0, 15, "UTF-8"));
		File copy = File.createTempFile("payload", ".db");
		FileUtils.writeByteArrayToFile(copy, payload);
		// One row in TRecentPhrases: the single phrase sent from the panel.
		assertEquals(1, DatabaseUtils.queryNumEntries(SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY), "TRecentPhrases"));

		// Goodbye unmarked: leaving the room saves it, and the log-out sends it
		((View) PhrasebookPanelJobTest.withText(rows, "Goodbye").getParent().getParent().getParent()).findViewById(R.id.imgFavorites).performClick();
		// Read before logging out, while the session still has the user.
		String user = Authorizer.getSession().getUser().getUserId();
		run.activity().findViewById(R.id.btnBack).performClick();
		run.settle(5000).findViewById(R.id.btnTabSettings).performClick();
		run.settle(5000).findViewById(R.id.viewLogout).findViewById(R.id.txtButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The log-out is confirmed by landing on ActivityFacade.
		assertTrue(run.settle(15000) instanceof ActivityFacade);
		stored = new JSONObject(ProgramRun.loginOnServer("ann@pals.org", "secret1").getJSONObject("userProfile").getString("privateData"));
		String sent = stored.getJSONObject("payloads").getJSONObject("pt1").getString("m");
		// Both markers have equal length, so a string that compares greater is a later stamp.
		assertTrue(sent + " after " + hash, sent.compareTo(hash) > 0);

		// a new device: none of the account's data here; the recent and favourite phrases come back from the server
		run.activity().getSharedPreferences(Authorizer.getIndexedDatabaseName(user, 0), 0).edit().clear().commit();
		FileUtils.deleteDirectory(run.activity().getDatabasePath(Authorizer.getIndexedDatabaseName(user, 3)));
		run.signIn("ann@pals.org", "secret1");
		// openChatFromList finds the chat by Bob's row in the chat list and uses neither its bob
		// nor its room argument, so null is passed.
		ChatRoomJobTest.openChatFromList(run, bob[0], null).findViewById(R.id.btnInputPhraseBook).performClick();
		categories = run.settle(8000).findViewById(R.id.listCategories);
		((ViewGroup) ((ViewGroup) categories).getChildAt(1)).getChildAt(0).performClick();
		run.settle(6000);
		rows = (ListView) run.activity().findViewById(R.id.lvCategorySubItems);
		assertTrue(PhrasebookPanelJobTest.phrases(rows), PhrasebookPanelJobTest.phrases(rows).contains("\"Good morning\""));
		((View) PhrasebookPanelJobTest.withText(rows, "Other").getParent()).findViewById(R.id.pnlTop).performClick();
		run.settle(1000);
		listed = PhrasebookPanelJobTest.phrases(rows);
		assertTrue(listed, listed.contains("\"Hello\"") && !listed.contains("Goodbye"));
		// The stored marker for payload 1 matches the one sent at log-out.
		assertEquals(sent, Authorizer.getUserStorage().getPayloads().get(1).getStored());
		// no longer waiting for the server's copy: saves go on
		assertFalse(((PayloadSource) new PayloadCache().get(1)).needsDownload());

		// ten more changes (Hello unmarked and marked again) are saved once; the favourite kept in memory carries its row's id
		PhraseItem shown = (PhraseItem) ((CategoryItem) rows.getItemAtPosition(rows.getCount() - 1)).getSubItems().get(0);
		View heart = ((View) PhrasebookPanelJobTest.withText(rows, "Hello").getParent().getParent().getParent()).findViewById(R.id.imgFavorites);
		// Ten clicks are an even number, so Hello ends marked, and ten changes make exactly one
		// save.
		for (int i = 0; i < 10; i++)
			heart.performClick();
		run.settle(8000);
		// The in-memory status store gives the entries for this phrase's id, keyed by phrase id.
		Map<Integer, PhraseHistoryEntry> kept = shown.getOwner().getPhraseManager().getStatusStore().getStatus(new SessionRequest(shown.getFbId(), "")).getEntries();
		List<PhraseHistoryEntry> saved = new FavoritesDao().findByPhrase(shown.getFbId());
		assertEquals(1, saved.size());
		// Equal ids show the saved row's id was carried back into the entry held in memory.
		assertEquals(saved.get(0).getId(), kept.get(saved.get(0).getPhraseId()).getId());
	}
}
