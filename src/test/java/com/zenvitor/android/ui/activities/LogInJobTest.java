/*
 * Runs a full sign-in cycle against the local server: a wrong password leaves the facade with a
 * toast, the right one reaches the home screen, logging out from settings returns to the facade,
 * and a second sign-in shows the same name and the user id. A login request is also built directly
 * to check where the password goes.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.network.request.CredentialsRequest;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void logInLogOutAndLogInAgain() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().launch();
		run.settle(15000);
		// Two clicks on btnSignIn pass the facade's screens to reach the form; the third, below,
		// submits it.
		run.click(R.id.btnSignIn).click(R.id.btnSignIn);
		run.type(R.id.etxtEnterEmail, "ann@mail.example").type(R.id.etxtEnterPassword, "wrong11").click(R.id.btnSignIn).settle(3000);
		assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
		assertTrue(run.activity() instanceof ActivityFacade);

		run.signIn("ann@mail.example", "secret1");
		assertTrue(run.activity() instanceof ActivityNavigationHome);
		// The password goes in the login's body, not in its URL.
		String loginUrl = new CredentialsRequest(Authorizer.getProfile()).setLogin("ann@mail.example").setPassword("secret1").buildUrl();
		// buildUrl gives only the URL; the request's body is not looked at here.
		assertFalse(loginUrl, loginUrl.contains("secret1"));
		run.click(R.id.btnTabSettings).settle(3000);
		assertEquals("Ann", ((TextView) run.activity().findViewById(R.id.txtUserName)).getText().toString());

		// txtButton on the settings page opens a confirmation dialog, and button1, its positive
		// button, logs out.
		run.click(R.id.txtButton);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(8000);
		assertTrue(run.activity() instanceof ActivityFacade);

		run.signIn("ann@mail.example", "secret1").click(R.id.btnTabSettings).settle(3000);
		assertEquals("Ann", ((TextView) run.activity().findViewById(R.id.txtUserName)).getText().toString());
		assertEquals("1001", ((TextView) run.activity().findViewById(R.id.txtUserIdValue)).getText().toString());
	}
}
