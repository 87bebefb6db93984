/*
 * Entity with begin and end timing fields, a FontSource style, a repeat count, an index and raw
 * parameter text. Subclasses parse the text on demand and call clearText afterwards. getVersion,
 * which returns 1, is the highest parameter generation they parse.
 */
package com.zenvitor.android.model;

public class TimedItem extends Entity {
    public TimedItem(int avatarId) {
        super(avatarId);
        text = "";
    }

    public TimedItem(
            int avatarId,
            int id,
            int sortOrder,
            int mDateBegin,
            FontSource fontRef,
            int level,
            String originalRef,
            int desc,
            String lookup,
            int position) {
        // Category is always 1 here, and the lookup string becomes the entity label; flags come
        // from desc.
        super(avatarId, id, 1, desc, lookup);
        this.mDateBegin = sortOrder;
        this.end = mDateBegin;
        this.style = fontRef;
        this.mBody = level;
        this.text = originalRef;
        this.index = position;
    }

    public TimedItem(TimedItem object){
        // The copy rebuilds its kind bits from the source's Talent set, then copies the id,
        // category, label, timing fields, style, repeat, text and index.
        super(Talent.toFlags(object.getKinds()));
        text = "";
        copyFrom(object);
    }

    private void copyFrom(TimedItem object){
        setId(object.getId());
        setCategory(object.getCategory());
        setLabel((object.getLabel() == null) ? "" : object.getLabel());
        mDateBegin = object.getBegin();
        end = object.getEnd();
        style = object.getStyle();
        mBody = object.getRepeat();
        text = object.getText();
        index = object.getIndex();
    }

    @Override
    protected void resetDefaults() {
        super.resetDefaults();
        // Reset leaves begin, end and index at -1 and repeat at 1; the text is not reset here.
        end = -1;
        mDateBegin = -1;
        mBody = 1;
        style = FontSource.NONE;
        index = -1;
    }

    //region Полученные свойства

    public int getRepeat() {
        return mBody;
    }

    public FontSource getStyle() {
        return style;
    }

    public int getBegin() {
        return mDateBegin;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void setId(int id) {
        super.setId(id);
    }

    public int getIndex() {
        return index;
    }

    //endregion

    //region Формат

    public int getVersion(){ return 1; }

    protected String getText() {
        return text;
    }

    protected void clearText(){
        this.text = "";
    }

    //endregion

    private int mDateBegin;
    private int mBody;
    private FontSource style;
    protected String text;
    private int index;
    private int end;
}
