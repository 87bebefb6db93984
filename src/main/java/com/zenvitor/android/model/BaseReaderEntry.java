/*
 * Abstract reader entry over ParameterizedItem. The no-argument constructor starts it with the
 * reader talent flags, and the full constructor forwards all sixteen arguments to
 * ParameterizedItem in the same order.
 */
package com.zenvitor.android.model;

public abstract class BaseReaderEntry extends ParameterizedItem {
    protected BaseReaderEntry() {
        super(Talent.READER.flags);
    }

    protected BaseReaderEntry(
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
            String imgUrl,
            String mainMime,
            int flipType,
            String position,
    String extra,
            String extra2){
        super(avatarId, id, accessLevel, desc, phase, version, name, lookup, source, translation, imgUrl, mainMime, flipType, position, extra, extra2);
    }
}
