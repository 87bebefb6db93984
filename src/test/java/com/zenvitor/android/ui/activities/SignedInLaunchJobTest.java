package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.settings.OtherUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SignedInLaunchJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	private static Uri link(String action, String id, String owner) {
		return Uri.parse("sampleapp://open?action=" + action + "&id=" + id + "&owner=" + owner);
	}

	/**
	 * A signed-in app starts at the chat list; its deep links open the chat room with a pal or the
	 * pal's profile, and a link owned by another user opens only the chat list.
	 */
	@Test
	public void signedInLaunchAndDeepLinks() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		String ann = LocalServer.get().userIdOf("ann@mail.example");
		OtherUser pal = new OtherUser("bob@mail.example", "secret2", "Bob");
		pal.send(pal.roomWith(ann), "Hallo Ann");
		String bob = pal.id;
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");

		Activity shown = run.launch().settle(15000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityNavigationChat);

		shown = run.open(link("chat", bob, ann)).settle(15000);
		assertTrue(run.history().toString(), shown instanceof ActivityChatRoom);
		// The chat room gets its pal as a parcelable IUser extra, and that extra's id must be
		// Bob's.
		assertEquals(bob, ((IUser) shown.getIntent().getParcelableExtra("User")).getUserId());

		shown = run.open(link("profile", bob, ann)).settle(15000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityPreviewProfile);
		assertEquals(bob, ((IUser) shown.getIntent().getParcelableExtra("User")).getUserId());

		// Here id and owner are swapped, so the link is owned by Bob while Ann is signed in, and
		// only the chat list opens.
		shown = run.open(link("chat", ann, bob)).settle(15000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityNavigationChat);
	}
}
