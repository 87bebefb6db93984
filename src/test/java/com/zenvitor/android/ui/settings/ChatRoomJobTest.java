package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The room's messages as text, one cell after the other. */
	static String cells(Activity room) {
		ListView list = (ListView) room.findViewById(R.id.lvChat);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append("CELL ").append(ProgramRun.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/** The cell kind of the text message with this text (a bubble on the left or the right). */
	static ChatCellType kindOf(Activity room, String text) {
		ListView list = (ListView) room.findViewById(R.id.lvChat);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof TextMessage
					&& text.equals(((TextMessage) list.getAdapter().getItem(i)).getPlainSpanned().toString()))
				return ((TextMessage) list.getAdapter().getItem(i)).getCellType();
		throw new AssertionError(text + " not in\n" + cells(room));
	}

	/**
	 * Signs Ann in with a chat from Bob in her list and opens it from the chat list; returns the
	 * room's screen.
	 */
	static Activity openChatFromList(ProgramRun run, OtherUser bob, String room) throws Exception {
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);
		ListView list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		ChatListJobTest.rowOf(list, "Bob").performClick();
		return run.settle(10000);
	}

	@Test
	public void textGoesBothWaysWithHistoryTypingAndDraft() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		for (int i = 1; i <= 30; i++)
			bob.send(room, "old " + i);
		// read up to 28 on another device: the stream brings 29 and 30, the room loads the rest
		new OtherUser("ann@mail.example", "secret1").read(room, 28);
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = openChatFromList(run, bob, room);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityChatRoom);
		assertEquals("Bob", ((TextView) shown.findViewById(R.id.txtHeader)).getText().toString());
		assertTrue(cells(shown), cells(shown).contains("\"old 1\"") && cells(shown).contains("\"old 30\""));

		// Ann writes: an empty text sends nothing, a text reaches Bob
		shown.findViewById(R.id.btnInputText).performClick();
		run.settle(3000);
		TextView field = (TextView) shown.findViewById(R.id.editText);
		field.setText("   ");
		shown.findViewById(R.id.btnSend).performClick();
		field.setText("hi bob");
		shown.findViewById(R.id.btnSend).performClick();
		run.settle(5000);
		assertTrue(cells(shown), cells(shown).contains("\"hi bob\""));
		JSONArray atBob = bob.poll();
		assertTrue(atBob.toString(), atBob.toString().contains("\"msg\":\"hi bob\""));

		// Bob types, then writes back
		bob.typing(room, 1);
		run.settle(1500);
		assertEquals("typing\u2026", ((TextView) shown.findViewById(R.id.txtHeaderState)).getText().toString());
		bob.send(room, "how are you?");
		run.settle(5000);
		assertTrue(cells(shown), cells(shown).contains("\"how are you?\""));
		assertEquals(ChatCellType.TEXT_LEFT, kindOf(shown, "how are you?"));
		assertEquals(ChatCellType.TEXT_RIGHT, kindOf(shown, "hi bob"));

		// a draft stays with the room
		field.setText("see you");
		shown.findViewById(R.id.btnBack).performClick();
		run.settle(5000);
		shown = openChatFromList(run, bob, room);
		shown.findViewById(R.id.btnInputText).performClick();
		run.settle(3000);
		assertEquals("see you", ((TextView) shown.findViewById(R.id.editText)).getText().toString());
	}
}
