/*
 * Wraps one NavigationDirection given at construction; with no setter, the reference never changes
 * afterwards.
 */
package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.NavigationDirection;

public class ContentHolder {
    private NavigationDirection info;
    public ContentHolder(NavigationDirection  info) {this.info = info;}

    public NavigationDirection getInfo() {
        return info;
    }
}
