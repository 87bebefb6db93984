/*
 * Text details as bit flags 1, 2, 4 and 8, with NONE being 0.
 */
package com.zenvitor.android.model;

@EnumInfo(
		bitFlags = true,
		numbered = false
)

public enum TextDetail {
	NONE(0),
    TRANSLATION(1),
    TRANSCRIPTION(2),
    COMMENTS(4),
    TEXT(8);

    public final int flag;

    private TextDetail(int value) {
        this.flag = value;
    }


    /**
     * Matches the whole value, not single bits, so 3 returns null while 0 returns NONE.
     */
    public static TextDetail fromFlag(int iDescr) {
        for (TextDetail itm : values())
            if (itm.flag == iDescr)
                return itm;
        return null;
    }
}
