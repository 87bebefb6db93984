package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialPalsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * The list shows its connect panel (no account here is joined to the network); connecting
	 * shows the progress while the sign-in runs and hides it at the stand-in's answer (a cancel),
	 * and the panel stays.
	 */
	private static void connectIsCancelled(ProgramRun run, String connectText) throws Exception {
		TextView connect = (TextView) run.activity().findViewById(R.id.btnConnect);
		assertEquals(connectText, connect.getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		connect.performClick();
		run.settle(5000);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotSame(before, progress);
		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, run.activity().findViewById(R.id.btnConnect).getVisibility());
	}

	/**
	 * Signs in as ProgramRun.signIn does, with the region of the servers set to "Outside China" on
	 * the sign-up page first, as a user there does (the app otherwise takes the server that
	 * answers first).
	 */
	private static ProgramRun signInOutsideChina(String email, String password) throws Exception {
		ProgramRun run = new ProgramRun();
		run.launch().settle(15000);
		run.click(R.id.btnSignIn).settle(5000);
		if (!((TextView) run.activity().findViewById(R.id.btnRegion)).getText().toString().equals("Outside China"))
			run.click(R.id.btnRegion).pick("Outside China");
		run.click(R.id.btnSignIn).settle(5000);
		run.type(R.id.etxtEnterEmail, email).type(R.id.etxtEnterPassword, password).click(R.id.btnSignIn).settle(30000);
		return run;
	}

	@Test
	public void facebookAndGooglePalsRunToTheCancelledSignIn() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("mona@pals.org", "secret1", "Mona");
		ProgramRun run = signInOutsideChina("mona@pals.org", "secret1");
		run.activity().findViewById(R.id.btnTabPals).performClick();
		run.settle(8000);
		// Outside China, finding a pal starts at the Facebook list.
		run.activity().findViewById(R.id.viewFindPals).performClick();
		run.settle(8000);
		connectIsCancelled(run, "Connect your facebook account");
		run.activity().findViewById(R.id.btnTabGooglePlus).performClick();
		run.settle(8000);
		connectIsCancelled(run, "Connect your google account");
	}
}
