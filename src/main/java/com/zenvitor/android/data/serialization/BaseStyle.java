/*
 * Provides the shared serialize and load cycle for styles stored as versioned key-value text with
 * a ':' and '|' parser. serialize gathers addExtras and then writeExtras into one map. load parses
 * the generation first and passes the map to readExtras. Subclasses add keys only by overriding
 * those two empty hooks.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.SettingsMarker;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStyle extends Setting implements SettingsMarker {

    private static final ParamsParser PARSER = new ParamsParser(":", "|");

    public int getVersion(){
        return 1;
    }

    @Override
    public String serialize(int level, DisplayMode dmode) {
        Map<String,String> items = new HashMap<String, String>();
        addExtras(items, level, dmode);
        writeExtras(items, level);
        return ParamsParser.serializeVersion(getVersion(), items, level);
    }

    @Override
    protected void load(String src) {

        int level = getCodec().parseGeneration(src);
        setLevel(level);
        // Text from a generation newer than getVersion is skipped, so all fields keep their
        // values.
        if (getVersion() < level)
            return;
        Map<String, String> data = getCodec().parseParams(src);
        readExtras(data, level);
    }

    @Override
    protected ParamsParser getCodec() {
        return PARSER;
    }

    protected void readExtras(Map<String, String> data, int level) {
    }

    protected void writeExtras(Map<String, String> collection, int level) {
    }

    @Override
    protected void reset(){}
}
