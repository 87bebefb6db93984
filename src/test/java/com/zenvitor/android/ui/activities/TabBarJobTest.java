package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.settings.OtherUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The rows of a list as text (each row the list's adapter makes). */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(ProgramRun.describe(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/**
	 * The tab bar of a signed-in user whose account has the play tab on: home shows the news and a
	 * recommended pal, the chat tab's badge counts the unread chat, and each tab opens its screen.
	 */
	@Test
	public void tabsLeadToTheirScreens() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@mail.example", "secret1");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.send(bob.roomWith(ann), "Hallo Ann");

		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		Activity shown = run.settle(10000);
		String home = rows((ListView) shown.findViewById(R.id.listProfiles));
		assertTrue(home, home.contains("#txtName \"Bob\"") && home.contains("#txtNews \"Welcome to the chat\""));
		String chatTab = ProgramRun.describe(shown.findViewById(R.id.btnTabChat));
		assertTrue(chatTab, chatTab.contains("#txtBadge \"1\""));

		int[] tabs = {R.id.btnTabPlay, R.id.btnTabChat, R.id.btnTabPals, R.id.btnTabSettings, R.id.btnTabHome};
		Class<?>[] screens = {ActivityNavigationPlay.class, ActivityNavigationChat.class, ActivityNavigationDiscover.class,
				ActivityNavigationSettings.class, ActivityNavigationHome.class};
		for (int i = 0; i < tabs.length; i++) {
			shown.findViewById(tabs[i]).performClick();
			shown = run.settle(8000);
			assertEquals(screens[i], shown.getClass());
			if (shown instanceof ActivityNavigationChat) {
				String chats = ProgramRun.describe(shown);
				// Bob is a stranger to Ann: his chat is counted in the "New chats" row
				assertTrue(chats, chats.contains("#txtName \"New chats\"") && chats.contains("#txtBadge \"1\""));
			}
		}

		// back home, the recommended pal's row opens the pal's profile
		ListView list = (ListView) shown.findViewById(R.id.listProfiles);
		for (int i = 0; i < list.getChildCount(); i++)
			if (ProgramRun.describe(list.getChildAt(i)).contains("#txtName \"Bob\""))
				list.getChildAt(i).performClick();
		assertTrue(run.settle(5000) instanceof ActivityPreviewProfile);
	}
}
