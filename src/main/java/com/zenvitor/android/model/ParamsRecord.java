/*
 * Timed record whose parameters are parsed on demand into a slot table keyed by ParamsKey. The
 * table is filled through ParamsListener and readVersioned, and values are read back with a type
 * check.
 */
package com.zenvitor.android.model;

import android.text.TextUtils;

import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public abstract class ParamsRecord extends TimedItem implements ValueSetter {
    private final EnumCache<ParamsKey> items;

    protected ParamsRecord(Talent talent) {
        super(talent.flags);
        items = new EnumCache<ParamsKey>(ParamsKey.class, new ParamsListener(this));
    }

    public ParamsRecord(TimedItem parent) {
        super(parent);
        items = new EnumCache<ParamsKey>(ParamsKey.class, new ParamsListener(this));
    }



    //region Формат

    void readVersioned(SlotTable data) {
        int value = ParamsParser.defaultInstance.parseGeneration(getText());
        // A negative generation or empty text falls back to getVersion, which is 1, so case 1
        // still runs and subclasses still fill their defaults. Generation 0 throws, and a higher
        // generation skips parsing.
        if (value < 0 || TextUtils.isEmpty(getText()))
            value = getVersion();

        if (value <= getVersion()) {
            switch (value) {
                case 1:
                    Map<String, String> map = ParamsParser.defaultInstance.parseParams(getText());
                    fillFromParams(map, data);
                    break;
                default:
                    throw new IllegalArgumentException("parameters version");
            }
        }

        clearText();
    }

    protected void fillFromParams(Map map, SlotTable item){

    }

    protected <T> T getValue(Class<T> clazz, ParamsKey key){
        // Returns null when the slot holds a value of another type.
        return items.castTo(clazz, key);
    }

    //endregion

    //region Применение параметров

    @Override
    public void apply(Object mDataRef, Defaults oParams) {

    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
    }

    //endregion
}
