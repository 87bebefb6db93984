/*
 * Extends the BaseStyle hooks with an answer state, a title and two flags, stored under "Type",
 * "Title", "AsTitle" and "IsTitleForAll".
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.AnswerState;
import com.zenvitor.android.settings.ItemConfig;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public class TitleStyle extends BaseStyle implements ItemConfig {
    public static TitleStyle create(ValueSetter listener, String name){
        TitleStyle obj = new TitleStyle();
        return attachNamed(obj, listener, name);
    }

    private AnswerState source;
    private String name;
    private boolean locked;
    private boolean visible;

    @Override
    public AnswerState getSource() {
        return source;
    }

    @Override
    protected void readExtras(Map<String, String> data, int level) {
        super.readExtras(data, level);
        switch (level) {
            case 1:
                // Only generation 1 is read. Missing keys fall back to CORRECT_ANSWER, an empty
                // title and false flags rather than to the current values.
                source = readValue(data, "Type", AnswerState.CORRECT_ANSWER, AnswerState.class);
                name = readValue(data, "Title", "", String.class);
                locked = readValue(data, "AsTitle", false, Boolean.class);
                visible = readValue(data, "IsTitleForAll", false, Boolean.class);
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected void writeExtras(Map<String, String> collection, int level) {
        super.writeExtras(collection, level);

        // Uses writeValue rather than the writeValueDiff that the other styles use, so no default
        // is passed for these four keys.
        writeValue(collection, "Type", source);
        writeValue(collection, "Title", name);
        writeValue(collection, "AsTitle", locked);
        writeValue(collection, "IsTitleForAll", visible);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Only the answer state is restored; name, locked and visible keep their values, and the base
     * reset does nothing itself.
     */
    @Override
    protected void reset() {
        super.reset();
        source = AnswerState.CORRECT_ANSWER;
    }
}
