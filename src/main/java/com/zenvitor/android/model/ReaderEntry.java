/*
 * File item created with the reader talent flags; the full constructor forwards all its arguments
 * to FileItem.
 */
package com.zenvitor.android.model;

public class ReaderEntry extends FileItem implements Identified {
    protected ReaderEntry() {
        super(Talent.READER.flags);
    }

    public ReaderEntry(
            int avatarId,
            int id,
            int accessLevel,
            int desc,
            int phase,
            int version,
            String name,
            String lookup,
            String source,
            String translation,
            String mainMime,
            int flipType,
            int position,
            String extra) {

        super(avatarId, id, accessLevel, desc, phase, version, name, lookup, source, translation, mainMime, flipType, position, extra);
    }

    //region Полученные свойства

    public ElementCategory getExtras(){
        // The width value is read as an ElementCategory through ElementCategory.fromInt.
        return ElementCategory.fromInt(getWidth());
    }


    //endregion
}
