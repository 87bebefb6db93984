/*
 * Stores a single ExpandState under the "State" field of versioned text, defaulting to EXPANDED
 * when reset or when the field is absent. load records the version with setLevel first and reads
 * nothing from text whose version is above 1.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ExpandState;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.LabelFormatter;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ExpandStateParams extends Setting implements LabelFormatter {
    private static final ParamsParser format = new ParamsParser(":","|");

    /* Methods: public */

    public static ExpandStateParams create(ValueSetter listener, String name) {
        return attachNamed(new ExpandStateParams(), listener, name);
    }

    private ExpandStateParams() {
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // EXPANDED is also load's fallback for this key, so the two must stay in step.
        writeValueDiff(pValues, "State", state, ExpandState.EXPANDED);
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // A newer layout is skipped, leaving state as it was.
        if (getFormatVersion() < version)
            return;

        Map<String, String> pFields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                state = readValue(pFields, "State", ExpandState.EXPANDED, ExpandState.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        state = ExpandState.EXPANDED;
    }

    // Members

    private ExpandState state;


}
