package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.GameInviteInfo;
import com.zenvitor.android.database.tables.RecentPhraseDao;
import com.zenvitor.android.phrases.PhraseRef;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phrase game with a pal, from the play tab: its settings, the invitation, Bob's acceptance and
 * question, both answers, the score and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGameJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aGameWithAPalFromThePlayTab() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		// a chat with Bob first: the game room that Ann's app makes is her second room
		bob.send(bob.roomWith(OtherUser.idOf("ann@mail.example", "secret1")), "hi");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity room = openGameWithBob(run);
		PhrasebookPanelJobTest.withText(room.findViewById(R.id.listCategories), "Greetings").performClick();
		run.settle(5000);

		// the settings, cancelled: nothing is sent
		room.findViewById(R.id.btnStartStop).performClick();
		run.settle(1000);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(ProgramRun.describe(settings.getWindow().getDecorView()).contains("\"Game settings\""));
		settings.findViewById(android.R.id.button2).performClick();
		run.settle(3000);
		assertEquals(-1, bob.poll().toString().indexOf("msg_number\":1"));

		// started: Bob's stream brings the invitation with the pack, category and question count
		room.findViewById(R.id.btnStartStop).performClick();
		run.settle(1000);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(5000);
		JSONArray news = bob.poll();
		JSONObject game = null, invite = null;
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).optInt("msg_number") > 0) {
				assertEquals(null, game);
				invite = news.getJSONObject(i);
				game = new JSONObject(invite.getString("data"));
			}
		assertEquals(11, game.getInt("cat_id"));
		assertEquals("en", game.getString("pb_locale"));
		assertEquals("Travel Greetings", game.getJSONObject("pb_name").getString("en") + " " + game.getJSONObject("cat_name").getString("en"));
		assertTrue(game.toString(), game.getInt("pb_id") > 0 && game.getInt("que_count") > 0);
		// the room shows it as an invitation cell, after the date line
		ListView chatList = room.findViewById(R.id.lvChat);
		assertTrue(chatList.getAdapter().getItem(chatList.getAdapter().getCount() - 1) instanceof GameInviteInfo);
		assertTrue(((GameInviteInfo) chatList.getAdapter().getItem(chatList.getAdapter().getCount() - 1)).getLabel()
				.startsWith("Game invitation sent"));

		// Bob accepts as the app does (PhraseBookAudioCallbacks.insertPhrase: a start status, a start
		// message) and, on his turn, asks the first question: "Hello", the first phrase of Greetings
		String ann = OtherUser.idOf("ann@mail.example", "secret1"), icid = invite.getString("icid");
		JSONObject hello = new JSONObject().put("id", 101).put("fb", 1).put("cat", 11)
				.put("translations", new JSONObject().put("en", new JSONObject().put("text", "Hello")));
		JSONObject pack = new JSONObject().put("en", "Travel");
		bob.send(icid, PermissionFlags.TYPE_STEP, 1, step(invite).put("pb_id", 1).put("cat_id", 11).put("g_status", 0)
				.put("user_lang", "en").put("pb_locale", "en").put("pb_name", pack).put("cat_name", new JSONObject().put("en", "Greetings")));
		bob.send(icid, PermissionFlags.TYPE_STEP, 0x10, step(invite).put("users_lng", new JSONObject().put(ann, pack).put(bob.id, pack)));
		JSONObject question = step(invite).put("que_num", 1).put("cat_id", 11)
				.put("phrs_by_users", new JSONObject().put(ann, hello).put(bob.id, hello));
		bob.send(icid, PermissionFlags.TYPE_STEP, 2, new JSONObject(question.toString()).put("phr_index", 0));
		room = run.settle(10000);
		assertTrue(ChatRoomJobTest.cells(room), ChatRoomJobTest.cells(room).contains("\"Question 1:\nHello\""));
		// Bob answers first, wrongly (the second phrase); Ann sends "Hello" from her phrase list
		bob.send(icid, PermissionFlags.TYPE_STEP, 8, new JSONObject(question.toString()).put("phr_index", 1));
		room = run.settle(6000);
		PhrasebookPanelJobTest.withText(room.findViewById(R.id.lvCategorySubItems), "Hello").performLongClick();
		run.settle(1000);
		ChatListJobTest.clickInDialog("Send as text");
		room = run.settle(8000);
		// both have answered the last question: Ann's app scores the game and ends it
		assertTrue(ChatRoomJobTest.cells(room), ChatRoomJobTest.cells(room).contains("\"Game over\n\nFinal score:\nYou: 1   Pal: 0\""));
		// Bob's stream brings her phrase, her answer to question 1 and the end with the score
		news = bob.poll();
		JSONObject[] steps = new JSONObject[16];
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).getInt("tp") == PermissionFlags.TYPE_STEP)
				steps[news.getJSONObject(i).getInt("tp2")] = new JSONObject(news.getJSONObject(i).getString("data"));
		assertTrue(news.toString(), news.toString().contains("\"msg\":\"Hello\""));
		assertEquals(0, steps[8].getInt("phr_index"));
		assertEquals(1, steps[8].getInt("que_num"));
		// with it the question's phrase in each player's language, as its user and text
		assertEquals("Hello", steps[8].getJSONArray("meta_questions").getJSONObject(0).getString("txt"));
		assertEquals(1, steps[4].getJSONObject("score").getInt(ann));
		assertEquals(0, steps[4].getJSONObject("score").getInt(bob.id));
		// her answer (Hello, 101 of pack 1) is among her recent phrases, saved when she leaves the room
		room.findViewById(R.id.btnBack).performClick();
		run.settle(5000);
		List<PhraseRef> recent = new RecentPhraseDao().findRecent(1, 20);
		assertEquals(1, recent.size());
		assertEquals(101, recent.get(0).getPhraseId());
	}

	/** Ann's game room with Bob, opened from the play tab: its plus finds pals, Bob's cell has the play button. */
	static Activity openGameWithBob(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.btnTabPlay).performClick();
		Activity play = run.settle(5000);
		play.findViewById(R.id.btnPlus).performClick();
		run.settle(5000);
		View cell = PhrasebookPanelJobTest.withText(play.findViewById(R.id.listProfiles), "Bob");
		while (cell.findViewById(R.id.btnPlay) == null)
			cell = (View) cell.getParent();
		cell.findViewById(R.id.btnPlay).performClick();
		Activity room = run.settle(16000);
		assertTrue(room instanceof ActivityChatRoom);
		return room;
	}

	/** A step of the game that this invitation started, as the app's StatusMessage fills it. */
	private static JSONObject step(JSONObject invite) throws Exception {
		return new JSONObject().put("srtp", 1).put("game_id", invite.getInt("id")).put("game_mn", invite.getInt("msg_number"));
	}
}
