package com.zenvitor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.activities.ActivityFacade;
import com.zenvitor.android.ui.settings.OtherUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The screens within a few touches of the start, on a phone of 360 by 740 dp, followed by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkJobTest {

	private ProgramRun run;

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** The clickable view that a touch at (x, y) of the window reaches: the topmost, deepest one there. */
	private static View reached(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight())
			return null;
		for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
			View inner = reached(((ViewGroup) view).getChildAt(i), x, y);
			if (inner != null)
				return inner;
		}
		return view.isClickable() ? view : null;
	}

	/** Whether a view is this group or lies within it. */
	private static boolean inside(View view, View group) {
		for (Object at = view; at instanceof View; at = ((View) at).getParent())
			if (at == group)
				return true;
		return false;
	}

	/** Why a shown control or text of this tree can't be used on the screen ("" when all can). */
	private static String faults(View view, boolean scrolls) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		String faults = "";
		if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (view.getWidth() == 0 || view.getHeight() == 0)
				faults += name + " is 0 px\n";
			else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()))
				faults += name + " is off the screen\n";
			else if (!scrolls && view.isClickable() && !(view instanceof AdapterView)
					&& !inside(reached(window, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2), view))
				faults += name + " is covered\n";
		}
		// the rows of a list and the pages of a pager or a scroll view may lie outside the screen
		scrolls |= view instanceof AdapterView || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof ViewPager;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			faults += faults(((ViewGroup) view).getChildAt(i), scrolls);
		return faults;
	}

	/** Fails on a shown control or text of the current screen that is 0 px, off the screen or covered. */
	private void usable() {
		assertEquals(ProgramRun.describe(run.activity()), "", faults(run.activity().getWindow().getDecorView(), false));
	}

	/** Touches the centre of a shown view as a finger does, once the screen it is on is usable; settles. */
	private Activity touch(View view) throws Exception {
		usable();
		return press(view);
	}

	/** Touches the centre of a shown view as a finger does; settles. */
	private Activity press(View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View reached = reached(view.getRootView(), (int) x, (int) y);
		// a list row is reached through its list
		assertTrue(view + " not reached by a touch, " + reached + " is", reached == view || !view.isClickable() && reached == view.getParent());
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return run.settle(4000);
	}

	private Activity touch(int id) throws Exception {
		View page = run.activity().findViewById(R.id.content_frame);
		return touch(page != null && page.findViewById(id) != null ? page.findViewById(id) : run.activity().findViewById(id));
	}

	@Test
	public void screensFromTheStartAreUsableByTouch() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerAdminOnServer("ann@mail.example", "secret1", "Ann");
		OtherUser bob = new OtherUser("bob@mail.example", "secret2", "Bob");
		bob.palWith("ann@mail.example", "secret1");
		bob.send(bob.roomWith(OtherUser.idOf("ann@mail.example", "secret1")), "Hallo Ann");

		// get started, the sign-up choice, sign in
		run = new ProgramRun().launch();
		run.settle(15000);
		touch(R.id.btnSignIn);
		touch(R.id.btnSignIn);
		run.type(R.id.etxtEnterEmail, "ann@mail.example").type(R.id.etxtEnterPassword, "secret1");
		touch(R.id.btnSignIn);
		for (int i = 0; i < 30 && run.activity() instanceof ActivityFacade; i++)
			run.settle(1000);

		// each tab, and the pages that the settings tab's rows open
		for (int tab : new int[] {R.id.btnTabPlay, R.id.btnTabPals, R.id.btnTabSettings})
			touch(tab);
		for (int row : new int[] {R.id.viewProfile, R.id.viewAccountManage, R.id.viewSocialAppLinks, R.id.viewNotifications,
				R.id.viewLanguages, R.id.viewAbout, R.id.viewDeveloper}) {
			touch(row);
			touch(R.id.btnBack);
		}

		// the chat tab's row opens the room, whose text input comes at a touch
		touch(R.id.btnTabChat);
		ListView chats = run.activity().findViewById(R.id.lvFreeChats);
		for (int i = 0; i < chats.getChildCount(); i++)
			if (ProgramRun.describe(chats.getChildAt(i)).contains("\"Bob\""))
				touch(chats.getChildAt(i));
		assertTrue(run.activity().getClass().getName(), run.activity() instanceof ActivityChatRoom);
		// the first visit's tips (the room's, then the text input's) lie over the room till a touch puts them away
		press(run.activity().findViewById(R.id.viewHud));
		touch(R.id.btnInputText);
		press(run.activity().findViewById(R.id.viewHud));
		touch(R.id.btnSend);
		usable();
	}
}
