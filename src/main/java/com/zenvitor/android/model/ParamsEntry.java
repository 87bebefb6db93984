/*
 * Parameter record whose only value is a TypedItem, built by ElementFactory from the "Type" and
 * "Params" parameters and stored in the Params slot.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.data.serialization.ValueParser;
import com.zenvitor.android.model.builder.ElementFactory;
import com.zenvitor.android.settings.LinkType;
import com.zenvitor.android.settings.TypedItem;

import java.util.Map;

public class ParamsEntry extends ParamsRecord {

    protected ParamsEntry() {
        super(Talent.READER);
    }

    public ParamsEntry(TimedItem parent) {
        super(parent);
    }

    public TypedItem getParams(){
        return getValue(TypedItem.class, ParamsKey.Params);
    }

    @Override
    protected void fillFromParams(Map map, SlotTable item) {
        super.fillFromParams(map, item);

        // Missing keys fall back to LinkType.NONE and an empty string, so an element is still
        // created when the text lacks them.
        LinkType type = LinkType.NONE;
        if (map.containsKey("Type"))
            type = ValueParser.parse((String)map.get("Type"), LinkType.class);

        String params = "";
        if (map.containsKey("Params"))
            params = (String)map.get("Params");

        TypedItem value = ElementFactory.createElement(this, type, params);
        item.setValue(ParamsKey.Params, value);
    }


}
