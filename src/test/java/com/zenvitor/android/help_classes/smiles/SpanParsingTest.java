/*
 * Exercises SpanUtils and SmileyMessage on Android text. replaceTags swaps tag matches for parsed
 * styled text, applySpans adds spans in place without changing the text, and replaceAll rewrites
 * each match through a replacer. SmileyMessage tells a lone smiley from a message made only of
 * smileys.
 */
package com.zenvitor.android.help_classes.smiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Patterns;

import com.zenvitor.android.spans.EmailSpan;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpanParsingTest {

	/** Keeps group 1 of "<b>..</b>" in bold and drops "<b>drop</b>" altogether. */
	private static final SpanParser BOLD = new SpanParser() {
		@Override
		public int getPriority() {
			return 1;
		}

		@Override
		public StyledText parse(String text) {
			// Returning null for drop makes replaceTags remove the whole match. StyleSpan(1) uses
			// the bold typeface style.
			return text.equals("drop") ? null : new StyledText(text, new StyleSpan(1));
		}
	};

	@Test
	public void replaceTagsSwapsEachMatchForItsStyledText() {
		// The first tag becomes bc with one span from 1 to 3, and the dropped tag disappears,
		// leaving abcde. Later positions shift left by the removed tag characters.
		SpannableStringBuilder out = SpanUtils.replaceTags(new SpannableStringBuilder("a<b>bc</b>d<b>drop</b>e"),
				Pattern.compile("<b>(.+?)</b>"), BOLD);
		assertEquals("abcde", out.toString());
		StyleSpan[] spans = out.getSpans(0, out.length(), StyleSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, out.getSpanStart(spans[0]));
		assertEquals(3, out.getSpanEnd(spans[0]));
	}

	@Test
	public void applySpansKeepsTheTextAndReplaceAllRewritesIt() {
		SpannableStringBuilder text = new SpannableStringBuilder("write to pal@example.org now");
		// The parser returns a span object for each email match, and applySpans sets it over the
		// match without touching the text.
		SpanUtils.applySpans(text, Patterns.EMAIL_ADDRESS, new ObjectParser() {
			@Override
			public int getPriority() {
				return 0;
			}

			@Override
			public Object parse(String value) {
				return new EmailSpan(value);
			}
		});
		assertEquals("write to pal@example.org now", text.toString());
		EmailSpan[] spans = text.getSpans(0, text.length(), EmailSpan.class);
		// The span gets a mailto URL and starts at 9, the address's offset. Its
		// exclusive-exclusive flags keep text typed at either edge out of the span.
		assertEquals("mailto:pal@example.org", spans[0].getURL());
		assertEquals(9, text.getSpanStart(spans[0]));
		assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(spans[0]));

		// Both brace placeholders become the same blank marker, so the output does not depend on
		// the group text. Empty input with no match gives an empty string.
		assertEquals("x <c0>_____</c> y <c0>_____</c>",
				SpanUtils.replaceAll(Pattern.compile("\\{(.*?)\\}"), "x {a} y {b}", new PlaceholderReplacer()));
		assertEquals("", SpanUtils.replaceAll(Pattern.compile("x"), "", new PlaceholderReplacer()));
	}

	@Test
	public void smileyMessageTellsSingleFromOnlySmileys() {
		Pattern smile = Pattern.compile(":\\)|:\\(");
		// Surrounding spaces do not stop a lone smiley from counting as single, yet one smiley
		// alone is not reported as only smileys. Two smileys are, a word among them breaks that,
		// and empty text has no matches.
		SmileyMessage single = new SmileyMessage("  :) ", smile);
		assertTrue(single.isSingleSmiley());
		assertFalse(single.isOnlySmileys());
		SmileyMessage two = new SmileyMessage(":) :(", smile);
		assertFalse(two.isSingleSmiley());
		assertTrue(two.isOnlySmileys());
		assertFalse(new SmileyMessage(":) hi", smile).isOnlySmileys());
		assertFalse(new SmileyMessage("", smile).hasMatches());
	}
}
