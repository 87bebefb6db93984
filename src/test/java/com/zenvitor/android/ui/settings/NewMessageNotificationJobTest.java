/*
 * Checks that a chat message arriving while Ann is outside its room shows a notification that
 * opens the room. Quiet hours are set on the session's settings, and Bob sends from his own
 * stream. The notification manager's shadow then lists what was posted before the notification's
 * content intent is fired.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aMessageOutsideTheRoomIsNotifiedAndOpensIt() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		String ann = OtherUser.idOf("ann@mail.example", "secret1");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		// quiet hours that start this minute (and wrap past midnight): the message is shown, but neither rings nor vibrates
		int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
		CentralSettings settings = Authorizer.getSession().getSettings();
		settings.setNotDisturbMode(1);
		settings.setNotDisturbDateFrom(now);
		// The window ends one minute before now, wrapping at 1440. At 10:00 (600) it ends at 599,
		// and at 00:00 it ends at 1439, so the quiet hours cover the whole day.
		settings.setNotDisturbDateTo((now + 1439) % 1440);
		bob.send(bob.roomWith(ann), "are you there?");
		run.settle(8000);

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Bob", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("are you there?", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		// Quiet hours leave the notification with no sound and no vibration pattern.
		assertTrue(shown.get(0).sound == null && shown.get(0).vibrate == null);
		shown.get(0).contentIntent.send();
		// settle returns the activity shown after the intent runs.
		Activity room = run.settle(10000);
		assertTrue(room.getClass().getName(), room instanceof ActivityChatRoom);
		assertTrue(ChatRoomJobTest.cells(room), ChatRoomJobTest.cells(room).contains("\"are you there?\""));
	}
}
