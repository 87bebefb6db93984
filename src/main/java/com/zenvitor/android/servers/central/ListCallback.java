/*
 * Base for item-list listeners; onItems does nothing unless overridden, and EMPTY ignores every
 * list.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.chat.ItemPresenter;

import java.util.List;

public abstract class ListCallback {
    public static final ListCallback EMPTY = new EmptyListCallback();
    public void onItems(List<ItemPresenter> items){}
}
