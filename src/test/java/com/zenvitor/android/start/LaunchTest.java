package com.zenvitor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.ui.activities.ActivityFacade;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// the program start's screen (ProgramStart), on which the intro's scripted swipe ends on the page boundary
@Config(qualifiers = "w360dp-h640dp")
public class LaunchTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void freshInstallStartsAtTheFacadesFirstScreen() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun run = new ProgramRun().launch();
		Activity shown = run.settle(15000);

		assertTrue(RuntimeEnvironment.getApplication() instanceof ProgramController);
		assertTrue(shown.getClass().getName(), shown instanceof ActivityFacade);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.pagerGetStarted).getVisibility());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.btnSignIn).getVisibility());
		// the shown page's picture is seen (view alpha 1, image alpha 255), the others are faded out
		ViewGroup images = shown.findViewById(R.id.pnlImages);
		int seen = 0;
		for (int i = 0; i < images.getChildCount(); i++)
			if (images.getChildAt(i).getAlpha() == 1f && ((ImageView) images.getChildAt(i)).getImageAlpha() == 255)
				seen++;
		assertEquals(1, seen);

		// two auto-advances later, the shown page has its text and its picture
		ViewPager pager = shown.findViewById(R.id.pager);
		int first = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(first + 2, pager.getCurrentItem());
		String pages = "";
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				pages += ProgramRun.describe(pager.getChildAt(i));
		assertTrue(pages, pages.contains(shown.getString(R.string.header_get_started_3)));
		seen = 0;
		for (int i = 0; i < images.getChildCount(); i++)
			if (images.getChildAt(i).getAlpha() == 1f)
				seen++;
		assertEquals(1, seen);

		// "Sign in" leads on to the choice: sign up (by email, or the region's social sign-ins) or sign in
		View page = shown.findViewById(R.id.content_frame);
		page.findViewById(R.id.btnSignIn).performClick();
		run.settle(5000);
		String screen = ProgramRun.describe(shown);
		assertTrue(screen, screen.contains("#btnCreate") && screen.contains("#etxtEnterEmail") && screen.contains("#btnSignIn"));

		// an address that is no email is refused there, and the choice stays
		((TextView) page.findViewById(R.id.etxtEnterEmail)).setText("ann.mail.example");
		page.findViewById(R.id.btnCreate).performClick();
		run.settle(2000);
		assertEquals(shown.getString(R.string.email_is_not_valid), ShadowToast.getTextOfLatestToast());
		assertTrue(ProgramRun.describe(shown).contains("#btnCreate"));
	}
}
