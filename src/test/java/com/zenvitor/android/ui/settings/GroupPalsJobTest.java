/*
 * Drives a signed-in app against the local server to check how chats from strangers are grouped.
 * Other users made with OtherUser send messages before Ann signs in. The test then checks, in
 * turn, the chat tab's list, its "New chats" group, the tab badge, and the menu's ignore-all and
 * remove-all actions. Each step settles the run before the next view lookup, and the @After hook
 * stops the server the test started.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class GroupPalsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * Opens the overflow menu, then calls the latest popup's item-click listener directly with the
	 * chosen item, as a tap would. The popup is dismissed so that the next call reads a fresh one.
	 */
	private static void menu(ProgramRun run, int item) throws Exception {
		run.activity().findViewById(R.id.btnOpenMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		menu.dismiss();
		run.settle(2000);
	}

	/**
	 * The unread count on the chat tab's own badge, not on a row.
	 */
	private static String chatBadge(ProgramRun run) {
		return ((TextView) run.activity().findViewById(R.id.btnTabChat).findViewById(R.id.txtBadge)).getText().toString();
	}

	@Test
	public void chatsFromStrangersGatherInNewChatsAndAreIgnoredOrRemovedTogether() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@pals.org", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@pals.org", "secret1");
		OtherUser bob = new OtherUser("bob@pals.org", "secret1", "Bob");
		OtherUser cid = new OtherUser("cid@pals.org", "secret1", "Cid");
		OtherUser dan = new OtherUser("dan@pals.org", "secret1", "Dan");
		// Dan and Ann are pals; Bob and Cid are strangers to Ann.
		dan.palWith("ann@pals.org", "secret1");
		bob.send(bob.roomWith(ann), "hi from bob", "are you there?");
		cid.send(cid.roomWith(ann), "hi from cid");
		dan.send(dan.roomWith(ann), "hi from dan");
		ProgramRun run = new ProgramRun().signIn("ann@pals.org", "secret1");
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);

		// The pal's chat is a row of its own; the strangers' chats are one "New chats" row that counts
		// their unread messages.
		ListView list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		String rows = ChatListJobTest.rows(list);
		ChatListJobTest.rowOf(list, "Dan");
		assertFalse(rows, rows.contains("\"Bob\"") || rows.contains("\"Cid\""));
		String group = ProgramRun.describe(ChatListJobTest.rowOf(list, "New chats"));
		// Bob's two messages plus Cid's one give 3.
		assertTrue(group, group.contains("#txtBadge \"3\""));

		ChatListJobTest.rowOf(list, "New chats").performClick();
		run.settle(5000);
		list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		String bobRow = ProgramRun.describe(ChatListJobTest.rowOf(list, "Bob"));
		// Bob's row shows his latest message and his own count of 2.
		assertTrue(bobRow, bobRow.contains("#txtMessage \"are you there?\"") && bobRow.contains("#txtBadge \"2\""));
		ChatListJobTest.rowOf(list, "Cid");
		// The tab counts every unread chat: the strangers' 3 plus Dan's 1 gives 4.
		assertEquals("4", chatBadge(run));

		// Ignore all: the strangers' messages no longer count as unread; the pal's still does.
		menu(run, R.id.menuIgnoreAllMessages);
		list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		bobRow = ProgramRun.describe(ChatListJobTest.rowOf(list, "Bob"));
		assertFalse(bobRow, bobRow.contains("#txtBadge"));
		// Only Dan's message is still unread, so the tab shows 1.
		assertEquals("1", chatBadge(run));

		// Remove all: "No" keeps every chat, "Yes" removes them all.
		menu(run, R.id.menuRemoveAllChats);
		ChatListJobTest.answer(DialogInterface.BUTTON_NEGATIVE);
		run.settle(3000);
		// After "No", Cid's row is still found.
		ChatListJobTest.rowOf((ListView) run.activity().findViewById(R.id.lvFreeChats), "Cid");
		menu(run, R.id.menuRemoveAllChats);
		ChatListJobTest.answer(DialogInterface.BUTTON_POSITIVE);
		run.settle(6000);
		list = (ListView) run.activity().findViewById(R.id.lvFreeChats);
		ChatListJobTest.rowOf(list, "[removed] Bob");
		ChatListJobTest.rowOf(list, "[removed] Cid");

		// Signing Ann in afresh reads the server's state back: one room is left under "crs", which
		// is Dan's, and the two removed rooms are under "rm".
		JSONObject elsewhere = new OtherUser("ann@pals.org", "secret1").started;
		assertEquals(elsewhere.toString(), 1, elsewhere.getJSONArray("crs").length());
		assertEquals(elsewhere.toString(), 2, elsewhere.getJSONArray("rm").length());
	}
}
