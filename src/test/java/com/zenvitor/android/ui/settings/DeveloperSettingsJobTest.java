package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	static void show(ProgramRun run, String tag) {
		System.out.println(tag + " " + ProgramRun.describe(run.activity()));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			System.out.println(tag + " DIALOG " + ProgramRun.describe(d.getWindow().getDecorView()));
		System.out.println(tag + " OUTSIDE " + run.outside());
	}

	@Test
	public void developerSettingsAndHiddenScreens() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewDeveloper);
		run.activity().findViewById(R.id.viewClearCache).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		show(run, "X1");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(3000);
		show(run, "X2");
		run.activity().findViewById(R.id.viewSendLogs).findViewById(R.id.txtButton).performClick();
		run.settle(1000);
		ProgramRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("chat list is slow");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(3000);
		show(run, "X3");
		for (android.content.Intent i : run.outside()) System.out.println("X3 INTENT " + i + " " + i.getExtras());
		run.click(R.id.btnBack);
		for (int i = 0; i < 5; i++)
			run.activity().findViewById(R.id.content_frame).findViewById(R.id.txtHeader).performClick();
		run.settle(1000);
		show(run, "X4");
		ProgramRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("0909");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		run.settle(4000);
		show(run, "X5");
		header(run, "App settings");
		show(run, "X6");
		run.activity().finish();
		run.settle(2000);
		header(run, "User settings");
		show(run, "X7");
		run.activity().finish();
		run.settle(2000);
		header(run, "Automated tests");
		show(run, "X8");
	}

	static void header(ProgramRun run, String text) throws Exception {
		android.widget.ListView list = ProgramRun.find(run.activity().getWindow().getDecorView(), android.widget.ListView.class);
		for (int i = 0; i < list.getChildCount(); i++)
			if (ProgramRun.describe(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				run.settle(3000);
				return;
			}
		throw new AssertionError(text);
	}
}
