/*
 * Signs in against the local server, walks Settings > About > Need help by clicking rows, and
 * checks that the browser screen opens on the tutorial page and that the server serves that page;
 * back then finishes the screen. The click helper searches a row for the view that handles its
 * click, since the listener may sit on a child rather than the row.
 */
package com.zenvitor.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	/** Clicks a settings row: the row itself or the first view in it that takes clicks. */
	private static boolean click(View view) {
		// Depth-first: the row wins if it has a listener, otherwise its children are tried in
		// order and the first whose click succeeds ends the search.
		if (view.hasOnClickListeners())
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i)))
					return true;
		// A tree with no listener anywhere returns false, which the asserts below turn into a
		// failure.
		return false;
	}

	/**
	 * Settings > About > Need help opens the browser screen on the tutorial that the server names
	 * by reference ("Getting_help"), and the server serves its page; back closes the screen.
	 */
	@Test
	public void helpTutorialOpensInTheBrowserScreen() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.activity().findViewById(R.id.btnTabSettings).performClick();
		Activity settings = run.settle(5000);
		assertTrue(click(settings.findViewById(R.id.viewAbout)));
		run.settle(3000);
		// viewNeedHelp is still looked up among the settings activity's views after About has
		// opened.
		assertTrue(click(settings.findViewById(R.id.viewNeedHelp)));
		Activity browser = run.settle(8000);

		assertTrue(browser.getClass().getName(), browser instanceof ActivityBrowser);
		assertEquals(browser.getString(R.string.tutorials), ((TextView) browser.findViewById(R.id.txtHeader)).getText().toString());
		// The shadow records the last URL given to loadUrl; the WebView itself fetches nothing in
		// Robolectric.
		String url = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://www.app.example/pages/tutorials/getting-help.html", url);
		// The page is fetched directly through java.net.URL and must carry the tutorial's title.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Getting help</title>"));
		}

		browser.findViewById(R.id.btnBack).performClick();
		// isFinishing is checked on the browser object held above, not on run.activity().
		assertTrue(browser.isFinishing());
	}
}
