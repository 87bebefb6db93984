package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.GameInviteInfo;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phrase game with a pal, from the play tab: its settings and its invitation (sent and shown). */
@RunWith(RobolectricTestRunner.class)
public class ChatGameJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aGameInvitationFromThePlayTab() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.activity().findViewById(R.id.btnTabPlay).performClick();
		Activity play = run.settle(5000);
		// the play list's plus finds pals; Bob's cell has the play button
		play.findViewById(R.id.btnPlus).performClick();
		run.settle(5000);
		View cell = PhrasebookPanelJobTest.withText(play.findViewById(R.id.listProfiles), "Bob");
		while (cell.findViewById(R.id.btnPlay) == null)
			cell = (View) cell.getParent();
		cell.findViewById(R.id.btnPlay).performClick();
		Activity room = run.settle(16000);
		assertTrue(room instanceof ActivityChatRoom);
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
		JSONObject game = null;
		for (int i = 0; i < news.length(); i++)
			if (news.getJSONObject(i).optInt("msg_number") > 0) {
				assertEquals(null, game);
				game = new JSONObject(news.getJSONObject(i).getString("data"));
			}
		assertEquals(11, game.getInt("cat_id"));
		assertEquals("en", game.getString("pb_locale"));
		assertTrue(game.toString(), game.getInt("pb_id") > 0 && game.getInt("que_count") > 0);
		// the room shows it as an invitation cell, after the date line
		ListView chatList = room.findViewById(R.id.lvChat);
		Object invite = chatList.getAdapter().getItem(chatList.getAdapter().getCount() - 1);
		assertTrue(invite instanceof GameInviteInfo);
		assertTrue(((GameInviteInfo) invite).getLabel().startsWith("Game invitation sent"));
	}
}
