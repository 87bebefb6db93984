/*
 * Checks three screens and intents on their own, without the local server: the reset notice shows
 * the message set on its intent and closes on a tap of its root panel, the finish intent targets
 * ActivityFinish with task-clearing flags and that screen is finishing right after create, and an
 * intent built with only an action has no component.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.intents.FinishIntent;
import com.zenvitor.android.intents.ResetContentIntent;
import com.zenvitor.android.intents.SysModEnabledIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bare android.app.Application stands in for the manifest's application class, so the app's
 * own start-up does not run before these screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityResetContentTest {

	/** The notice shows the message it was started with, and any tap closes it. */
	@Test
	public void showsMessageAndAnyTapCloses() {
		ResetContentIntent intent = new ResetContentIntent(RuntimeEnvironment.getApplication());
		intent.setMessage("server was reset");
		// setup() runs create, start and resume, so the layout is bound and the message read from
		// the intent before it is checked.
		ActivityResetContent activity = Robolectric.buildActivity(ActivityResetContent.class, intent.buildIntent()).setup().get();

		assertEquals("server was reset", ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
		// The click goes to the root panel, not to a button, which is what makes any tap close the
		// notice.
		activity.findViewById(R.id.pnlRoot).performClick();
		assertTrue(activity.isFinishing());
	}

	/** FinishIntent clears the task into ActivityFinish, which closes at once and leaves the app. */
	@Test
	public void finishIntentClearsTaskIntoScreenThatClosesAtOnce() {
		Intent intent = new FinishIntent(RuntimeEnvironment.getApplication()).buildIntent();
		assertEquals(ActivityFinish.class.getName(), intent.getComponent().getClassName());
		// The flags are compared with equals, so one extra flag fails the test as surely as a
		// missing one.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());

		// Only create() is run: the screen must already be finishing after onCreate, before any
		// resume.
		ActivityFinish activity = Robolectric.buildActivity(ActivityFinish.class, intent).create().get();
		assertTrue(activity.isFinishing());
	}

	/** An intent without a target screen is implicit: only its action names it. */
	@Test
	public void intentWithoutScreenIsImplicit() {
		Intent intent = new SysModEnabledIntent(RuntimeEnvironment.getApplication()).buildIntent();
		// With no component, Android resolves the intent by its action string alone.
		assertNull(intent.getComponent());
		assertEquals("com.zenvitor.android.sysmod.enabled", intent.getAction());
	}
}
