package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.start.ProgramRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritePhrasesJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aMarkedPhraseIsListedUnderFavourites() throws Exception {
		ProgramRun run = PhrasebookPanelJobTest.openPanel(new OtherUser[1]);
		View categories = run.activity().findViewById(R.id.listCategories);
		View favourites = ((ViewGroup) ((ViewGroup) categories).getChildAt(1)).getChildAt(0);
		// nothing marked yet: the heart entry says so
		favourites.performClick();
		run.settle(4000);
		assertEquals(run.activity().getString(R.string.no_favorite_items), ((TextView) run.activity().findViewById(R.id.txtListInfo)).getText().toString());
		PhrasebookPanelJobTest.withText(categories, "Greetings").performClick();
		run.settle(6000);
		ListView rows = (ListView) run.activity().findViewById(R.id.lvCategorySubItems);
		View hello = (View) PhrasebookPanelJobTest.withText(rows, "Hello").getParent().getParent().getParent();
		hello.findViewById(R.id.imgFavorites).performClick();
		run.settle(3000);
		// the heart entry lists the marked phrase only
		favourites.performClick();
		run.settle(6000);
		String listed = PhrasebookPanelJobTest.phrases(rows);
		assertTrue(listed, listed.contains("\"Hello\"") && !listed.contains("Goodbye"));
		assertEquals(View.GONE, run.activity().findViewById(R.id.txtListInfo).getVisibility());
	}
}
