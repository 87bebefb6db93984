/*
 * Drives the Discover tab's Tutorials and Language learning lists against the local server and
 * checks what each list shows and what a tapped row opens. The test signs a fresh account in,
 * opens each list in turn, finds entries by their exact visible text with withText, and climbs to
 * the clickable row with rowOf before tapping it. Every step is followed by settle so the server's
 * answers are in place before anything is asserted. At the end the app language is switched on the
 * settings screen and the Language learning list is reopened to check that it now holds the new
 * language's entries.
 */
package com.zenvitor.android.ui.settings;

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
import com.zenvitor.android.ui.activities.ActivityBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover, "Tutorials" and "Language learning": the server's lists by type and language; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsJobTest {

	@After
	public void stopServer() {
		// Runs after every test, passing or failing, so the server started through ProgramRun is
		// never left running into the next test.
		ProgramRun.stopLocalServer();
	}

	/** The shown view whose text is the given one. */
	private static View withText(View view, String text) {
		// A view that is INVISIBLE or GONE ends the search for its whole subtree, so text inside a
		// hidden row never counts as shown.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// Only a match of the whole text counts: searching for "Phrasebook" does not find a view
		// reading "Phrasebook basics".
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		// Depth-first in child order, so the first matching descendant is returned and later
		// duplicates are ignored.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The tutorial row (layout_tutorial's root, the clickable one) holding the text. */
	private static View rowOf(View text) {
		View row = text;
		// The text view itself is tried first. If no ancestor has a click listener, the climb
		// reaches a parent that is not a View, and the loop ends in an exception rather than
		// returning null.
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		return row;
	}

	@Test
	public void listsByTypeAndLanguageOpenATutorial() throws Exception {
		ProgramRun.pointAtLocalServer();
		ProgramRun.registerOnServer("ann@mail.example", "secret1", "Ann");
		ProgramRun run = new ProgramRun().signIn("ann@mail.example", "secret1");
		run.activity().findViewById(R.id.btnTabPals).performClick();
		Activity discover = run.settle(5000);

		discover.findViewById(R.id.viewTutorials).performClick();
		run.settle(5000);
		View list = discover.findViewById(R.id.listTutorials);
		// The Tutorials list holds entries of its own type only, so the Language learning entry
		// checked next must be absent from it.
		assertTrue(withText(list, "Getting started") != null && withText(list, "Phrasebook") != null);
		assertTrue(withText(list, "Find a pal") != null);
		assertTrue(withText(list, "Learning Spanish") == null);
		// Back returns to the Discover menu, so the Language learning entry can be tapped next.
		discover.findViewById(R.id.btnBack).performClick();
		run.settle(2000);

		discover.findViewById(R.id.viewLanguageLearning).performClick();
		run.settle(5000);
		list = discover.findViewById(R.id.listLanguageLearning);
		assertTrue(withText(list, "Learning Spanish") != null && withText(list, "Getting started") == null);
		// The tap goes to the row, because the row and not its text view holds the click listener.
		rowOf(withText(list, "Spanish greetings")).performClick();
		Activity browser = run.settle(5000);

		assertTrue(browser.getClass().getName(), browser instanceof ActivityBrowser);
		assertEquals(browser.getString(R.string.learning_language), ((TextView) browser.findViewById(R.id.txtHeader)).getText().toString());
		// The shadow records the URL the WebView was asked to load, so the tutorial's page address
		// is checked without anything being rendered.
		assertEquals("http://www.app.example/pages/tutorials/item4.html",
				shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

		// the app language changed on its settings screen: Discover comes back on Language learning,
		// shown from the cache while it is fetched anew, and opened again shows the new language's
		browser.finish();
		run.settle(3000);
		run.click(R.id.btnTabSettings).click(R.id.viewLanguages).click(R.id.viewLanguage).pick("Spanish");
		run.click(R.id.btnTabPals).settle(5000);
		// Back leaves the list Discover came back on, and tapping Language learning again makes
		// the list load in the new language.
		run.click(R.id.btnBack).click(R.id.viewLanguageLearning).settle(5000);
		list = run.activity().findViewById(R.id.listLanguageLearning);
		// Once the language changes, the Spanish-language entry must be listed and the entry from
		// the earlier language must be gone.
		assertTrue(withText(list, "Saludos en inglés") != null && withText(list, "Spanish greetings") == null);
	}
}
