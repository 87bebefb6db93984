/*
 * Base for settings stored as one versioned key-value string. serialize collects extras and
 * subclass fields into a map and encodes it with the generation from getDepth. load parses the
 * generation, records it with setLevel and passes the parsed map to fillMap, which subclasses
 * override along with fillMapWith.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.data.serialization.Setting;
import com.zenvitor.android.settings.DateFormatHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class QuizBoxBase extends Setting implements DateFormatHolder {
    private static final ParamsParser SEPARATORS = new ParamsParser(":", "|");

    @Override
    protected ParamsParser getCodec() {
        return SEPARATORS;
    }

    public int getDepth() {
        return 1;
    }

    @Override
    public abstract QuestionType getFormats();

    @Override
    public String serialize(int version, DisplayMode mode) {
        Map<String, String> params = new HashMap<>();
        addExtras(params, version, mode);
        fillMapWith(params, version, mode);
        return ParamsParser.serializeVersion(getDepth(), params, version);
    }

    protected void fillMapWith(Map<String, String> m, int version, DisplayMode mode) {}

    public void onParentChanged(DateFormatHolder holder, boolean notify) {
        if (notify)
            notifyChanged();
    }

    @Override
    protected void reset() {}

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // Text from a generation newer than getDepth is not parsed, so the fields stay as they
        // were.
        if (version > getDepth())
            return ;
        Map<String, String> m = getCodec().parseParams(value);
        fillMap(m, version);
    }

    protected void fillMap(Map<String, String> m, int version) {}
}
