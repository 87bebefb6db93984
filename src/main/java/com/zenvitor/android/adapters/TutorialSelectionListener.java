/*
 * Callback through which the tutorials adapter reports a chosen tutorial.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.tutorials.Tutorial;

public interface TutorialSelectionListener {
    void onTutorialSelected(Tutorial item);
}
