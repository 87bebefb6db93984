package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.SearchController;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ResetContentJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * A first sign-in stores the server's content revision without a notice; after the server's
	 * content is reset, the next sign-in shows the reset notice before the app goes on, and the
	 * content kept on the device is gone.
	 */
	@Test
	public void signInAfterServerResetShowsNotice() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		assertFalse(run.history().contains(ActivityResetContent.class.getName()));
		// a search made before the reset is content that the device keeps
		SearchController before = new SearchController(0);
		before.getAdapter(run.activity());
		before.search("bo");
		assertEquals("[bo]", loaded(run, before).toString());

		// log out from the settings tab
		run.activity().findViewById(R.id.btnTabSettings).performClick();
		Activity settings = run.settle(5000);
		settings.findViewById(R.id.viewLogout).findViewById(R.id.txtButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(run.settle(15000) instanceof ActivityFacade);

		LocalServer.get().resetContent();
		run.signIn("ann@mail.example", "secret1");
		assertTrue(run.history().toString(), run.history().contains(ActivityResetContent.class.getName()));
		// the reset removed it
		SearchController after = new SearchController(0);
		after.getAdapter(run.activity());
		after.loadResults();
		assertEquals("[]", loaded(run, after).toString());
	}

	/** The history that the controller reads back once its write or load is done. */
	private static Object loaded(ProgramRun run, SearchController history) throws Exception {
		Object first = history.getResults();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && history.getResults() == first;)
			run.settle(100);
		return history.getResults();
	}
}
