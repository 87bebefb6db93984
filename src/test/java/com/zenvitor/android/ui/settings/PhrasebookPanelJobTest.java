package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhrasebookPanelJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Signs Ann in with a chat from Bob, opens it from the chat list and opens its phrasebook panel. */
	static ProgramRun openPanel(OtherUser[] bob) throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@pals.org", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@pals.org", "secret1");
		bob[0] = new OtherUser("bob@pals.org", "secret1", "Bob");
		// pals (crossed invites), so that Bob's chat is a row of its own
		PalRequestsJobTest.pal("Invite", PalRequestsJobTest.signInOnServer("Bob"), ann);
		PalRequestsJobTest.pal("Invite", PalRequestsJobTest.signInOnServer("Ann"), bob[0].id);
		String room = bob[0].roomWith(ann);
		bob[0].send(room, "Hi Ann");
		ProgramRun run = new ProgramRun().signIn("ann@pals.org", "secret1");
		ChatRoomJobTest.openChatFromList(run, bob[0], room);
		run.activity().findViewById(R.id.btnInputPhraseBook).performClick();
		run.settle(8000);
		return run;
	}

	/** The view showing exactly this text, or null. */
	public static View withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The phrase rows of the panel, as text. */
	static String phrases(Activity room) {
		return phrases((ListView) room.findViewById(R.id.lvCategorySubItems));
	}

	/** The rows of a list, as text. */
	static String phrases(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(ProgramRun.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/** The packs of the open picker, in the order shown. */
	static String packs() {
		return ProgramRun.describe(ShadowDialog.getLatestDialog().findViewById(R.id.lvItems)).replaceAll("(?s)[^\n]*#txtLanguages[^\n]*\n", "");
	}

	/** Opens the pack picker and picks the pack at this position. */
	static Activity choosePack(ProgramRun run, int position) throws Exception {
		run.activity().findViewById(R.id.btnPhrasebookList).performClick();
		run.settle(3000);
		ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItems);
		packs.performItemClick(packs.getChildAt(position), position, 0);
		return run.settle(6000);
	}

	@Test
	public void browseSearchChoosePackAndSendAPhrase() throws Exception {
		OtherUser[] bob = new OtherUser[1];
		ProgramRun run = openPanel(bob);
		Activity room = run.activity();
		View categories = room.findViewById(R.id.listCategories);
		// an English speaker gets the English pack: its categories, then one category's phrases
		assertTrue(ProgramRun.describe(categories), withText(categories, "Greetings") != null);
		withText(categories, "At the airport").performClick();
		room = run.settle(6000);
		String airport = phrases(room);
		assertTrue(airport, airport.contains("\"Where is the gate?\"") && airport.contains("\"My flight is late\"")
				&& airport.contains("\"Where is the bank?\""));

		// search from the magnifier entry; a word in no phrase's texts (only in its audio tags) finds nothing
		((ViewGroup) ((ViewGroup) categories).getChildAt(0)).getChildAt(0).performClick();
		run.settle(2000);
		TextView search = (TextView) room.findViewById(R.id.searchView).findViewById(R.id.txt);
		search.setText("flight");
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		room = run.settle(5000);
		assertTrue(phrases(room), phrases(room).contains("\"My flight is late\"") && !phrases(room).contains("gate"));
		search.setText("slow");
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		room = run.settle(5000);
		assertEquals("", phrases(room));
		assertEquals("Nothing found", ((TextView) room.findViewById(R.id.txtListInfo)).getText().toString());

		// the Spanish pack from the picker: the English text with the Spanish below; send one
		room = choosePack(run, 0);
		withText(room.findViewById(R.id.listCategories), "Food").performClick();
		room = run.settle(6000);
		ListView rows = (ListView) room.findViewById(R.id.lvCategorySubItems);
		withText(rows, "The bill, please").performClick();
		run.settle(2000);
		View row = (View) withText(rows, "The bill, please").getParent().getParent().getParent();
		assertEquals("La cuenta, por favor", ((TextView) row.findViewById(R.id.txtSummary)).getText().toString());
		row.findViewById(R.id.btnSendAsText).performClick();
		room = run.settle(6000);
		// it shows as its phrase card: the text, the translation in Ann's language below
		assertTrue(ChatRoomJobTest.cells(room), ChatRoomJobTest.cells(room).contains("#txtMessageText \"La cuenta, por favor\"")
				&& ChatRoomJobTest.cells(room).contains("#txtMessageBottom \"The bill, please\""));
		JSONObject sent = bob[0].poll().getJSONObject(0);
		String got = sent.toString();
		assertTrue(got, got.contains("\"msg\":\"La cuenta, por favor\"") && got.contains("\\\"phrasebook\\\":2,\\\"category\\\":21,\\\"id\\\":202"));
		// the same phrase from Bob, as his app sends it, shows as the same card in Ann's room
		bob[0].send(sent.getString("icid"), sent.getInt("tp"), 0, new JSONObject(sent.getString("data")));
		room = run.settle(8000);
		assertEquals(ChatRoomJobTest.cells(room), 2, ChatRoomJobTest.cells(room).split("#txtMessageBottom \"The bill, please\"").length - 1);

		// the picker lists the last used pack first
		run.activity().findViewById(R.id.btnPhrasebookList).performClick();
		run.settle(3000);
		assertTrue(packs(), packs().indexOf("Daily life") < packs().indexOf("Travel"));
		ShadowDialog.getLatestDialog().dismiss();
		run.settle(1000);
		choosePack(run, 1);
		run.activity().findViewById(R.id.btnPhrasebookList).performClick();
		run.settle(3000);
		assertTrue(packs(), packs().indexOf("Travel") < packs().indexOf("Daily life"));
	}
}
