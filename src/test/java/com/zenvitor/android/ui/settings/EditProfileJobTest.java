/*
 * Registers and signs in a user, then fills every part of the profile editor: text fields, a date
 * picker, choosers, the add dialogs for learned and spoken languages and for places, and a
 * wallpaper. After saving, it logs in on the server to check the stored JSON, then launches the
 * app again to see the new values on the profile screen. The add helper keeps the add dialog open
 * across its chooser, so the caller can set further fields on it and press save.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * The row's editable value is the first EditText inside its pnlValue panel.
	 */
	private static EditText field(ProgramRun run, int row) {
		return ProgramRun.find(run.activity().findViewById(row).findViewById(R.id.pnlValue), EditText.class);
	}

	/** Opens a list row's "add" dialog (once the screen has settled) and picks the name in its chooser row. */
	private static Dialog add(ProgramRun run, int list, int chooser, String name) throws Exception {
		// The first settle lets a dialog closed by the previous save go away before the list's add
		// button is pressed.
		run.settle(1000);
		run.activity().findViewById(list).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		// Taken before the chooser opens, so the dialog returned is the add dialog and not the
		// chooser.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(chooser).performClick();
		run.settle(1000);
		run.pick(name);
		return dialog;
	}

	@Test
	public void editProfileReachesTheServerAndShowsAfterARestart() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewProfile).click(R.id.btnEdit);

		field(run, R.id.viewUsername).setText("Annie");
		field(run, R.id.viewCity).setText("Leeds");
		run.click(R.id.viewBirthDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March; this is why the birthday is checked
		// against 1991-03-03.
		picker.updateDate(1991, 2, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle(1000);
		run.click(R.id.viewNationality).pick("Spain");
		// The chosen language shows on the server as the locale "es" in learningLanguages.
		add(run, R.id.viewImLearning, R.id.viewLanguage, "Spanish").findViewById(R.id.btnSave).performClick();
		// a spoken language with its rating, and a place lived in
		Dialog addSpoken = add(run, R.id.viewISpeak, R.id.viewLanguage, "Chinese");
		// The rating control's child tagged 3 gives the rating 3 that is later found next to the
		// locale "zh".
		addSpoken.findViewById(R.id.viewLanguageRating).findViewWithTag(3).performClick();
		addSpoken.findViewById(R.id.btnSave).performClick();
		Dialog addPlace = add(run, R.id.viewConnections, R.id.viewLocation, "United Kingdom");
		ProgramRun.find(addPlace.findViewById(R.id.viewDescription), EditText.class).setText("Studied in York");
		addPlace.findViewById(R.id.btnSave).performClick();
		run.settle(1000);
		run.click(R.id.btnEditBackground);
		ListView wallpapers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvWallpapersSystem);
		// The wallpaper at position 2 is checked on the server as wallpaperId 2.
		wallpapers.performItemClick(wallpapers.getChildAt(2), 2, wallpapers.getAdapter().getItemId(2));
		run.settle(1000);
		// the gender is read-only here
		run.click(R.id.viewGender);
		assertEquals(run.activity().getString(R.string.this_field_is_readonly), ShadowToast.getTextOfLatestToast());
		// Save waits up to five seconds for the upload before the server is asked.
		run.click(R.id.btnSave).settle(5000);

		JSONObject user = ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile");
		assertEquals("Annie", user.getString("firstName"));
		// Only the date prefix is compared, so whatever time part the server adds does not matter.
		assertTrue(user.getString("birthday").startsWith("1991-03-03"));
		// publicSettings and publicData are JSON strings inside the profile and are each parsed on
		// their own.
		assertEquals("ES", new JSONObject(user.getString("publicSettings")).getString("nationality"));
		assertTrue(user.getString("publicData").contains("Leeds"));
		assertEquals(2, new JSONObject(user.getString("publicData")).getInt("wallpaperId"));
		assertTrue(new JSONObject(user.getString("publicSettings")).getJSONArray("learningLanguages").toString().contains("\"es\""));
		assertTrue(new JSONObject(user.getString("publicSettings")).getJSONArray("nativeLanguages").toString().contains("{\"locale\":\"zh\",\"rating\":3"));
		assertTrue(new JSONObject(user.getString("publicData")).getJSONArray("connections").toString().contains("{\"location\":\"GB\",\"description\":\"Studied in York\"}"));

		// A new ProgramRun is launched without signing in, so the profile shown has to come from
		// what the first run stored or fetched.
		ProgramRun again = new ProgramRun().launch();
		again.settle(15000);
		again.click(R.id.btnTabSettings).settle(2000);
		again.click(R.id.viewProfile);
		String screen = ProgramRun.describe(again.activity());
		assertTrue(screen.contains("Annie"));
		assertTrue(screen.contains("Spain"));
	}
}
