/*
 * Checks the actions on a received message and on the text input in Ann's room with Bob. longPress
 * finds a message row by its quoted text and opens the list's context menu on it; Copy must fill
 * the clipboard, and Translate must leave the bubble saying no translation is available. The
 * input's translate panel must offer a Replace paste, and a translated text built by PacketFactory
 * and sent by Bob must show the translation with the original below it.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateMessageJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Long-presses the message with this text in the room (the list's context menu). */
	static void longPress(ProgramRun run, Activity room, String text) throws Exception {
		// Each adapter row is built fresh and described, then matched on the text in quotes, so a
		// longer message that contains the text does not match.
		ListView list = (ListView) room.findViewById(R.id.lvChat);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (ProgramRun.describe(list.getAdapter().getView(i, null, list)).contains("\"" + text + "\"")) {
				list.setSelection(i);
				run.settle(500);
				// ListView children hold only the visible rows, so the adapter index is shifted by
				// the first visible position: row 5 with row 3 first on screen is child 2.
				list.showContextMenuForChild(list.getChildAt(i - list.getFirstVisiblePosition()));
				return;
			}
		// The failure message lists every cell of the room, so the missing text can be compared
		// with what is shown.
		throw new AssertionError(text + " not in\n" + ChatRoomJobTest.cells(room));
	}

	@Test
	public void copyAndTranslateAMessage() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		bob.send(room, "guten Tag");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);

		longPress(run, shown, "guten Tag");
		ChatListJobTest.clickInDialog("Copy");
		ClipboardManager clipboard = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("guten Tag", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		longPress(run, shown, "guten Tag");
		ChatListJobTest.clickInDialog("Translate");
		run.settle(5000);
		// the translation stand-in answers "unavailable": the bubble says there is no translation
		String cells = ChatRoomJobTest.cells(shown);
		// The expected text begins with two spaces, as the bubble shows it, and must match
		// exactly.
		assertTrue(cells, cells.contains("#txtMessageBottom \"  No translation is available.\""));

		// the input's translate panel for a typed text: its paste button offers to replace that text
		shown.findViewById(R.id.btnInputText).performClick();
		run.settle(2000);
		((TextView) shown.findViewById(R.id.editText)).setText("good morning");
		shown.findViewById(R.id.btnTranslate).performClick();
		run.settle(2000);
		// dialogText from ReportIgnoreDeleteJobTest describes the latest dialog, here the
		// translate panel.
		assertTrue(ReportIgnoreDeleteJobTest.dialogText(), ReportIgnoreDeleteJobTest.dialogText().contains("#txtPaste \"Replace\""));

		// a translated text from Bob, as his translate panel sends it: the translation, the original below
		ChatMessage packet = PacketFactory.buildFilePacket(new TextRequestBuilder("Wie geht's?").setName("How are you?")
				.setCaption("").setLabel("de").setHint("en"));
		bob.send(room, packet.getBody(), packet.getLength(), 0, packet.getPayload(false).toJObject());
		cells = ChatRoomJobTest.cells(run.settle(8000));
		// The expected string spans two described views, with the newline and indent between them,
		// so the original must be the view right after the translation.
		assertTrue(cells, cells.contains("#txtMessageText \"  How are you?\"\n    TextView #txtMessageBottom \"Wie geht's?\""));
	}
}
