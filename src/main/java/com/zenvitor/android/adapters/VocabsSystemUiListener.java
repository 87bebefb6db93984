/*
 * Makes the vocab header container invisible, keeping its layout space, on every system UI
 * visibility change of the list.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class VocabsSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final AdapterVocabs owner;

    VocabsSystemUiListener(AdapterVocabs owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        owner.headerContainer.setVisibility(View.INVISIBLE);
    }
}
