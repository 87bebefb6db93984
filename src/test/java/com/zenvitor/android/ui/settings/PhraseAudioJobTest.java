package com.zenvitor.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.start.ProgramRun;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PhraseAudioJobTest {

	@After
	public void stopServer() {
		ProgramRun.stopLocalServer();
	}

	@Test
	public void aPhrasePlaysNormalThenSlowFromTheCache() throws Exception {
		// the host's player: every file lasts 0.8 s (no sound is checked)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
		ProgramRun run = PhrasebookPanelJobTest.openPanel(new OtherUser[1]);
		PhrasebookPanelJobTest.withText(run.activity().findViewById(R.id.listCategories), "Greetings").performClick();
		run.settle(6000);
		ListView rows = (ListView) run.activity().findViewById(R.id.lvCategorySubItems);
		PhraseItem hello = (PhraseItem) rows.getAdapter().getItem(0);
		File normal = new File(Authorizer.getAudioDir(), "Hello-pb1_101-en.mp3");
		File slow = new File(Authorizer.getAudioDir(), "Hello-pb1_101_slow-en.mp3");

		// first tap: the normal recording, fetched from the server (espeak-ng's speech) and kept
		PhrasebookPanelJobTest.withText(rows, "Hello").performClick();
		run.settle(5000);
		assertTrue(normal.length() > 44);
		assertEquals(PlaybackState.STOPPED, hello.getPlayState());
		// second tap: the slow one, then the normal one again from the cache
		PhrasebookPanelJobTest.withText(rows, "Hello").performClick();
		run.settle(5000);
		assertTrue(slow.length() > 44);
		long fetched = normal.lastModified();
		PhrasebookPanelJobTest.withText(rows, "Hello").performClick();
		run.settle(5000);
		assertEquals(fetched, normal.lastModified());
		assertEquals(PlaybackState.STOPPED, hello.getPlayState());
		// a phrase of two words: its path goes out as a device sends it (Good%20morning)
		PhrasebookPanelJobTest.withText(rows, "Good morning").performClick();
		run.settle(5000);
		assertTrue(new File(Authorizer.getAudioDir(), "Good morning-pb1_102-en.mp3").length() > 44);
		// a question: the "?" in its text goes out in the path unencoded, before /pron/
		PhrasebookPanelJobTest.withText(run.activity().findViewById(R.id.listCategories), "At the airport").performClick();
		run.settle(6000);
		PhrasebookPanelJobTest.withText(rows, "Where is the gate?").performClick();
		run.settle(5000);
		assertTrue(new File(Authorizer.getAudioDir(), "Where is the gate?-pb1_104-en.mp3").length() > 44);
	}
}
