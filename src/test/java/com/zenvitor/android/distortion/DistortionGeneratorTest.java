/*
 * Runs DistortionGenerator for two transcription types and checks the wrong answers it returns.
 * Pinyin variants must be distinct and differ from the answer. Intonation variants must keep the
 * letters and change only the tone marks.
 */
package com.zenvitor.android.distortion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.TranscriptionType;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Wrong answers for pinyin questions: sounds swapped by the app's confusion table, or tones moved
 * to other tone marks of the same vowel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DistortionGeneratorTest {

	@Test
	public void tableGivesDistinctVariantsThatDifferFromTheAnswer() {
		// The application context is handed to AppUtils before the pinyin case, which takes its
		// swaps from the app's table; the intonation test does not set it.
		AppUtils.setContext(RuntimeEnvironment.getApplication());
		List<String> results = DistortionGenerator.generate(TranscriptionType.PinyinTranscription, "zhang", 3).getTranscriptions();
		assertEquals(3, results.size());
		// Putting the three results in a set checks that no variant repeats.
		assertEquals(3, new HashSet<String>(results).size());
		assertFalse(results.contains("zhang"));
	}

	@Test
	public void intonationOnlyMovesToneMarks() {
		PinyinConverter converter = new PinyinConverter();
		List<String> results = DistortionGenerator.generate(TranscriptionType.ChineseIntonation, "nǐ hǎo", 4).getTranscriptions();
		assertEquals(4, results.size());
		for (String result : results) {
			assertFalse(result.equals("nǐ hǎo"));
			// Stripping tones from each result must give the plain letters of the answer, so only
			// the marks were moved.
			assertEquals("ni hao", converter.stripTones(result));
		}
		// An unmarked syllable has no mark to move, so asking for two variants of ma gives an
		// empty list rather than fewer or padded results.
		assertTrue(DistortionGenerator.generate(TranscriptionType.ChineseIntonation, "ma", 2).getTranscriptions().isEmpty());
	}
}
