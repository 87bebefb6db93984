/*
 * A keyed setting of kind NONE with only the base key and sub id, copied through the base copyFrom
 * when cloned.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.settings.LinkType;
import com.zenvitor.android.settings.ValueSetter;

public class NoneKeyedParams extends KeyedParams {

    /* Methods: public */

    public static NoneKeyedParams create(ValueSetter listener) {
        return create(listener, "");
    }

    public static NoneKeyedParams create(ValueSetter listener, String name) {
        return attachNamed(new NoneKeyedParams(), listener, name);
    }

    @Override
    public LinkType getKind() {
        return LinkType.NONE;
    }

    /* Methods: abstract */
    @Override
    public Object clone() {
        // The clone is detached from any listener, and its copyFrom still notifies.
        NoneKeyedParams obj = create(null);
        obj.copyFrom(this);
        return obj;
    }

}
