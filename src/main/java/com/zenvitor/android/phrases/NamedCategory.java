/*
 * A category built in code from a title and a ready list of items instead of JSON; the title
 * serves as both key and text.
 */
package com.zenvitor.android.phrases;

import java.util.List;

public class NamedCategory extends CategoryItem {

    private String title;

    public NamedCategory(String title, List<BaseItem> items) {
        super(null, CategoryItem.ITEM_FACTORY);
        this.title = title;
        subItems = items;
    }

    @Override
    public String getKey() {
        return title;
    }

    @Override
    public String getText() {
        return title;
    }
}
