package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugAccTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	static void show(ProgramRun run, String tag) {
		System.out.println(tag + " " + ProgramRun.describe(run.activity()));
		System.out.println(tag + " TOAST " + ShadowToast.getTextOfLatestToast());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			System.out.println(tag + " DIALOG " + ProgramRun.describe(d.getWindow().getDecorView()));
	}

	@Test
	public void debug() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(3000);
		run.click(R.id.viewLanguages).settle(2000);
		show(run, "W1");
		run.click(R.id.btnBack).click(R.id.viewNotifications).settle(2000);
		show(run, "W2");
		run.click(R.id.btnBack).click(R.id.viewAbout).settle(2000);
		show(run, "W3");
		run.click(R.id.btnBack).click(R.id.viewDeveloper).settle(2000);
		show(run, "W4");
	}
}
