/*
 * Checks the pals section that lists invites and pals. Bodo, Bonnie and Dan invite Mona, and Mona
 * invites Dan back, so Bodo and Bonnie stay invites while Dan becomes a pal. The app is signed in
 * as Mona and the section is forced before the pals tab opens. Rows and buttons are read through
 * PalRequestsJobTest's helpers, whose relation call reads each pair's state from the server.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityNavigationDiscover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelloPalsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void invitesAndMyPalsAreListedAndInvitesAnswered() throws Exception {
		ProgramRun.pointAtLocalServer();
		for (String name : new String[] {"Mona", "Bodo", "Bonnie", "Dan"})
			ProgramRun.registerOnServer(name.toLowerCase() + "@pals.org", "secret1", name);
		// Each array holds a token, then a user id, so index 1 is the id.
		String[] mona = PalRequestsJobTest.signInOnServer("Mona"), bodo = PalRequestsJobTest.signInOnServer("Bodo"),
				bonnie = PalRequestsJobTest.signInOnServer("Bonnie"), dan = PalRequestsJobTest.signInOnServer("Dan");
		PalRequestsJobTest.pal("Invite", bodo, mona[1]);
		PalRequestsJobTest.pal("Invite", bonnie, mona[1]);
		PalRequestsJobTest.pal("Invite", dan, mona[1]);
		// Mona's invite back crosses Dan's, which makes them pals.
		PalRequestsJobTest.pal("Invite", mona, dan[1]);
		ProgramRun run = new ProgramRun().signIn("mona@pals.org", "secret1");
		// Nothing in the app shows this section: it is entered the way ChatRoomNavigationListener
		// enters another one (the static section, then the Discover screen of the pals tab).
		ActivityNavigationDiscover.currentSection = AppSection.HELLO_PAL;
		run.activity().findViewById(R.id.btnTabPals).performClick();
		run.settle(8000);

		ListView list = (ListView) run.activity().findViewById(R.id.listProfiles);
		String rows = ChatListJobTest.rows(list);
		// Headers and names must come in this order: INVITES, Bodo, Bonnie, MY PALS, Dan.
		assertTrue(rows, rows.indexOf("\"INVITES\"") < rows.indexOf("\"Bodo\"") && rows.indexOf("\"Bonnie\"") < rows.indexOf("\"MY PALS\"")
				&& rows.indexOf("\"MY PALS\"") < rows.indexOf("\"Dan\""));
		// An invite row offers accept and discard; a pal's row offers only chat.
		assertEquals("btnAccept btnDiscard", PalRequestsJobTest.buttons(PalRequestsJobTest.row(list, "Bodo")));
		assertEquals("btnChat", PalRequestsJobTest.buttons(PalRequestsJobTest.row(list, "Dan")));

		// Accept Bodo; Bonnie withdrew her invite meanwhile, so accepting it is refused and her row stays.
		PalRequestsJobTest.row(list, "Bodo").findViewById(R.id.btnAccept).performClick();
		run.settle(3000);
		// Bonnie cancels after Bodo is accepted, so Mona's later accept finds no invite from her.
		PalRequestsJobTest.pal("Cancel", bonnie, mona[1]);
		PalRequestsJobTest.row(list, "Bonnie").findViewById(R.id.btnAccept).performClick();
		run.settle(3000);
		// 8 means pals.
		assertEquals(8, PalRequestsJobTest.relation(bodo, mona[1]));
		assertEquals("btnChat", PalRequestsJobTest.buttons(PalRequestsJobTest.row(list, "Bodo")));
		// 0 means no relation is left, and Bonnie's row keeps both answer buttons.
		assertEquals(0, PalRequestsJobTest.relation(bonnie, mona[1]));
		assertEquals("btnAccept btnDiscard", PalRequestsJobTest.buttons(PalRequestsJobTest.row(list, "Bonnie")));

		// Back goes to the Discover start page.
		run.activity().findViewById(R.id.btnBack).performClick();
		run.settle(3000);
		assertTrue(run.activity().findViewById(R.id.viewFindPals).isShown());
	}
}
