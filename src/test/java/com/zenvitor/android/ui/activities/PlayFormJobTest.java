package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.audio2.VoiceActivityDetector;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.model.DownloadState;
import com.zenvitor.android.presentation_module.playback_lr.AnswerFrameLayout;
import com.zenvitor.android.presentation_module.playback_lr.QuestionFrameLayout;
import com.zenvitor.android.start.ProgramRun;
import com.zenvitor.android.ui.settings.PhrasebookPanelJobTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The play tab's lessons of an installed course, played by ActivityPlayForm. */
@RunWith(RobolectricTestRunner.class)
public class PlayFormJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The word that the frame on show draws on its background, or null. */
	private static String word(Activity player) {
		View word = player.findViewById(R.id.txt_frameWord);
		String drawn = word == null ? "" : shown(word, ((ColorDrawable) ((View) word.getParent().getParent()).getBackground()).getColor());
		return drawn.isEmpty() ? null : drawn;
	}

	/** The text that a view draws in a colour other than its background's (spaces as one). */
	private static String shown(View view, final int background) {
		final StringBuilder text = new StringBuilder();
		view.draw(new Canvas() {
			@Override
			public void drawText(String drawn, float x, float y, Paint paint) {
				if (paint.getColor() != background)
					text.append(drawn);
			}
		});
		return text.toString().replaceAll("\\s+", " ").trim();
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
		View travel = PhrasebookPanelJobTest.withText(discover.findViewById(R.id.listProfiles), "Travel phrases");
		((View) travel.getParent()).findViewById(R.id.btnActionRight).performClick();
		run.settle(5000);
		discover.findViewById(R.id.btnTabPlay).performClick();
		Activity playTab = run.settle(5000);

		// each installed pack's lessons are listed, once
		playTab.findViewById(R.id.btnPlayLessons).performClick();
		ListView lessons = ShadowAlertDialog.getLatestAlertDialog().getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < lessons.getAdapter().getCount(); i++)
			titles.add(lessons.getAdapter().getItem(i).toString());
		assertEquals(Arrays.asList("Greetings", "Numbers", "Numbers quiz", "At the station"), titles);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// "Numbers" turns its pages by hand: a swipe on and a swipe back
		Activity player = play(run, playTab, "Numbers");
		assertTrue(player.getClass().getName(), player instanceof ActivityPlayForm);
		assertEquals("One two three", word(player));
		// the page plays, and stays: this lesson has no timer
		run.settle(3000);
		assertEquals("One two three", word(player));
		// with the word pointer shown (the default of "pointerHide", which no screen sets) a tap
		// does not turn a page
		touch(player, 200, 0);
		run.settle(2000);
		assertEquals("One two three", word(player));
		touch(player, 400, -300);
		run.settle(2000);
		assertEquals("Four", word(player));
		touch(player, 100, 300);
		run.settle(2000);
		assertEquals("One two three", word(player));
		player.findViewById(1000).performClick();
		assertTrue(player.isFinishing());

		// "Numbers quiz" asks for a number: the other choice is dimmed, the one that shows it moves on
		player = play(run, playTab, "Numbers quiz");
		List<AnswerFrameLayout> choices = new ArrayList<AnswerFrameLayout>();
		answers(player.getWindow().getDecorView(), choices);
		assertEquals(2, choices.size());
		View question = (View) choices.get(0).getParent();
		int back = ((ColorDrawable) question.getBackground()).getColor();
		String asked = shown(ProgramRun.find(question, QuestionFrameLayout.class), back);
		// each choice shows a number of the lesson on the quiz's background, one of them the asked one
		List<String> labels = Arrays.asList(shown(choices.get(0).getWordLabel1(), back), shown(choices.get(1).getWordLabel1(), back));
		assertTrue(asked + " " + labels, labels.contains(asked) && !labels.get(0).equals(labels.get(1))
				&& (labels.get(0) + "|" + labels.get(1)).matches("(One two three|Four|Five)\\|(One two three|Four|Five)"));
		AnswerFrameLayout right = choices.get(labels.indexOf(asked));
		AnswerFrameLayout wrong = choices.get(1 - labels.indexOf(asked));
		tap(wrong);
		run.settle(1500);
		assertEquals(0.3f, wrong.getChildAt(wrong.getChildCount() - 1).getAlpha(), 0.01f);
		tap(right);
		run.settle(1500);
		assertTrue(question.getParent() == null || ((ViewGroup) question.getParent()).indexOfChild(question) < ((ViewGroup) question.getParent()).getChildCount() - 1);
		player.findViewById(1000).performClick();
		// played again and paused while it waits for an answer, the quiz keeps waiting: its answer time does not run out
		player = play(run, playTab, "Numbers quiz");
		run.settle(1000);
		new Instrumentation().callActivityOnPause(player);
		run.settle(4000);
		run.settle(4000);
		assertTrue("the paused quiz ran on to its end", !player.isFinishing());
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

		// noise mode's voice detector, stopped and started again as from page to page, runs one reader
		VoiceActivityDetector detector = new VoiceActivityDetector();
		detector.start();
		detector.startListening((ActivityPlayForm) player);
		detector.stopListening();
		Thread.sleep(300);
		detector.startListening((ActivityPlayForm) player);
		Thread.sleep(300);
		int readers = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.isAlive() && thread.getClass().getSimpleName().equals("RecorderThread"))
				readers++;
		detector.release();
		assertEquals(1, readers);
	}
}
