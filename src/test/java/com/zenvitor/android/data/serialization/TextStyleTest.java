/*
 * Round-trips TextStyle through serialize and TextStyle.create with the saved string. Every field
 * changed below must read back equal, the nested font included. A style with no changes must write
 * no FontSize key and still read back the DEFAULT values.
 */
package com.zenvitor.android.data.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.SplitMode;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Word display settings are saved as a versioned parameter string and must read back unchanged,
 * nested font included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextStyleTest {

    @Test
    public void savedSettingsReadBack() {
        // Each setter below changes one field, so the saved string has something to carry for each
        // of them.
        TextStyle style = TextStyle.create(null);
        style.setLetterCase(CaseStyle.UPPER);
        style.setFontSize(20);
        style.setDoubleSpace(false);
        style.setUseSplitAudio(true);
        style.setFontGroupId(7);
        style.setDisplayMode(EnumSet.of(SplitMode.NORMAL));

        // serialize takes the version 1 and DisplayMode.NONE, and its result is passed back to
        // create as the text to parse.
        TextStyle read = TextStyle.create(null, style.serialize(1, DisplayMode.NONE));

        assertEquals(CaseStyle.UPPER, read.getLetterCase());
        assertEquals(20, read.getFontSize());
        assertFalse(read.isDoubleSpace());
        assertTrue(read.isUseSplitAudio());
        assertEquals(7, read.getFontGroupId());
        assertEquals(EnumSet.of(SplitMode.NORMAL), read.getDisplayMode());
        // The font is nested inside the saved string, so comparing font names checks that the
        // inner settings survived the outer parse.
        assertEquals(style.getFontName().getValue().getFontName(), read.getFontName().getValue().getFontName());
    }

    @Test
    public void defaultsAreNotWritten() {
        String text = TextStyle.create(null).serialize(1, DisplayMode.NONE);
        TextStyle read = TextStyle.create(null, text);
        assertEquals(TextStyle.DEFAULT.getLetterCase(), read.getLetterCase());
        assertEquals(TextStyle.DEFAULT.getFontSize(), read.getFontSize());
        // With no FontSize key in the text, the field is left out of the string, yet the read-back
        // style still holds the default size.
        assertFalse(text.contains("FontSize"));
    }
}
