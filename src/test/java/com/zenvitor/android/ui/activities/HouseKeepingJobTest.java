/*
 * Starts the app with its stored installation protocol set to 1 and checks that the housekeeping
 * screen comes first and then, once it has run, the facade, with the protocol at 3 and the current
 * authorisation ok.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseKeepingJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** An installation left on protocol 1 is migrated (steps 2 and 3), then starts again from the splash. */
	@Test
	public void olderInstallationIsMigratedThenStarts() throws Exception {
		ProgramRun.pointAtLocalServer();
		// Set before launch, so the app reads protocol 1 at start-up.
		AppPreferences.instance.setInstallationProtocol(1);
		ProgramRun run = new ProgramRun().launch();

		Activity shown = run.settle(3000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityHouseKeeping);

		// Up to 20 s for the migration and the restart from the splash to finish.
		shown = run.settle(20000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityFacade);
		assertEquals(3, AppPreferences.instance.getInstallationProtocol());
		assertTrue(AuthManager.getCurrent().isOk());
	}
}
