/*
 * Runs the About screens against a local server. It registers and signs in, checks the version
 * text and the licence agreement, then starts the connection test and checks the result blocks.
 * Last, it writes two durations into the shared ProgramController.stateByType and reopens the
 * version screen to see them shown. The @After method stops the server after the test, pass or
 * fail.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.TestType;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aboutLicenceAndConnectionTest() throws Exception {
		// The app is pointed at the local server before the account is registered and the app
		// signs in.
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewAbout);
		// describe puts view texts in quotes, so the quoted 1.0 matches a text that is exactly
		// 1.0.
		assertTrue(ProgramRun.describe(run.activity()).contains("\"1.0\""));

		run.click(R.id.viewLicenseAgreement);
		assertTrue(((TextView) run.activity().findViewById(R.id.txtLicenseAgreement)).getText().toString().startsWith("Licence agreement"));
		run.click(R.id.btnBack);

		run.click(R.id.viewVersion);
		run.click(R.id.btnStartTest);
		// button1 is the latest dialog's positive button, which confirms the start of the test.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		// A long wait, so that the test's measures can finish and fill the result texts.
		run.settle(20000);
		// latency and speed against the replacement server's central API and file storage
		assertTrue(((TextView) run.activity().findViewById(R.id.txtCentralInfo)).getText().toString().startsWith("Latency (Avg.): "));
		assertTrue(((TextView) run.activity().findViewById(R.id.txtCentralInfo)).getText().toString().contains("100 Kb data (Avg.): ") );
		assertTrue(((TextView) run.activity().findViewById(R.id.txtFileStorageInfo)).getText().toString().contains("1 Mb file download: "));
		assertTrue(((TextView) run.activity().findViewById(R.id.txtCentralInfo)).getText().toString().contains("Valid: 3/3"));
		assertTrue(((TextView) run.activity().findViewById(R.id.txtSessionInfo)).getText().toString().contains("Valid: 3/3"));
		// the Central block's 10 Kb and 100 Kb lines are the central API's measures as the tester stored them (marked
		// here, so that no chat measure can match them by chance), shown again when the screen comes back
		ProgramController.stateByType.get(TestType.CENTRAL_SERVER_SMALL).setDuration(1010);
		ProgramController.stateByType.get(TestType.CENTRAL_SERVER_MEDIUM).setDuration(1100);
		// Going back and reopening makes the version screen read the stored state again.
		run.click(R.id.btnBack);
		run.click(R.id.viewVersion);
		String central = ((TextView) run.activity().findViewById(R.id.txtCentralInfo)).getText().toString();
		assertTrue(central, central.contains("10 Kb data (Avg.): 1010 ") && central.contains("100 Kb data (Avg.): 1100 "));
	}
}
