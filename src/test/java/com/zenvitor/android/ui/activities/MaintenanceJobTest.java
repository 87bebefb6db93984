package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/**
	 * The server goes down for maintenance while the app runs: its next session answer opens the
	 * maintenance screen, reload keeps it while the server is down, details show the reply, and
	 * reload closes it once the server answers again.
	 */
	@Test
	public void maintenanceAnswerOpensScreenUntilServerIsBack() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		LocalServer.get().setMaintenance("{\"code\":0,\"active\":true,\"title\":\"Down for maintenance\",\"message\":\"Back at 23:00\"}");

		Activity shown = run.settle(15000);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityMaintenance);
		assertEquals("Down for maintenance", ((TextView) shown.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Back at 23:00", ((TextView) shown.findViewById(R.id.txtMessage)).getText().toString());

		// reload while the server is still down: the screen stays
		shown.findViewById(R.id.btnReload).performClick();
		run.settle(5000);
		assertTrue(run.activity() == shown && !shown.isFinishing());

		shown.findViewById(R.id.btnDetails).performClick();
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(details).getMessage()), String.valueOf(shadowOf(details).getMessage()).startsWith("Code: 0"));
		details.dismiss();

		// the server is back: reload closes the screen
		LocalServer.get().setMaintenance(null);
		shown.findViewById(R.id.btnReload).performClick();
		run.settle(8000);
		assertTrue(shown.isFinishing());
	}
}
