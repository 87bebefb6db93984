/*
 * Adds an integer score to BaseItem. The full constructor passes the other arguments to BaseItem
 * and keeps the score, the copy constructor copies the base state and then the score, and
 * resetDefaults sets the score back to zero.
 */
package com.zenvitor.android.model;

public class BaseScoredItem extends BaseItem {
    protected BaseScoredItem(int avatarId) {
        super(avatarId);
    }

    public BaseScoredItem(
            int avatarId,
            int id,
            int accessLevel,
            int desc,
            int score,
            int version,
            String name,
            String lookup,
            String source,
            String translation,
            String imgUrl,
            int phase,
            String extra) {

        super(avatarId, id, accessLevel, desc, version, name, lookup, source, translation, imgUrl, phase, extra);
        mScore = score;
    }

    protected BaseScoredItem(BaseScoredItem object){
        super(object);
        copyFrom(object);
    }

    private void copyFrom(BaseScoredItem object){
        mScore = object.mScore;
    }

    /**
     * Highest parameter generation that CompoundItem.readVersioned parses: generation 1 is read,
     * and a larger number leaves the text unparsed.
     */
    public int getParamsVersion(){ return 1; }

    //region Полученные свойства


    public int getScore() {
        return mScore;
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        mScore = 0;
    }

    protected void setScore(int mScore) {
        this.mScore = mScore;
    }






    private int mScore;

    //endregion

    @Override
    public String toString() {
        return getTitle();
    }


}
