package com.zenvitor.android.controllers;

public interface VocabCategoryListener extends VocabSelectionListener {
    /**
     * level is the value the category row was last bound with.
     */
    void onCategoryExpanded(boolean expanded, int level);
}
