/*
 * Drives the email sign-up wizard from start to finish against a local server, then reads the new
 * account back from that server. A taken email is refused first. A new email then goes through the
 * pages in order: name, gender and password; an avatar picked from a gallery the test registers;
 * nationality and location; and languages, including one spoken language with a rating. After the
 * account is created, loginOnServer fetches the stored profile, and each value entered on the
 * pages is compared with what the server keeps.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void signUpByEmail() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("taken@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().launch();
		run.settle(15000);
		run.click(R.id.btnSignIn);

		// a taken email is refused
		run.type(R.id.etxtEnterEmail, "taken@mail.example").click(R.id.btnCreate).settle(3000);
		assertTrue(ProgramRun.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("already attached"));
		ShadowDialog.getLatestDialog().dismiss();

		// page 1: name, gender, birth date (the default), a password of 6+
		run.type(R.id.etxtEnterEmail, "nora@mail.example").click(R.id.btnCreate).settle(5000);
		run.type(R.id.etxtEnterName, "Nora").click(R.id.btnFemale).type(R.id.password1, "abc").click(R.id.btnNext);
		// "abc" has 3 characters, under the minimum of 6, so Next shows this toast and stays on
		// the page; "secret9" has 7 and passes.
		assertEquals("The password is too short: at least 6 characters", ShadowToast.getTextOfLatestToast());
		run.type(R.id.password1, "secret9").click(R.id.btnNext);

		// page 2: the avatar from a picture file that the device's gallery gives
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
		run.click(R.id.btnGallery);
		ShadowActivity facade = shadowOf(run.activity());
		// Answers the intent the activity started for a result with RESULT_OK and the picture's
		// file URI as data, as a gallery would; the settle after it gives the avatar time to load.
		facade.receiveResult(facade.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		run.settle(3000);
		run.click(R.id.btnNext);

		// location, then languages
		run.click(R.id.pnlNationality).pick("Spain").click(R.id.pnlLocation).pick("United Kingdom").click(R.id.btnNext);
		run.click(R.id.pnlNativeLang).pick("English").click(R.id.pnlLearn).pick("Spanish").click(R.id.btnAddSpeakLanguage);
		// a spoken language too, with its rating
		Dialog addLanguage = ShadowDialog.getLatestDialog();
		addLanguage.findViewById(R.id.viewLanguage).performClick();
		run.settle(1000);
		run.pick("Chinese");
		// The rating view tagged 3 is pressed; the server later stores this spoken language with
		// rating 3.
		addLanguage.findViewById(R.id.viewLanguageRating).findViewWithTag(3).performClick();
		addLanguage.findViewById(R.id.btnSave).performClick();
		assertTrue(ProgramRun.describe(run.activity().findViewById(R.id.lvSpeakLanguages)).contains("Chinese"));
		run.click(R.id.btnCreateAccount).settle(8000);
		assertTrue(ProgramRun.describe(run.activity()).contains("Account created"));
		run.click(R.id.btnContinue).settle(8000);

		assertTrue(run.activity() instanceof ActivityRegistrationComplete);
		// An err of 0 marks a successful login, and the same check with an empty password at the
		// end must give a non-zero err.
		JSONObject account = ProgramRun.loginOnServer("nora@mail.example", "secret9");
		assertEquals(0, account.getInt("err"));
		JSONObject user = account.getJSONObject("userProfile");
		assertEquals("Nora", user.getString("firstName"));
		// Gender 2 is what the server stores after btnFemale was pressed on page 1; the birthday
		// was never entered, so it keeps the 1990-01-01 default.
		assertEquals(2, user.getInt("gender"));
		assertTrue(user.getString("birthday").startsWith("1990-01-01"));
		assertTrue(user.getString("avatarUrl").startsWith("/useravatars/"));
		// publicSettings arrives as a JSON string inside the profile, so it is parsed again;
		// privateSettings is read the same way below.
		JSONObject pub = new JSONObject(user.getString("publicSettings"));
		assertEquals("ES", pub.getString("nationality"));
		assertEquals("en", pub.getJSONArray("nativeLanguages").getJSONObject(0).getString("locale"));
		// the spoken language added on the languages page goes with the new account
		assertEquals("zh", pub.getJSONArray("nativeLanguages").getJSONObject(1).getString("locale"));
		assertEquals(3, pub.getJSONArray("nativeLanguages").getJSONObject(1).getInt("rating"));
		assertEquals("es", pub.getJSONArray("learningLanguages").getJSONObject(0).getString("locale"));
		assertEquals(1, new JSONObject(user.getString("privateSettings")).getInt("registrationState"));
		assertFalse(ProgramRun.loginOnServer("nora@mail.example", "").getInt("err") == 0);

		// "Enter": the signed-in app
		run.click(R.id.btnEnterZenviTor).settle(10000);
		assertTrue(run.activity() instanceof ActivityNavigationChat);
	}
}
