/*
 * Checks a chat room's menu actions against the local server, in a fixed order where each step
 * starts from the screen the last one left. Ann views Bob's profile and comes back to the room,
 * deletes the history after first refusing, reports Bob through two confirmations, then ignores
 * him and returns to the chat list. The helpers menu and dialogText are static so other tests can
 * reuse them.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.activities.ActivityPreviewProfile;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportIgnoreDeleteJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Opens the room's menu and picks the entry with this id. */
	static void menu(ProgramRun run, Activity room, int id) throws Exception {
		// The popup's listener is called directly with the item found by this id, so the test does
		// not depend on where the entry is drawn in the menu.
		room.findViewById(R.id.btnOpenMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
		// The popup is dismissed by hand so the next call finds a newly shown menu as the latest
		// one.
		menu.dismiss();
		run.settle(2000);
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty string when no dialog exists lets callers run contains checks and fail with a
		// message instead of a null pointer.
		return dialog == null ? "" : ProgramRun.describe(dialog.getWindow().getDecorView());
	}

	@Test
	public void reportIgnoreAndDeleteHistory() throws Exception {
		OtherUser bob = OtherUser.bobWithAnn();
		String room = bob.room;
		bob.send(room, "buy cheap stuff", "now");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = ChatRoomJobTest.openChatFromList(run, bob, room);

		// the room again from Bob's profile
		menu(run, shown, R.id.menuViewProfile);
		// The assertion message is the class name, so a failure shows which screen opened instead.
		assertTrue(run.activity().getClass().getName(), run.activity() instanceof ActivityPreviewProfile);
		run.activity().findViewById(R.id.btnChat).performClick();
		shown = run.settle(10000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityChatRoom);
		assertTrue(ChatRoomJobTest.cells(shown), ChatRoomJobTest.cells(shown).contains("\"buy cheap stuff\""));

		// delete history: "No" keeps it, "Yes" empties the room
		menu(run, shown, R.id.menuDeleteChatHistory);
		// "No" is tried first so that the kept message is checked before "Yes" empties the room.
		ChatListJobTest.answer(DialogInterface.BUTTON_NEGATIVE);
		run.settle(2000);
		assertTrue(ChatRoomJobTest.cells(shown).contains("\"buy cheap stuff\""));
		menu(run, shown, R.id.menuDeleteChatHistory);
		assertTrue(dialogText(), dialogText().contains("\"Delete the history of this chat?\""));
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(3000);
		assertFalse(ChatRoomJobTest.cells(shown), ChatRoomJobTest.cells(shown).contains("\"buy cheap stuff\""));

		// report (an unverified account goes on with "Next"): the server blocks Bob for Ann
		menu(run, shown, R.id.menuReportUser);
		assertTrue(dialogText(), dialogText().contains("Your email address is not verified yet. You can go on with the report, or verify your email first."));
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(2000);
		assertTrue(dialogText(), dialogText().contains("Are you sure you want to report this user?"));
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(4000);
		assertEquals("Thank you for reporting this user", ShadowToast.getTextOfLatestToast());
		try {
			// roomWith throws JSONException when the server's answer has no room, so reaching fail
			// means the blocked Bob still got a room with Ann.
			bob.roomWith(OtherUser.idOf("ann@mail.example", "secret1"));
			fail("a blocked user started a chat");
		} catch (JSONException refused) {
			// the server answered without a room
		}

		// ignore: the room closes and the chat list marks the chat
		menu(run, shown, R.id.menuIgnoreUser);
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(5000);
		// back from the screens above (the profile, the first room) to the chat list
		for (int i = 0; i < 3 && run.activity().findViewById(R.id.lvFreeChats) == null; i++) {
			run.activity().onBackPressed();
			run.settle(3000);
		}
		ListView list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		ChatListJobTest.rowOf(list, "[removed] Bob");
	}
}
