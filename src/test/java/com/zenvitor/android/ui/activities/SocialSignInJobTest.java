/*
 * Presses the Facebook and Google buttons on the sign-in page in turn. After each press it checks
 * that the facade activity holds the matching authenticator, stays on the sign-in and create
 * screen with no login type set, shows no progress dialog, and keeps the pressed button visible.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.FacebookAuthenticator;
import com.zenvitor.android.authorize.GoogleAuthenticator;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Facebook and Google: the app's own sign-in code runs to the stand-in, which cancels; the page stays. */
	@Test
	public void facebookAndGoogleAnswerAsACancel() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun run = new ProgramRun().launch();
		run.settle(15000);
		run.click(R.id.btnSignIn);
		// the fastest server decides the region; Facebook and Google are the choices outside China
		if (run.activity().findViewById(R.id.btnFacebook).getVisibility() != View.VISIBLE)
			run.click(R.id.btnRegion).pick(run.activity().getString(R.string.region_outside_china));

		// The two arrays are paired by index: handlers[i] is the authenticator class expected
		// after buttons[i] is pressed.
		Class<?>[] handlers = {FacebookAuthenticator.class, GoogleAuthenticator.class};
		int[] buttons = {R.id.btnFacebook, R.id.btnGoogle};
		for (int i = 0; i < buttons.length; i++) {
			int button = buttons[i];
			run.click(button).settle(2000);
			ActivityFacade facade = (ActivityFacade) run.activity();
			// authHandler, lastScreen and loginType are read straight from the activity's fields
			// after the press.
			assertEquals(handlers[i], facade.authHandler.getClass());
			assertEquals(FacadeState.SIGN_CREATE, facade.lastScreen);
			assertEquals(null, facade.loginType);
			Dialog progress = ShadowDialog.getLatestDialog();
			// Either no dialog at all or a dialog that is not showing counts as no progress dialog
			// left open.
			assertTrue(progress == null || !progress.isShowing());
			assertEquals(View.VISIBLE, facade.findViewById(button).getVisibility());
		}
	}
}
