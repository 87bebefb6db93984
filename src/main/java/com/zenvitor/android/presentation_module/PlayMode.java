/*
 * Play modes with numeric codes; fromCode scans the constants in order and falls back to DEFAULT,
 * so fromCode(2) gives WORD_FLASH and fromCode(9) gives DEFAULT.
 */
package com.zenvitor.android.presentation_module;

public enum PlayMode {
    DEFAULT(0),
    MULTISENSORY(1),
    WORD_FLASH(2),
    PICTURE_FLASH(3);

    public final int code;
    PlayMode(int code) {
        this.code = code;
    }

    public static PlayMode fromCode(int code) {
        return fromCodeOrDefault(code, DEFAULT);
    }

    public static PlayMode fromCodeOrDefault(int code, PlayMode def) {
        PlayMode result = null;
        for (PlayMode m : PlayMode.values()) {
            if (m.code == code) {
                result = m;
                break;
            }
        }
        return result != null ? result : def;
    }
}
