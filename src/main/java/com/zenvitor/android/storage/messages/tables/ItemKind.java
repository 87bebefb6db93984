/*
 * Four item kinds, each carrying a fixed integer code from 0 to 3.
 */
package com.zenvitor.android.storage.messages.tables;

public enum ItemKind {
    NONE(0),
    FOLDER(1),
    GAME(2),
    PROFILE(3);

    public final int value;

    ItemKind(int value) {
        this.value = value;
    }
}
