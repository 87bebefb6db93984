/*
 * Checks the phrasebook's word links: tapping the one linked word in a phrase opens a dialog that
 * lists the word's meanings from the server's vocabulary, and picking a meaning rewrites the
 * phrase with it. The phrasebook panel is opened and its rows are searched through
 * PhrasebookPanelJobTest's helpers, and the "At the airport" category is used. Two phrases are
 * tested one after the other, so choosing a meaning for one word must not block the dialog for
 * another.
 */
package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VocabularyJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aWordLinkListsItsMeaningsAndTheChosenOneIsShown() throws Exception {
		ProgramRun run = PhrasebookPanelJobTest.openPanel(new OtherUser[1]);
		// Opening the category fills lvCategorySubItems, and settle waits for the server's phrases
		// to arrive before the rows are read.
		PhrasebookPanelJobTest.withText(run.activity().findViewById(R.id.listCategories), "At the airport").performClick();
		run.settle(6000);
		ListView rows = (ListView) run.activity().findViewById(R.id.lvCategorySubItems);
		TextView phrase = (TextView) PhrasebookPanelJobTest.withText(rows, "Where is the bank?");
		// Collects every clickable span over the phrase's whole text. Exactly one span means the
		// phrase has exactly one linked word.
		ClickableSpan[] links = ((Spanned) phrase.getText()).getSpans(0, phrase.getText().length(), ClickableSpan.class);
		assertEquals(1, links.length);

		// the link's word: the dialog lists its meanings from the server's vocabulary
		links[0].onClick(phrase);
		run.settle(6000);
		// The dialog has its own window, so its views are reached through the latest dialog's
		// decor view and not through the activity.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ListView meanings = (ListView) dialog.findViewById(R.id.lvVocabs);
		String listed = PhrasebookPanelJobTest.phrases(meanings);
		// The contains check comes first. If "bank (river)" were missing, its indexOf would be -1,
		// and the order check would fail.
		assertTrue(listed, listed.contains("\"bank (money)\"") && listed.indexOf("\"bank (money)\"") < listed.indexOf("\"bank (river)\""));
		// choose the second meaning: the link shows it
		meanings.getAdapter().getView(1, null, meanings).findViewById(R.id.btnPick).performClick();
		run.settle(3000);
		// The rows are read again after the pick, so the phrase must now show the chosen meaning
		// inside its text.
		assertTrue(PhrasebookPanelJobTest.phrases(rows), PhrasebookPanelJobTest.phrases(rows).contains("\"Where is the bank (river)?\""));
		// a second word (the gate): the meaning chosen for it shows
		TextView gate = (TextView) PhrasebookPanelJobTest.withText(rows, "Where is the gate?");
		((Spanned) gate.getText()).getSpans(0, gate.getText().length(), ClickableSpan.class)[0].onClick(gate);
		run.settle(6000);
		// The latest dialog is looked up again, because the gate's link opens a dialog of its own.
		meanings = (ListView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.lvVocabs);
		meanings.getAdapter().getView(1, null, meanings).findViewById(R.id.btnPick).performClick();
		run.settle(3000);
		assertTrue(PhrasebookPanelJobTest.phrases(rows), PhrasebookPanelJobTest.phrases(rows).contains("\"Where is the gate (garden)?\""));
	}
}
