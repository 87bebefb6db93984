/*
 * Lists the browser show modes, each with a fixed int code that is used when the mode is stored in
 * an intent extra.
 */
package com.zenvitor.android.intents;

public enum ShowType {
    DEFAULT(0),
    TUTORIAL(1),
    NEWS(2),
    LEARNING_LANGUAGE(3);

    public final int value;

    private ShowType(int value) {
        this.value = value;
    }

    public static ShowType fromValue(int value) {
        // Searches values() in order, and a code with no matching constant throws instead of
        // returning null.
        ShowType retEnum = null;
        for (ShowType item: values())
            if (item.value == value) {
                retEnum = item;
                break;
            }
        if (retEnum == null)
            throw new IllegalArgumentException("EShowType - fromInt");
        return retEnum;
    }
}
