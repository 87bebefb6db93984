package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The forced-update half of the maintenance job. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * The server stops serving this app's version: the session's next answer opens the screen as
	 * a forced update, which offers no reload, and its back action leads to the store.
	 */
	@Test
	public void versionGateOpensScreenAsForcedUpdate() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("bob@mail.example", "secret2", "Bob");
		ProgramRun run = new ProgramRun().signIn("bob@mail.example", "secret2");
		LocalServer.get().setLowestVersion("2.0");

		Activity shown = run.settle(15000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityMaintenance);
		assertEquals(shown.getString(R.string.update_required), ((TextView) shown.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(shown.getString(R.string.update), ((TextView) shown.findViewById(R.id.btnAction)).getText().toString());
		assertFalse(shown.findViewById(R.id.btnReload).isShown());

		shown.findViewById(R.id.btnBack).performClick();
		Intent store = shadowOf(shown.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + shown.getPackageName()));
	}
}
