/*
 * Checks that PinyinConverter strips tone marks down to base letters, ü included, and compares the
 * tones of two words.
 */
package com.zenvitor.android.distortion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinConverterTest {

	@Test
	public void stripsToneMarksToBaseLetters() {
		assertEquals("ni hao, wo hen lü", new PinyinConverter().stripTones("nǐ hǎo, wǒ hěn lǜ"));
	}

	@Test
	public void toneDifferenceComparesFirstTonedVowels() {
		PinyinConverter converter = new PinyinConverter();
		// má is tone 2 and mà tone 4, giving -2; hěn is tone 3 and hēn tone 1, giving 2. A first
		// word with no mark still yields a number.
		assertEquals(-2, converter.toneDifference("má", "mà"));
		assertEquals(2, converter.toneDifference("hěn", "hēn"));
		assertEquals(-1, converter.toneDifference("ma", "mà"));
	}
}
