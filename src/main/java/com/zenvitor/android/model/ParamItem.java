/*
 * Group item whose single value lives in a lazily parsed slot table keyed by ItemKey, plus a tag
 * string read back by parseNow. On first access StoreListener runs readVersioned, which parses the
 * raw text, hands the map to fillFromParams for subclasses, then clears the text. onTextChanged
 * empties the table so the next access parses again. getText always rebuilds the text from
 * buildParams, and clone goes through dateFormat to the subclass's localDateFormat copy.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamItem extends GroupItem implements Identified, ValueSetter {
    private final EnumCache<ItemKey> items;
    private String text;

    protected ParamItem(int avatarId) {
        super(avatarId);
        items = new EnumCache<ItemKey>(ItemKey.class, new StoreListener(this));
    }

    protected ParamItem(GroupItem oData){
        super(oData);
        items = new EnumCache<ItemKey>(ItemKey.class, new StoreListener(this));
        // copyFrom is called from the constructor, so an override runs before the subclass's own
        // field initialisers.
        copyFrom(oData);
    }
    //region Формат

    protected abstract ParamItem localDateFormat();

    void readVersioned(SlotTable item) {
        int value = ParamsParser.defaultInstance.parseGeneration(getRawText());
        setVersion(value);

        // Generation 1 is parsed, a higher generation is skipped, and 0 or a negative value
        // throws. The raw text is cleared only when no exception is thrown.
        if (value <= getParamsVersion()) {
            switch (value) {
                case 1:
                    Map<String, String> map = ParamsParser.defaultInstance.parseParams(getRawText());
                    fillFromParams(map, item);
                    break;
                default:
                    throw new IllegalArgumentException("parameters version");
            }
        }

        clearText();
    }

    protected void fillFromParams(Map map, SlotTable item){

    }

    protected String parseNow(){
        // Returns the tag set by setTag, or null if no tag was set.
        return text;
    }


    protected abstract void copyFrom(GroupItem oData);

    public void copyFrom(ParamItem oData){
        setLevel(oData.getLevel());
        setSortOrder(oData.getSortOrder());
        copyFields(oData);
    }

    //endregion

    //region Получение свойств

    public <T> T getItem() {
        return getValue(ItemKey.Item);
    }


    //endregion

    //region Тэг

    protected void setTag(String raw){
        text = raw;
    }

    //endregion

    //region Просмотр
    public ParamItem dateFormat() {
        return localDateFormat();
    }

    protected <T> T getValue(ItemKey key){
        return items.get(key);
    }

    protected void setValue(ItemKey key, Object value){
        items.put(key, value);
    }

    @Override
    public String getText(DisplayMode mode) {
        return describeWith(1, mode);
    }
    public String describeWith(int generation, DisplayMode mode) {
        return ParamsParser.defaultInstance.serialize(getParamsVersion(), buildParams(generation, mode));
    }

    protected Map<String, String> buildParams(int generation, DisplayMode mode) {
        HashMap<String, String> out = new HashMap<String, String>();
        fillParams(out, generation, mode);
        return out;
    }

    protected void fillParams(Map<String, String> out, int generation, DisplayMode mode) {
    }



    @Override
    protected void onTextChanged(){
        items.clear();
    }

    @Override
    public Object clone(){
        return dateFormat();
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
    }

    //endregion
}
