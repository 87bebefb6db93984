/*
 * Drives the app through the local replacement server with ProgramRun: one test reaches the
 * automated-tests screen through the facade's hidden logo gesture and runs a login from it, the
 * other opens ActivityTest directly. The server that pointAtLocalServer sets up is stopped in the
 * @After method whatever the test's outcome. Each step relies on settle to let queued work and
 * screen changes finish before the next view lookup or click.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutomatedTestsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void automatedLoginTestFromTheFacadesHiddenCode() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().launch();
		run.settle(15000);
		run.click(R.id.btnSignIn);
		// Five clicks on the logo in a row are what bring up the code dialog; it is only read
		// after the settle below.
		for (int i = 0; i < 5; i++)
			run.activity().findViewById(R.id.imgLogo).performClick();
		run.settle(1000);
		// The code field is found by its class in the dialog's view tree; button1 is the dialog's
		// positive button.
		ProgramRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("1609");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(3000);
		ListView headers = ProgramRun.find(run.activity().getWindow().getDecorView(), ListView.class);
		// The list's third row (position 2) is clicked with its own view and adapter id, as a real
		// tap would report them.
		headers.performItemClick(headers.getChildAt(2), 2, headers.getAdapter().getItemId(2));
		run.settle(3000);
		assertTrue(run.activity() instanceof ActivityAutomatedTests);

		// a pulse id that the screen does not know is refused
		run.type(R.id.etxtEnterEmail, "ann@mail.example").type(R.id.etxtEnterPassword, "secret1")
				.type(R.id.etxtPulseIdAsia, "7").type(R.id.etxtPulseIdChina, "252").click(R.id.btnAction);
		// With 7 in the Asia field, the refusal shows only as a toast, read here.
		assertEquals("Invalid Pulse ID Asia.", ShadowToast.getTextOfLatestToast());

		// Only the Asia field is retyped; the email, password and China id typed above stay, and
		// the run waits up to 4 s for the login to write to the log.
		run.type(R.id.etxtPulseIdAsia, "202").click(R.id.btnAction).settle(4000);
		String log = ((TextView) run.activity().findViewById(R.id.txtLog)).getText().toString();
		assertTrue(log, log.contains("Login succeeded"));
		// A further click after the run puts the button's label back to the start string.
		run.click(R.id.btnAction);
		assertEquals(run.activity().getString(R.string.start), ((TextView) run.activity().findViewById(R.id.btnAction)).getText().toString());
	}

	/** The test screen: nothing in the program opens it or gives its button work; it opens as the manifest allows. */
	@Test
	public void testScreenOpens() throws Exception {
		// The screen is built from an explicit intent rather than from the launcher, so it opens
		// only if the manifest declares it.
		ActivityTest test = Robolectric.buildActivity(ActivityTest.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityTest.class)).setup().get();
		// performClick returns true only when a click listener was called, so this checks that one
		// is attached.
		assertTrue(test.findViewById(R.id.button).performClick());
	}
}
