/*
 * Passes a news item selected in a row holder on to the adapter's TutorialSelectionListener, doing
 * nothing when no listener was given.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.controllers.TutorialNewsListener;
import com.zenvitor.android.tutorials.Tutorial;

class TutorialSelectionForwarder implements TutorialNewsListener {
    final AdapterTutorials owner;

    TutorialSelectionForwarder(AdapterTutorials owner) {
        this.owner = owner;
    }

    @Override
    public void onNewsSelected(Tutorial item) {
        if (owner.listener != null)
            owner.listener.onTutorialSelected(item);
    }
}
