package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;

/**
 * Adds a level and a sort order to BaseEntity. getLevel reads mPhase, and getSortOrder reads
 * mVersion.
 */
public class GroupItem extends BaseEntity implements NamedItem {
    protected GroupItem(int avatarId) {
        super(avatarId);
    }

    public GroupItem(
            int avatarId,
            int id,
            int accessLevel,
            int version,
            int phase,
            int desc,
            String name,
            String lookup,
            String source,
            String translation,
            int flipType,
            String label) {

        // version goes to the parent. accessLevel is not passed on; it is stored as the sort
        // order.
        super(avatarId, id, version, desc, name, lookup, source, translation, flipType, label);
        mPhase = phase;
        mVersion = accessLevel;
    }

    protected GroupItem(GroupItem oData){
        super(oData);
        copyFrom(oData);
    }

    private void copyFrom(GroupItem oData){
        mPhase = oData.mPhase;
        mVersion = oData.mVersion;
    }


    //region Полученные свойства

    public int getLevel() {
        return mPhase;
    }

    public int getSortOrder() {
        return mVersion;
    }

    public void setSortOrder(int value) {
        this.mVersion = value;
    }

    protected void setLevel(int mPhase) {
        this.mPhase = mPhase;
    }

    public int compareName(String anotherString) {
        return getTitle().compareTo(anotherString);
    }

    @Override
    public int compareTo(String o) {
        // Order follows String.compareTo on the title.
        return compareName(o);
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        mPhase = 0;
        // -1 is the default sort order, and the level defaults to 0.
        mVersion = -1;
    }

    private int mPhase;
    private int mVersion;

    //endregion

    public int getParamsVersion(){ return 1; }
    @Override
    public String toString() {
        return getTitle();
    }


}
