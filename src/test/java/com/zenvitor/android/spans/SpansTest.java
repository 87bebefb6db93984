package com.zenvitor.android.spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpansTest {

	@Test
	public void linksGetTheirScheme() {
		assertEquals("http://www.example.org/a", new UriSpan("www.example.org/a").getURL());
		assertEquals("https://example.org", new UriSpan("https://example.org").getURL());
		assertEquals("mailto:pal@example.org", new EmailSpan("pal@example.org").getURL());
	}

	@Test
	public void mentionIsColouredAndRefreshesOnClick() {
		// A one-element array lets the lambda count clicks, because a captured local must be
		// effectively final.
		final int[] refreshed = {0};
		MentionSpan span = new MentionSpan(0xFF112233, () -> refreshed[0]++);
		TextPaint paint = new TextPaint();
		paint.setUnderlineText(true);
		span.updateDrawState(paint);
		assertEquals(0xFF112233, paint.getColor());
		// The underline set beforehand is switched off, so the mention is marked by its colour
		// alone.
		assertFalse(paint.isUnderlineText());
		span.onClick(null);
		assertEquals(1, refreshed[0]);
		// A span with no callback must take a click without throwing.
		new MentionSpan(0, null).onClick(null);
	}
}
