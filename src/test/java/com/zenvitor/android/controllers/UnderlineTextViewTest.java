/*
 * Creates an UnderlineTextView with the application context, sets its text twice and checks the
 * underline spans on the final text.
 */
package com.zenvitor.android.controllers;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Whatever text is set later, the whole of it is underlined by one span.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnderlineTextViewTest {

    @Test
    public void laterTextIsUnderlinedWhole() {
        UnderlineTextView view = new UnderlineTextView(RuntimeEnvironment.getApplication());
        view.setText("hello");
        // The second setText must not leave the first text's span behind, so exactly one
        // UnderlineSpan runs from 0 to 7, the length of goodbye.
        view.setText("goodbye");
        Spanned text = (Spanned) view.getText();
        UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals("goodbye".length(), text.getSpanEnd(spans[0]));
    }
}
