package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

	private static void typeIn(ProgramRun run, int row, String text) {
		((TextView) run.activity().findViewById(row).findViewById(R.id.editText)).setText(text);
	}

	/** Saves the page (its save row's button) and gives the message of the dialog that answers, closing it. */
	private static String save(ProgramRun run) throws Exception {
		run.activity().findViewById(R.id.viewSave).findViewById(R.id.txtButton).performClick();
		run.settle(4000);
		Dialog answer = ShadowDialog.getLatestDialog();
		String text = ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
		answer.dismiss();
		run.settle(1000);
		return text;
	}

	@Test
	public void verifyEmailChangeEmailAndChangePassword() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewAccountManage);

		// verify email: confirmed, the server marks the account verified
		run.activity().findViewById(R.id.viewVerifyEmail).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(4000);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("verify your email"));
		ShadowDialog.getLatestDialog().dismiss();
		JSONObject account = ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile");
		assertEquals(1, new JSONObject(account.getString("publicSettings")).getInt("roleType"));

		// change email: a wrong password is refused, the right one changes it
		run.click(R.id.viewChangeEmail);
		typeIn(run, R.id.viewTypeEmail, "anna@mail.example");
		typeIn(run, R.id.viewTypePassword, "wrong11");
		assertEquals("The password you entered does not match our records.", save(run));
		typeIn(run, R.id.viewTypePassword, "secret1");
		assertEquals(run.activity().getString(R.string.about_email_change_successful), save(run));
		assertEquals(0, ProgramRun.loginOnServer("anna@mail.example", "secret1").getInt("err"));

		// change password
		run.click(R.id.viewChangePasswordNew);
		typeIn(run, R.id.viewTypeOldPassword, "secret1");
		typeIn(run, R.id.viewTypeNewPassword, "secret2");
		assertEquals(run.activity().getString(R.string.about_password_change_successful), save(run));
		assertEquals(0, ProgramRun.loginOnServer("anna@mail.example", "secret2").getInt("err"));
		assertTrue(ProgramRun.loginOnServer("anna@mail.example", "secret1").getInt("err") != 0);
	}
}
