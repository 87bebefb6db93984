/*
 * Checks under Robolectric that SessionController.installUpdates hands the session's commands to
 * ActivityInstallUpdates only once the program controller has a current activity. With none, the
 * call returns false. After a shown activity is set, it returns true and starts that screen from
 * the activity. The intent carries both commands in order, with their data type and member values.
 */
package com.zenvitor.android.servers.web.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.intents.InstallUpdatesIntent;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.ui.activities.ActivityInstallUpdates;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallUpdatesRuleTest {

	/** The session's update commands go to the install-updates screen only while a screen is shown. */
	@Test
	public void commandsGoToTheUpdatesScreenOnlyOverAShownScreen() throws Exception {
		// The controller is built with a null argument, and this test only drives installUpdates.
		SessionController controller = new SessionController(null);
		List<JsonSession> commands = Arrays.asList(new JsonSession().setDataType(5).setMemberA("1002").setCommand(1),
				new JsonSession().setDataType(4).setMemberA("hello").setCommand(1));
		// No current activity has been set yet, so the call returns false.
		assertFalse(controller.installUpdates(commands));

		Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.getProgramController().setCurrentActivity(shown);
		assertTrue(controller.installUpdates(commands));
		// The started intent is read from the shown activity's shadow, so the screen must be
		// launched through that activity.
		Intent started = shadowOf(shown).getNextStartedActivity();
		assertEquals(ActivityInstallUpdates.class.getName(), started.getComponent().getClassName());
		// InstallUpdatesIntent reads the commands back out of the started intent, so this checks
		// that they survive being put into it.
		List<JsonSession> handed = new InstallUpdatesIntent(started).getCommands();
		assertEquals(2, handed.size());
		assertTrue(handed.get(0).getDataType() == 5 && handed.get(0).getMemberA().equals("1002") && handed.get(1).getMemberA().equals("hello"));
	}
}
