/*
 * Adds an integer position to BaseItem. The full constructor keeps the position, the copy
 * constructor copies it after the base state, and resetDefaults sets it back to 0. The item
 * reports parameter generation 1 and uses its title as its string form.
 */
package com.zenvitor.android.model;

public class PlaybackItem extends BaseItem {
    protected PlaybackItem(int avatarId) {
        super(avatarId);
    }

    public PlaybackItem(
            int avatarId,
            int id,
            int accessLevel,
            int desc,
            int position,
            int name,
            String lookup,
            String source,
            String translation,
            String mainMime,
            String extMime,
            int flipType,
            String extra) {
        super(avatarId, id, accessLevel, desc, name, lookup, source, translation, mainMime, extMime, flipType, extra);
        mPosition = position;
    }

    protected PlaybackItem(PlaybackItem oData){
        super(oData);
        copyFrom(oData);
    }

    private void copyFrom(PlaybackItem oData){
        mPosition = oData.mPosition;
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        mPosition = 0;
    }

    //region Полученные свойства


    public int getPosition() {
        return mPosition;
    }

    protected void setPosition(int position) {
        // The setter is protected, so only subclasses can move the position after construction.
        this.mPosition = position;
    }

    private int mPosition;

    //endregion

    public int getParamsVersion(){ return 1; }
    @Override
    public String toString() {
        return getTitle();
    }


}
