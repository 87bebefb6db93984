/*
 * Drives the account-management pages against a local server: email verification, email change and
 * password change. Each step fills rows with typeIn, saves with save and reads the message of the
 * answer dialog. The outcome is then confirmed by logging in on the server directly rather than
 * through the app. headerShare checks how the page splits a row's width between header and value.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * Each row holds its own editText, so looking it up inside the row picks that row's field when
	 * several rows share the id.
	 */
	private static void typeIn(ProgramRun run, int row, String text) {
		((TextView) run.activity().findViewById(row).findViewById(R.id.editText)).setText(text);
	}

	/** Saves the page (its save row's button) and gives the message of the dialog that answers, closing it. */
	private static String save(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.viewSave).findViewById(R.id.txtButton).performClick();
		run.settle(4000);
		// The newest dialog is taken as the server's answer. It is dismissed and the run settled
		// so the next step starts with the page uncovered.
		Dialog answer = ShadowDialog.getLatestDialog();
		String text = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
		answer.dismiss();
		run.settle(1000);
		return text;
	}

	/** The share of a settings row's width that its header takes, as laid out. */
	private static double headerShare(ProgramRun run, int row) {
		View header = run.activity().findViewById(row).findViewById(R.id.pnlHeader);
		View value = run.activity().findViewById(row).findViewById(R.id.pnlValueRoot);
		// The cast avoids integer division, which would give 0. For example, a 650 px header and a
		// 350 px value give 650 / 1000 = 0.65. Two zero widths give NaN, which fails any
		// assertEquals with a delta.
		return header.getWidth() / (double) (header.getWidth() + value.getWidth());
	}

	@Test
	public void verifyEmailChangeEmailAndChangePassword() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewAccountManage);
		// the email row's header takes the share of the row that the page gives it
		assertEquals(0.65, headerShare(run, R.id.viewEmail), 0.02);

		// verify email: confirmed, the server marks the account verified
		run.activity().findViewById(R.id.viewVerifyEmail).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(4000);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("verify your email"));
		ShadowDialog.getLatestDialog().dismiss();
		// publicSettings is itself a JSON string, so it is parsed again before roleType is read.
		JSONObject account = ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile");
		assertEquals(1, new JSONObject(account.getString("publicSettings")).getInt("roleType"));

		// change email: a wrong password is refused, the right one changes it
		run.click(R.id.viewChangeEmail);
		assertEquals(0.6, headerShare(run, R.id.viewTypeEmail), 0.02);
		assertEquals(0.6, headerShare(run, R.id.viewTypePassword), 0.02);
		typeIn(run, R.id.viewTypeEmail, "anna@mail.example");
		typeIn(run, R.id.viewTypePassword, "wrong11");
		assertEquals("The password you entered does not match our records.", save(run));
		// Only the password is retyped; the new email typed before stays in its row.
		typeIn(run, R.id.viewTypePassword, "secret1");
		assertEquals(run.activity().getString(R.string.about_email_change_successful), save(run));
		assertEquals(0, ProgramRun.loginOnServer("anna@mail.example", "secret1").getInt("err"));

		// change password
		run.click(R.id.viewChangePasswordNew);
		typeIn(run, R.id.viewTypeOldPassword, "secret1");
		typeIn(run, R.id.viewTypeNewPassword, "secret2");
		assertEquals(run.activity().getString(R.string.about_password_change_successful), save(run));
		assertEquals(0, ProgramRun.loginOnServer("anna@mail.example", "secret2").getInt("err"));
		// The old password no longer logs in, so the change replaced it.
		assertTrue(ProgramRun.loginOnServer("anna@mail.example", "secret1").getInt("err") != 0);
	}
}
