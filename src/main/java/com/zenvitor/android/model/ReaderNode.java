/*
 * Reader node whose FontSource kind is kept as an ordinal in the position field.
 */
package com.zenvitor.android.model;

public class ReaderNode extends ParamsItem implements Identified {
    protected ReaderNode() {
        super(Talent.READER.flags);
    }

    public ReaderNode(PlaybackItem parent) {
        super(parent);
    }

    //region Полученные свойства


    public FontSource getKind(){
        // A position outside the FontSource ordinals makes the values() lookup throw.
        return FontSource.values()[getPosition()];
    }

    public void setKind(FontSource kind){
        setPosition(kind.ordinal());
    }
    //endregion

    @Override
    protected ParamsItem copyInstance(){
        // The copy gets the same kind and takes this node's id as its entry id, then copies the
        // remaining state from this node.
        ReaderNode oItem = ReaderNode.create(getKind());
        oItem.setEntryId(getId());
        oItem.copyFrom(this);
        return oItem;
    }

    public static ReaderNode create(FontSource mFormat) {
        ReaderNode oTracker = prepare(new ReaderNode());
        oTracker.setKind(mFormat);
        return oTracker;
    }
}
