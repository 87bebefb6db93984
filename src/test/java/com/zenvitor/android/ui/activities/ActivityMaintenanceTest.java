package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertTrue;

import com.zenvitor.android.authorize.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMaintenanceTest {

	/** With an OK status reply there is nothing to wait for: the screen closes at once. */
	@Test
	public void closesWhenReplyIsOk() {
		assertTrue(AuthManager.getCurrent().isOk());
		ActivityMaintenance activity = Robolectric.buildActivity(ActivityMaintenance.class).setup().get();
		assertTrue(activity.isFinishing());
	}
}
