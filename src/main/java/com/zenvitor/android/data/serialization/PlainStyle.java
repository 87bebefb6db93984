/*
 * A BaseStyle with no extra keys, created and named through attachNamed with the given listener.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.settings.ValueSetter;

public class PlainStyle extends BaseStyle {

    public static PlainStyle create(ValueSetter listener, String name){
        PlainStyle obj = new PlainStyle();
        return attachNamed(obj, listener, name);
    }

    public PlainStyle() {
    }

}
