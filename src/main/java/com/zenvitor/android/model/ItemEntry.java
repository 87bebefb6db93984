/*
 * Parameter item holding one typed value in the Item slot. The value's kind is the FontSource
 * whose ordinal is the item's level, and ValueCodec converts between that value and its string
 * form. Loading stores the "Item" parameter as tag text. assignText and copyFrom decode the tag
 * text into the slot, and buildParams writes the encoded value back under "Item".
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.ValueCodec;
import com.zenvitor.android.settings.Defaults;

import java.util.Map;

public class ItemEntry extends ParamItem {
    protected ItemEntry() {
        super(Talent.READER.flags);
    }

    public ItemEntry(GroupItem oData) {
        super(oData);
    }

    @Override
    protected void copyFrom(GroupItem oData) {
        Object item = ValueCodec.decode(parseNow(), getKind());
        setValue(ItemKey.Item, item);
    }

    @Override
    protected void fillFromParams(Map map, SlotTable item) {
        super.fillFromParams(map, item);
        if (map.containsKey("Item"))
            setTag((String)map.get("Item"));
    }

    //region Формат

    @Override
    protected Map<String, String> buildParams(int generation, DisplayMode mode) {
        // Nested values are encoded one generation deeper, so describeWith(1, mode) encodes the
        // item at generation 2. A null item leaves the key out.
        int nextGeneration = generation + 1;
        Map<String, String> map = super.buildParams(generation, mode);

        Object value = getItem();
        if (value != null)
            map.put("Item", ValueCodec.encode(value, getKind(), nextGeneration, mode));

        return map;
    }

    @Override
    protected ParamItem localDateFormat() {
        ItemEntry oItem = ItemEntry.create();
        oItem.setEntryId(getId());
        oItem.copyFrom(this);
        return oItem;
    }

    public static ItemEntry create() {
        return prepare(new ItemEntry());
    }

    public FontSource getKind(){
        // The level must be a valid FontSource ordinal, otherwise the values() lookup throws.
        return FontSource.values()[getLevel()];
    }

    //endregion


    //region Применение параметров


    @Override
    public void assignText(String value) {
        super.assignText(value);
        Object item = ValueCodec.decode(parseNow(), getKind());
        setValue(ItemKey.Item, item);
    }

    @Override
    public void apply(Object mDataRef, Defaults oParams) {

    }

    //endregion
}
