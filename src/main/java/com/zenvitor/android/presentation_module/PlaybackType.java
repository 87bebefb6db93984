/*
 * Playback kinds with numeric codes; fromCode scans the constants in order and falls back to NONE,
 * so fromCode(3) gives GAME_QUIZ and fromCode(7) gives NONE.
 */
package com.zenvitor.android.presentation_module;

public enum PlaybackType {
    NONE(0),
    REGULAR(1),
    GAME(2),
    GAME_QUIZ(3);

    public int code;
    PlaybackType(int code) {
        this.code = code;
    }

    public static PlaybackType fromCode(int code) {
        return fromCodeOrDefault(code, NONE);
    }

    public static PlaybackType fromCodeOrDefault(int code, PlaybackType def) {
        PlaybackType result = null;
        for (PlaybackType m : PlaybackType.values()) {
            if (m.code == code) {
                result = m;
                break;
            }
        }
        return result != null ? result : def;
    }
}
