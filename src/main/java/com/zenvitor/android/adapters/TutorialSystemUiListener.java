/*
 * Hides the tutorials header container on every system UI visibility change, whatever flags
 * arrive; INVISIBLE keeps its layout space.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class TutorialSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final AdapterTutorials tutorials;

    TutorialSystemUiListener(AdapterTutorials _tutorials) {
        tutorials = _tutorials;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        tutorials.headerContainer.setVisibility(View.INVISIBLE);
    }
}
