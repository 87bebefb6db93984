/*
 * Drives the settings screens in a Robolectric run against a local server, signed in as a freshly
 * registered user. The developer screen's clear-cache and send-logs buttons are checked through
 * their dialogs, the deleted file, a toast and the outgoing mail intent. Five taps on the settings
 * header open a code dialog: a wrong code stays on the settings screen, and the accepted one opens
 * preference screens whose toggles are checked in local preferences and in the server profile. The
 * helpers share the ProgramRun and end by settling, so each step sees the screen the previous one
 * left.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityNavigationSettings;
import com.zenvitor.android.ui.activities.ActivityPreferenceProgrammerSettings;
import com.zenvitor.android.ui.activities.ActivityPreferenceRootSettings;
import com.zenvitor.android.ui.activities.ActivityPreferenceUserSettings;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsJobTest {

	/**
	 * Runs after every test, pass or fail, so the local server is stopped before the next test.
	 */
	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Answers the dialog shown last: its text field (if any) gets the text, then its first button. */
	public static void answer(ProgramRun run, String text) throws Exception {
		// A null text skips typing, for confirmation dialogs with no field; otherwise the first
		// EditText under the dialog's decor view gets the text.
		if (text != null)
			ProgramRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
		// button1 is the positive button of a platform AlertDialog.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(3000);
	}

	/** Clicks the row of a preference screen (header or preference) showing this text. */
	public static void row(ProgramRun run, String text) throws Exception {
		// Only rows that are laid out as children are searched, and the child index is used as the
		// adapter position, so a row scrolled off screen ends in the AssertionError.
		ListView list = ProgramRun.find(run.activity().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getChildCount(); i++)
			if (ProgramRun.describe(list.getChildAt(i)).contains("\"" + text + "\"")) {
				// performItemClick goes through the list's item click listener, as a real tap on
				// the row would.
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				run.settle(2000);
				return;
			}
		throw new AssertionError("no row " + text);
	}

	public static void tapSettingsHeader(ProgramRun run) throws Exception {
		// The five taps come with no settle between them, and the code dialog is left to appear in
		// the single settle afterwards.
		for (int i = 0; i < 5; i++)
			run.activity().findViewById(R.id.content_frame).findViewById(R.id.txtHeader).performClick();
		run.settle(1000);
	}

	@Test
	public void developerSettingsAndTheHiddenPreferenceScreens() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewDeveloper);

		// clear caches: the cached media files go
		File cached = new File(Authorizer.getTempDir(), "old.png");
		// createNewFile returns false for an existing file, so this also proves the file was not
		// already there.
		assertTrue(cached.createNewFile());
		run.activity().findViewById(R.id.viewClearCache).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		// The clear-cache confirmation has no text field, hence null.
		answer(run, null);
		assertFalse(cached.exists());
		assertEquals(run.activity().getString(R.string.operation_completed), ShadowToast.getTextOfLatestToast());

		// send logs: a reason, then the mail app gets the log files
		run.activity().findViewById(R.id.viewSendLogs).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		answer(run, "chat list is slow");
		// The last intent sent out of the app wraps the mail intent in EXTRA_INTENT, the way a
		// chooser intent does.
		Intent mail = run.outside().get(run.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("chat list is slow"));
		// a plain-text mail, the version and the OS version each on a line of its own
		assertEquals("text/plain", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nOS Version: "));

		// the hidden code: five taps on the settings header; a wrong code opens nothing
		run.click(R.id.btnBack);
		tapSettingsHeader(run);
		// A code that is not accepted closes the dialog and leaves the navigation settings screen
		// in front.
		answer(run, "1234");
		assertTrue(run.activity() instanceof ActivityNavigationSettings);
		tapSettingsHeader(run);
		answer(run, "0909");
		assertTrue(run.activity() instanceof ActivityPreferenceRootSettings);

		row(run, "App settings");
		assertTrue(run.activity() instanceof ActivityPreferenceProgrammerSettings);
		// Read before the toggle, so the check below holds whichever state the preference starts
		// in.
		boolean developerMode = AppPreferences.instance.getServerSettings().isDeveloperMode();
		row(run, "Developer mode");
		// Finishing the screen returns to the root preference list, where the next row is looked
		// up.
		run.activity().finish();
		run.settle(2000);
		assertEquals(!developerMode, AppPreferences.instance.getServerSettings().isDeveloperMode());

		row(run, "User settings");
		assertTrue(run.activity() instanceof ActivityPreferenceUserSettings);
		row(run, "Invisible mode");
		run.activity().finish();
		run.settle(5000);
		// publicSettings is a JSON string inside the profile, so it is parsed a second time.
		JSONObject settings = new JSONObject(ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile").getString("publicSettings"));
		// One tap turned the mode on, so the server's value is expected to be 1.
		assertEquals(1, settings.getInt("invisibleMode"));
	}
}
