package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityNavigationChat;
import com.zenvitor.android.ui.activities.ActivityNavigationDiscover;
import com.zenvitor.android.ui.activities.ActivityPreviewProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewProfileJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The shown profile's name and the values of its rows, then back to where it was opened. */
	private static String profileAndBack(ProgramRun run) throws Exception {
		run.settle(8000);
		assertTrue(run.activity() instanceof ActivityPreviewProfile);
		String shown = ProgramRun.describe(run.activity());
		run.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run.settle(5000);
		return shown;
	}

	private static void assertBodo(String profile) {
		assertTrue(profile, profile.contains("TextView #txtHeader \"Bodo\""));
		assertTrue(profile, profile.contains("TextView #txtValue \"Taurus\""));
		assertTrue(profile, profile.contains("TextView #txtValue \"United States\""));
		// the pal data (online state) is there whether it came with the list or from the server
		assertTrue(profile, profile.contains("TextView \"Online\""));
	}

	@Test
	public void profilesOpenFromTheChatListFindPalsAndSearch() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("mona@pals.org", "secret1", "Mona");
		OtherUser bodo = new OtherUser("bodo@pals.org", "secret1", "Bodo");
		// pals: a stranger's chat would sit in the "New chats" row
		bodo.palWith("mona@pals.org", "secret1");
		bodo.send(bodo.roomWith(OtherUser.idOf("mona@pals.org", "secret1")), "Hello Mona");
		ProgramRun run = new ProgramRun().signIn("mona@pals.org", "secret1");
		run.activity().findViewById(R.id.btnTabChat).performClick();
		run.settle(8000);

		// From the chat list: the avatar of Bodo's chat (the profile is loaded from the server).
		ChatListJobTest.rowOf((ListView) run.activity().findViewById(R.id.lvFreeChats), "Bodo").findViewById(R.id.imgAva).performClick();
		assertBodo(profileAndBack(run));
		assertTrue(run.activity() instanceof ActivityNavigationChat);

		// From the find-pals list: the row of Bodo.
		run.activity().findViewById(R.id.btnPlus).performClick();
		run.settle(8000);
		PalRequestsJobTest.row((ListView) run.activity().findViewById(R.id.listProfiles), "Bodo").performClick();
		assertBodo(profileAndBack(run));
		assertTrue(run.activity() instanceof ActivityNavigationChat);

		// From the search of the pals tab.
		PalRequestsJobTest.openPalSearch(run);
		((TextView) run.activity().findViewById(R.id.txtSearch)).setText("bodo");
		run.activity().findViewById(R.id.btnSearch).performClick();
		run.settle(8000);
		PalRequestsJobTest.row((ListView) run.activity().findViewById(R.id.listProfiles), "Bodo").performClick();
		assertBodo(profileAndBack(run));
		assertTrue(run.activity() instanceof ActivityNavigationDiscover);
	}
}
