/*
 * Changes notification settings through the settings screen and checks them on the server. toggle
 * clicks the switch inside a row, and setTime fills the do-not-disturb time picker. Leaving the
 * screen sends the edits, which then show in the login's privateData JSON. A second pass turns
 * push back on and makes another user's profile sync, to check that the switch is not reset.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ToggleButton;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.start.ProgramRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	private static void toggle(ProgramRun run, int row) throws Exception {
		// The switch is looked up inside the row, not by its own id.
		ProgramRun.find(run.activity().findViewById(row), ToggleButton.class).performClick();
		run.settle(500);
	}

	private static void setTime(ProgramRun run, int valueId, int hour, int minute) throws Exception {
		run.activity().findViewById(R.id.viewDoNotDisturbTime).findViewById(valueId).performClick();
		// Clicking the value opens a time picker, and the latest dialog is taken to be it.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// The positive button confirms the picked time.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle(1000);
	}

	@Test
	public void pushSoundAndDoNotDisturbTimes() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewNotifications);
		toggle(run, R.id.viewPush);
		toggle(run, R.id.viewNotificationSound);
		toggle(run, R.id.viewDoNotDisturb);
		setTime(run, R.id.txtValue, 23, 0);
		setTime(run, R.id.txtValue2, 6, 30);
		run.click(R.id.btnBack).click(R.id.btnTabHome).settle(5000);

		JSONObject data = new JSONObject(ProgramRun.loginOnServer("ann@mail.example", "secret1").getJSONObject("userProfile").getString("privateData"));
		// One click on each of the push and sound switches stored 0 for both.
		assertEquals(0, data.getInt("pushNotificationState"));
		assertEquals(0, data.getInt("notificationSoundState"));
		assertEquals(1, data.getInt("notDisturbMode"));
		// Times are stored as minutes since midnight: 23:00 is 1380 and 06:30 is 390.
		assertEquals(23 * 60, data.getInt("notDisturbDateFrom"));
		assertEquals(6 * 60 + 30, data.getInt("notDisturbDateTo"));

		// another user's profile that syncs while the page is open leaves the switch just turned on as it is
		run.click(R.id.btnTabSettings).settle(2000);
		run.click(R.id.viewNotifications);
		// This click turns push back on, which is the state checked at the end.
		toggle(run, R.id.viewPush);
		ProgramRun.registerOnServer("bodo@mail.example", "secret1", "Bodo");
		String bodo = LocalServer.get().userIdOf("bodo@mail.example");
		LocalServer.get().addCommand(new JSONObject().put("dtp", 5).put("memA", bodo).put("cmd", 1).put("ver", 1));
		// Waits up to 60 settles of a second each until Bodo's synced profile is stored locally.
		for (int i = 0; i < 60 && new UserDao().findByKey(bodo) == null; i++)
			run.settle(1000);
		// One more settle lets the screen react to the sync before the switch is read.
		run.settle(1000);
		assertTrue(ProgramRun.find(run.activity().findViewById(R.id.viewPush), ToggleButton.class).isChecked());
	}
}
