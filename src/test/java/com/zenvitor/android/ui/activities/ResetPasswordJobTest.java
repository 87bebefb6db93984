/*
 * Checks the sign-in page's password reset against a local server, where an account is registered
 * before the app is launched. resetFor types an email, presses reset, confirms the prompt, waits,
 * and returns the latest dialog. The test calls it first for an unknown email and then for the
 * registered one, and checks the message each time.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

	/**
	 * JUnit runs this after each test, including a failing one, so the server started by
	 * pointAtLocalServer is always stopped.
	 */
	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** "Forgot password?" on the sign-in page, confirmed: the reset instructions go to a known email. */
	private static Dialog resetFor(ProgramRun run, String email) throws Exception {
		run.type(R.id.etxtEnterEmail, email).click(R.id.btnResetPassword);
		// android.R.id.button1 is the positive button of the confirmation prompt; settle then
		// gives the server's answer up to 4 seconds to show as a newer dialog.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(4000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void resetPassword() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().launch();
		run.settle(15000);
		run.click(R.id.btnSignIn).click(R.id.btnSignIn);

		// an email with no account: the server refuses, no instructions are said to be sent
		Dialog last = resetFor(run, "nobody@mail.example");
		TextView message = (TextView) last.findViewById(android.R.id.message);
		// A closed dialog, a dialog with no message view, or a message without "Instructions" all
		// count as a refusal here.
		assertFalse(last.isShowing() && message != null && message.getText().toString().contains("Instructions"));

		Dialog sent = resetFor(run, "ann@mail.example");
		assertEquals(run.activity().getString(R.string.instructions_reset_password_sent_to_your_email),
				((TextView) sent.findViewById(android.R.id.message)).getText().toString());
	}
}
