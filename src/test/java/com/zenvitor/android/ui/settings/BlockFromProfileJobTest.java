/*
 * Mona uses the app against a local server, while Bodo is an OtherUser acting on the server
 * directly. Bodo becomes her pal and writes to her. She opens his chat from the chat tab, then his
 * profile from the room menu, and blocks and unblocks him with the profile's toggle. Each state is
 * checked on the toggle's background and on the server: the status code of Bodo's pal invite and
 * which of his messages reach Mona.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityPreviewProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BlockFromProfileJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void blockAndUnblockFromTheProfileOpenedInTheChat() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("mona@pals.org", "secret1", "Mona");
		OtherUser bodo = new OtherUser("bodo@pals.org", "secret1", "Bodo");
		// Mona's server id, used for the room and as the target of Bodo's invites.
		String mona = OtherUser.idOf("mona@pals.org", "secret1");
		// pals: a stranger's chat would sit in the "New chats" row
		bodo.palWith("mona@pals.org", "secret1");
		String room = bodo.roomWith(mona);
		bodo.send(room, "Hello Mona");
		ProgramRun run = new ProgramRun().signIn("mona@pals.org", "secret1");
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);
		ChatListJobTest.rowOf((ListView) run.activity().findViewById(R.id.lvFreeChats), "Bodo").performClick();
		run.settle(10000);
		run.activity().findViewById(R.id.btnOpenMenu).performClick();
		run.settle(2000);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu item is chosen by calling the popup's click listener through its shadow.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuViewProfile));
		run.settle(8000);
		assertTrue(run.activity() instanceof ActivityPreviewProfile);

		// Block: the toggle asks first ("No" leaves it as it is); then it shows the blocked look,
		// and the server refuses Bodo's pal invites and messages.
		View toggle = run.activity().findViewById(R.id.btnToggleChat);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		toggle.performClick();
		run.settle(2000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		run.settle(2000);
		assertNotNull(toggle.getBackground());
		toggle.performClick();
		run.settle(2000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle(15000);
		// A null background is the blocked look.
		assertNull(toggle.getBackground());
		String[] bodoDevice = PalRequestsJobTest.signInOnServer("Bodo");
		assertEquals(409, PalRequestsJobTest.pal("Invite", bodoDevice, mona));
		bodo.send(room, "Mona?");
		// A fresh sign-in as Mona reads what the server starts her session with: the earlier
		// message is there, and the one sent after the block is not.
		String atMona = new OtherUser("mona@pals.org", "secret1").started.toString();
		assertTrue(atMona, atMona.contains("Hello Mona") && !atMona.contains("Mona?"));

		// Unblock: no question; the unblocked look is back and so are Bodo's invites.
		toggle.performClick();
		run.settle(15000);
		assertNotNull(toggle.getBackground());
		assertEquals(200, PalRequestsJobTest.pal("Invite", bodoDevice, mona));
	}
}
