/*
 * Keeps an ordered list of BitFlags as a playback setting and stores it as numbered fields "0",
 * "1" and so on of versioned text. load rebuilds the list from consecutive indices, and reset
 * refills it from DEFAULT (FLAG_1, then FLAG_6). setFrom replaces the contents with another
 * PlaybackMode's state. copyFrom and getNext copy without notifying listeners, while supportsItem
 * and supportsState query the current list.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.PlaybackMode;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ItemListParams extends Setting implements PlaybackMode {
    private static final ParamsParser format = new ParamsParser("#","!");

    /* Members: public */

    public final static ItemListParams DEFAULT = new ItemListParams(BitFlags.FLAG_1, BitFlags.FLAG_6);

    /* Methods: public */

    public static ItemListParams create(ValueSetter listener) {
        return create(listener, "");
    }

    public static ItemListParams create(ValueSetter listener, String name) {
        return attachNamed(new ItemListParams(), listener, name);
    }

    /**
     * Leaves items unset; reset, load or the varargs constructor must provide the list before
     * size, serialize or setFrom use it.
     */
    public ItemListParams() {
        super();
    }

    public ItemListParams(BitFlags... items) {
        super();
        this.items = new ElementList(items);
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // Each flag's value is written under its list index, e.g. [FLAG_1, FLAG_6] gives keys "0"
        // and "1".
        for (int i = 0; i < size(); ++i)
            pValues.put(String.valueOf(i), String.valueOf(items.get(i).value));
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    @Override
    public void copyFrom(PlaybackMode src) {
        // A null source is ignored, and this copy never notifies listeners.
        if (src == null)
            return;
        copyQuietly(src);
    }

    public void setFrom(PlaybackMode other, boolean hasNotify) {
        if (other != null) {
            // Contents are replaced in place, so a list obtained earlier from getState sees the
            // change.
            items.clear();
            for (BitFlags flag : other.getState())
                items.add(flag);
            if (hasNotify)
                notifyChanged();
        }
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        if (getFormatVersion() < version)
            return;

        Map<String, String> pFields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                // A fresh list replaces the old one, so earlier getState results keep the previous
                // contents.
                items = new ElementList();
                int i = 0;
                // Reading stops at the first missing index, so fields 0, 1 and 3 yield two flags.
                // A non-numeric value throws NumberFormatException.
                while (pFields.containsKey(String.valueOf(i))) {
                    String sflag = pFields.get(String.valueOf(i));
                    items.add(BitFlags.of(Integer.parseInt(sflag)));
                    ++i;
                }

            }
            default:
                break;
        }
    }

    @Override
    public boolean supportsItem(BitFlags flag) {
        return items.contains(flag);
    }

    @Override
    public boolean supportsState(ElementList items) {
        // The parameter shadows the field: null returns false, and otherwise this setting's list
        // is matched against the argument.
        return items != null && this.items.matches(items);
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    @Override
    public PlaybackMode getNext() {
        ItemListParams params = null;
        try {
            // A detached copy with no listener; any exception yields null.
            params = create(null);
            params.copyQuietly(this);
        } catch (Exception ignore) {
            params = null;
        }
        return params;
    }

    @Override
    public Object clone() {
        return getNext();
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        // A new list is needed because setFrom clears in place, and items may not exist yet after
        // the no-argument constructor.
        items = new ElementList();
        setFrom(DEFAULT, false);
    }

    void copyQuietly(PlaybackMode p) {
        setFrom(p, false);
    }

    // Members

    private ElementList items;

    /* Getters & Setters */

    @Override
    public ElementList getState() {
        // Returns the live list, not a copy.
        return items;
    }

    public int size() {
        return items.size();
    }

}
