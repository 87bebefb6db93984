/*
 * Holds three flag values for one quiz entry and converts them to and from a versioned key-value
 * string under the keys shw1, shw2 and aud. reset sets all three to NONE, serialize writes them
 * with NONE as the baseline, and load reads them back for version 1 with NONE as the fallback.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class QuizEntry extends Setting {
    private BitFlags showChoice1;
    private BitFlags showChoice2;
    private BitFlags audio;
    private static final ParamsParser SEPARATORS = new ParamsParser(":", "|");

    public static QuizEntry create(ValueSetter vs) {
        return parse(vs, "");
    }

    /**
     * Starts from an instance created from an empty string for the new ValueSetter, then takes the
     * three flag values from item by reference.
     */
    public static QuizEntry copyOf(ValueSetter vs, QuizEntry item) {
        QuizEntry entry = create(vs);
        entry.audio = item.audio;
        entry.showChoice1 = item.showChoice1;
        entry.showChoice2 = item.showChoice2;
        return entry;
    }

    public static QuizEntry parse(ValueSetter vs, String load) {
        return attachNamed(new QuizEntry(), vs, load);
    }

    @Override
    protected ParamsParser getCodec() {
        return SEPARATORS;
    }

    public int getMaxVersion() {
        return 1;
    }

    @Override
    protected void reset() {
        showChoice1 = BitFlags.NONE;
        showChoice2 = BitFlags.NONE;
        audio = BitFlags.NONE;
    }

    public String serialize(int version, DisplayMode mode) {
        Map<String, String> params = new HashMap<>();
        addExtras(params, version, mode);
        // A value equal to NONE can be left out, since load falls back to NONE for a missing key.
        writeValueDiff(params, "shw1", showChoice1.value, BitFlags.NONE.value);
        writeValueDiff(params, "shw2", showChoice2.value, BitFlags.NONE.value);
        writeValueDiff(params, "aud", audio.value, BitFlags.NONE.value);
        return ParamsParser.serializeVersion(getMaxVersion(), params, version);
    }

    @Override
    protected void load(String value) {
        setLevel(getCodec().parseGeneration(value));
        // A generation above 1 is still recorded by setLevel, but the three flags are not read
        // from the text.
        if (getLevel() > getMaxVersion())
            return;

        Map<String, String> params = getCodec().parseParams(value);
        switch (getLevel()) {
            case 1:
                showChoice1 = BitFlags.of(readValue(params, "shw1", BitFlags.NONE.value, Integer.class));
                showChoice2 = BitFlags.of(readValue(params, "shw2", BitFlags.NONE.value, Integer.class));
                audio = BitFlags.of(readValue(params, "aud", BitFlags.NONE.value, Integer.class));
                break;
        }
    }

    public BitFlags getShowChoice1() {
        return showChoice1;
    }

    public BitFlags getShowChoice2() {
        return showChoice2;
    }

    public BitFlags getAudio() {
        return audio;
    }
}
