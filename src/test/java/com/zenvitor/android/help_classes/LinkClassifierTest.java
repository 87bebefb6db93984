/*
 * Checks which LinkType LinkClassifier.classify picks for web, mail and market links.
 */
package com.zenvitor.android.help_classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The in-app browser keeps web pages and hands every other kind of link to another app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkClassifierTest {

    @Test
    public void webPagesStayOtherSchemesOpenOutside() {
        // Both an https link and an upper-case HTTP scheme stay in the view, so the scheme test
        // ignores case.
        assertEquals(LinkClassifier.LinkType.OPEN_IN_VIEW, LinkClassifier.INSTANCE.classify("https://example.org/page"));
        assertEquals(LinkClassifier.LinkType.OPEN_IN_VIEW, LinkClassifier.INSTANCE.classify("HTTP://example.org"));
        // A mail link and a market scheme link both go to OPEN_EXTERNAL, so anything that is not a
        // web page leaves the app.
        assertEquals(LinkClassifier.LinkType.OPEN_EXTERNAL, LinkClassifier.INSTANCE.classify("mailto:someone@example.org"));
        assertEquals(LinkClassifier.LinkType.OPEN_EXTERNAL, LinkClassifier.INSTANCE.classify("market://details?id=x"));
    }
}
