package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phrase game the other way (its own class: each job starts in a fresh process): Bob invites in
 * a game room Ann never opened, she finds it on her play tab, accepts, her app asks the first question
 * and she answers it from the phrase list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGameInviteJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aPalsInvitationAccepted() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		// Bob, in a game room of theirs that Ann never opened, invites as the app does
		// (PacketFactory.buildReadPacket): Travel, Greetings
		String ann = OtherUser.idOf("ann@mail.example", "secret1"), icid = bob.roomWith(ann, 4);
		JSONObject invite = bob.send(icid, PermissionFlags.TYPE_START, 0, new JSONObject().put("srtp", 1).put("pb_id", 1)
				.put("cat_id", 11).put("pb_locale", "en").put("pb_name", new JSONObject().put("en", "Travel"))
				.put("cat_name", new JSONObject().put("en", "Greetings")).put("phrase_style", 0).put("que_count", 3));
		run.settle(8000);
		// the room shows on Ann's play tab; she opens it there
		run.activity().findViewById(R.id.btnTabPlay).performClick();
		ChatListJobTest.rowOf((ListView) run.settle(5000).findViewById(R.id.lvFreeChats), "Bob").performClick();
		Activity room = run.settle(16000);
		// the Accept panel shows with the category list; Ann accepts
		assertEquals(View.VISIBLE, room.findViewById(R.id.pnlInviteGame).getVisibility());
		assertTrue(PhrasebookPanelJobTest.withText(room.findViewById(R.id.listCategories), "Greetings") != null);
		room.findViewById(R.id.btnInviteAccept).performClick();
		run.settle(10000);
		// Ann's app accepts (a start status, a start message) and, on her turn, asks question 1
		JSONArray news = bob.poll();
		JSONObject question = step(news, 2);
		assertEquals(news.toString(), 1, question.getInt("que_num"));
		assertEquals(invite.getInt("id"), question.getInt("game_id"));
		// the phrase list shows the game's category; Ann answers with the phrase asked of her
		ListView rows = room.findViewById(R.id.lvCategorySubItems);
		assertEquals(View.VISIBLE, room.findViewById(R.id.pnlContentList).getVisibility());
		assertTrue(rows.getAdapter().getCount() > 0);
		PhrasebookPanelJobTest.withText(rows, question.getJSONObject("phrs_by_users").getJSONObject(ann)
				.getJSONObject("translations").getJSONObject("en").getString("text")).performLongClick();
		run.settle(1000);
		ChatListJobTest.clickInDialog("Send as text");
		run.settle(8000);
		// Bob's stream brings her answer to question 1, the phrase asked
		news = bob.poll();
		JSONObject answer = step(news, 8);
		assertEquals(news.toString(), 1, answer.getInt("que_num"));
		assertEquals(question.getInt("phr_index"), answer.getInt("phr_index"));
	}

	/** The data of the last game step of that kind among the messages Bob's stream brought. */
	private static JSONObject step(JSONArray news, int kind) throws Exception {
		JSONObject data = null;
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).getInt("tp") == PermissionFlags.TYPE_STEP && news.getJSONObject(i).getInt("tp2") == kind)
				data = new JSONObject(news.getJSONObject(i).getString("data"));
		return data;
	}

}
