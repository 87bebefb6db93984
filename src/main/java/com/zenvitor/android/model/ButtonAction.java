/*
 * Button actions, each with a fixed code from 0 to 2.
 */
package com.zenvitor.android.model;

public enum ButtonAction {
    HIDDEN(0),
    OPEN_BROWSER(1),
    OPEN_MARKET(2);

    public final int code;

    ButtonAction(int code){
        this.code = code;
    }

    /**
     * Returns the first action whose code matches, so fromCode(2) is OPEN_MARKET; any code outside
     * 0 to 2 throws IllegalArgumentException.
     */
    public static ButtonAction fromCode(int code) {
        ButtonAction result = null;
        for (ButtonAction bs : ButtonAction.values())
            if (bs.code == code) {
                result = bs;
                break;
            }
        if (result == null)
            throw new IllegalArgumentException("EMaintananceButtonStyleV2 - fromInt");
        return result;
    }
}
