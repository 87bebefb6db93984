/*
 * A keyed setting of kind LINK_TITLE that adds a Position, stored as the "Pos" field after the
 * base key and sub id. Copies are accepted only from items of the same kind. clone carries pos
 * over separately because the base copyFrom copies only key and sub id.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.Position;
import com.zenvitor.android.settings.LinkType;
import com.zenvitor.android.settings.TypedItem;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Map;

public class LinkTitleParams extends KeyedParams {


    /* Methods: public */

    public static LinkTitleParams create(ValueSetter listener) {
        return create(listener, "");
    }

    public static LinkTitleParams create(ValueSetter listener, String name) {
        return attachNamed(new LinkTitleParams(), listener, name);
    }

    @Override
    public void copyFrom(TypedItem src) {
        // Sources of another kind are ignored without any error or notification.
        if (getKind() != src.getKind())
            return;
        super.copyFrom(src);
    }

    /* Methods: abstract */

    @Override
    public Object clone() {
        // The new instance has no listener; its copyFrom still calls notifyChanged, and only then
        // is pos set directly.
        LinkTitleParams obj = create(null);
        obj.copyFrom(this);
        obj.pos = pos;
        return obj;
    }

    @Override
    public LinkType getKind() {
        return LinkType.LINK_TITLE;
    }

    @Override
    protected void reset() {
        // The base reset clears key and sub id first; then pos goes back to NONE.
        super.reset();
        pos = Position.NONE;
    }

    @Override
    protected void readFields(Map<String, String> map, int version) {
        super.readFields(map, version);
        switch (version) {
            case 1: {
                // A missing Pos falls back to NONE, the same value reset assigns.
                pos = readValue(map, "Pos", Position.NONE, Position.class);
            }
            default:
                break;
        }
    }

    @Override
    protected void writeFields(Map<String, String> map, int version) {
        super.writeFields(map, version);
        writeValue(map, "Pos", getPos());
    }

    private Position pos = Position.NONE;

    /* Getters & Setters */

    public Position getPos() {
        return pos;
    }

}
