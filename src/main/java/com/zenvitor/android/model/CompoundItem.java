/*
 * Scored item whose settings live in a raw parameter text, parsed on demand into a slot table
 * keyed by FlagKind. The first getValue or setValue makes the EnumCache call FlagsListener, which
 * runs readVersioned. That parses the text, hands the map to fillFromParams so subclasses can fill
 * the table, then clears the text. A change to the text empties the cache, so the next access
 * parses again. getText returns the raw text while nothing is loaded; otherwise it rebuilds the
 * text from buildParams through ParamsParser.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class CompoundItem extends BaseScoredItem implements Identified, ValueSetter, NamedItem {
    private boolean enabled;
    private final EnumCache<FlagKind> flags;

    protected CompoundItem(int avatarId) {
        super(avatarId);
        flags = new EnumCache<FlagKind>(FlagKind.class, new FlagsListener(this));
    }

    public CompoundItem(BaseScoredItem oData) {
        super(oData);
        flags = new EnumCache<FlagKind>(FlagKind.class, new FlagsListener(this));
    }


    //region Копия


    public CompoundItem copy(){
        return newInstance();
    }

    protected abstract CompoundItem newInstance();

    //endregion

    //region Формат

    void readVersioned(SlotTable item) {
        // Example: generation 1 is parsed, and a generation above getParamsVersion skips parsing.
        // Generation 0 or a negative value throws IllegalArgumentException. When nothing is
        // thrown, the raw text is cleared afterwards.
        int code = ParamsParser.defaultInstance.parseGeneration(getRawText());
        setVersion(code);

        if (code <= getParamsVersion()) {
            switch (code) {
                case 1:
                    Map<String, String> out = ParamsParser.defaultInstance.parseParams(getRawText());
                    fillFromParams(out, item);
                    break;
                default:
                    throw new IllegalArgumentException("parameters version");
            }
        }

        clearText();
    }

    /**
     * Runs inside the cache's initialisation, before the table is published. Overrides must write
     * into the given table, because setValue here would start another initialisation.
     */
    protected void fillFromParams(Map item, SlotTable obj){

    }

    protected Boolean isLoaded(){
        return flags.isLoaded();
    }

    protected <T> T getValue(FlagKind key){
        return flags.get(key);
    }

    protected <T> void setValue(FlagKind key, T value){
        flags.put(key, value);
    }

    @Override
    public final String getText(DisplayMode mode) {
        return describeWith(1, mode);
    }

    public final String describeWith(int generation, DisplayMode mode) {
        if (!isLoaded())
            return getRawText();

        return ParamsParser.defaultInstance.serialize(getParamsVersion(), buildParams(generation, mode));
    }

    protected Map<String, String> buildParams(int generation, DisplayMode mode) {
        HashMap<String, String> map = new HashMap<String, String>();
        fillParams(map, generation, mode);
        return map;
    }

    protected void fillParams(Map<String, String> map, int generation, DisplayMode mode) {
    }


    @Override
    protected void onTextChanged(){
        flags.clear();
    }

    @Override
    public Object clone(){
        return copy();
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
    }

    //endregion

    public boolean isEnabledFlag() {
        return enabled;
    }

}
