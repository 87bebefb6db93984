/*
 * Checks that ParamsParser writes and reads versioned key/value strings. A params string stored as
 * a value survives the outer parse and then parses on its own. Escape and unescape round-trip text
 * that holds delimiters and backslashes.
 */
package com.zenvitor.android.model;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings are stored as versioned key/value strings; nested settings are written with the next
 * generation's delimiters so that they survive inside the outer string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParamsParserTest {

    @Test
    public void nestedParamsRoundTrip() {
        Map<String, String> inner = new HashMap<>();
        inner.put("Name", "Arial");
        inner.put("Size", "8");
        // The last argument picks the delimiter generation. The inner map is written with
        // generation 2 and the outer map with 1, so the inner delimiters do not split the outer
        // string.
        String innerText = ParamsParser.serializeVersion(1, inner, 2);

        Map<String, String> outer = new HashMap<>();
        outer.put("Font", innerText);
        outer.put("Case", "2");
        String text = ParamsParser.serializeVersion(4, outer, 1);

        // parseGeneration gives back the version passed first to serializeVersion, 4.
        assertEquals(4, ParamsParser.defaultInstance.parseGeneration(text));
        Map<String, String> read = ParamsParser.defaultInstance.parseParams(text);
        assertEquals(outer, read);
        assertEquals(inner, ParamsParser.defaultInstance.parseParams(read.get("Font")));
    }

    @Test
    public void escapedTextKeepsDelimitersAndBackslashes() {
        // The raw text holds =, ; and a backslash. Escaping it lets it sit as a value, and
        // unescaping after the parse restores it exactly.
        String raw = "a=b;c\\d";
        assertEquals(raw, ParamsParser.unescape(ParamsParser.escape(raw)));

        Map<String, String> map = new HashMap<>();
        map.put("Name", ParamsParser.escape(raw));
        Map<String, String> read = ParamsParser.defaultInstance.parseParams(ParamsParser.serializeVersion(1, map, 1));
        assertEquals(raw, ParamsParser.unescape(read.get("Name")));
    }
}
