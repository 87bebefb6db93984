package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.presentation_module.playback_lr.AnswerFrameLayout;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.settings.PhrasebookPanelJobTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The play tab's lessons of an installed course, played by ActivityPlayForm. */
@RunWith(RobolectricTestRunner.class)
public class PlayFormJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The word of the frame on show. */
	private static String word(Activity player) {
		TextView word = (TextView) player.findViewById(R.id.txt_frameWord);
		return word == null ? null : word.getText().toString();
	}

	private static void answers(View view, List<AnswerFrameLayout> out) {
		if (view instanceof AnswerFrameLayout)
			out.add((AnswerFrameLayout) view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			answers(((ViewGroup) view).getChildAt(i), out);
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger down at x and up at x + dx on the frame. */
	private static void touch(Activity player, float x, float dx) {
		View frame = (View) player.findViewById(R.id.pnlRoot_PlaybackLrPanel).getParent();
		long now = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
		if (dx != 0)
			frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, 300, 0));
	}

	/** Chooses a lesson in the play tab's list; the player once its first page shows. */
	private static Activity play(ProgramRun run, Activity playTab, String lesson) throws Exception {
		playTab.findViewById(R.id.btnPlayLessons).performClick();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (lesson.equals(list.getAdapter().getItem(i).toString()))
				shadowOf(list).performItemClick(i);
		for (int i = 0; i < 40 && word(run.activity()) == null; i++)
			run.settle(250);
		return run.activity();
	}

	@Test
	public void lessonsOfAnInstalledCoursePlayAndReportBack() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		// her presentation setting: the word pointer hidden (a tap then turns a page that has played)
		RuntimeEnvironment.getApplication().getSharedPreferences("settings.user1001", 0).edit().putBoolean("pointerHide", true).commit();
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		// nothing installed yet: the play tab's lessons say so
		run.activity().findViewById(R.id.btnTabPlay).performClick();
		run.settle(5000).findViewById(R.id.btnPlayLessons).performClick();
		assertEquals(run.activity().getString(R.string.no_lessons_installed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		run.activity().findViewById(R.id.btnTabPals).performClick();
		Activity discover = run.settle(5000);
		discover.findViewById(R.id.viewPhrasebookAudio).performClick();
		run.settle(5000);
		ShadowStatFs.registerStats("/", 200000, 150000, 150000);
		View starter = PhrasebookPanelJobTest.withText(discover.findViewById(R.id.listProfiles), "Starter course");
		((View) starter.getParent()).findViewById(R.id.btnActionRight).performClick();
		run.settle(5000);
		discover.findViewById(R.id.btnTabPlay).performClick();
		Activity playTab = run.settle(5000);

		// "Numbers" turns its pages by hand: a tap, a swipe back and a swipe on
		Activity player = play(run, playTab, "Numbers");
		assertTrue(player.getClass().getName(), player instanceof ActivityPlayForm);
		assertEquals("One two three", word(player));
		// the page plays, and stays: this lesson has no timer
		run.settle(3000);
		assertEquals("One two three", word(player));
		touch(player, 200, 0);
		run.settle(2000);
		assertEquals("Four", word(player));
		touch(player, 100, 300);
		run.settle(2000);
		assertEquals("One two three", word(player));
		touch(player, 400, -300);
		run.settle(2000);
		assertEquals("Four", word(player));
		player.findViewById(1000).performClick();
		assertTrue(player.isFinishing());

		// "Numbers quiz": a wrong choice is dimmed, the right one moves on to the next question
		player = play(run, playTab, "Numbers quiz");
		List<AnswerFrameLayout> choices = new ArrayList<AnswerFrameLayout>();
		answers(player.getWindow().getDecorView(), choices);
		assertEquals(2, choices.size());
		AnswerFrameLayout wrong = choices.get(0).getAnswer() == HintType.NONE ? choices.get(0) : choices.get(1);
		AnswerFrameLayout right = choices.get(0) == wrong ? choices.get(1) : choices.get(0);
		assertEquals(HintType.IT_IS_THOUGHT, right.getAnswer());
		View question = (View) right.getParent();
		tap(wrong);
		run.settle(1500);
		assertEquals(0.3f, wrong.getChildAt(wrong.getChildCount() - 1).getAlpha(), 0.01f);
		tap(right);
		run.settle(1500);
		assertTrue(question.getParent() == null || ((ViewGroup) question.getParent()).indexOfChild(question) < ((ViewGroup) question.getParent()).getChildCount() - 1);
		player.findViewById(1000).performClick();

		// "Greetings", a course, turns by its timer to the end and reports back that it was played
		player = play(run, playTab, "Greetings");
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < 40 && !player.isFinishing(); i++) {
			if (word(player) != null && !seen.contains(word(player)))
				seen.add(word(player));
			run.settle(200);
		}
		assertEquals(Arrays.asList("Hello", "Goodbye"), seen);
		assertTrue(player.isFinishing());
		run.settle(1000);
		assertEquals(DownloadState.PARTIALLY, new ProxyPresetDao().findByObjectId(1).get(0).state);
	}
}
