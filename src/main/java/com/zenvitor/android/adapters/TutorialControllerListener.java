/*
 * Relays section events to the tutorials adapter: a chosen tutorial goes to the adapter's listener
 * if one is set, and an opened section schedules a scroll to its position.
 */
package com.zenvitor.android.adapters;

import com.zenvitor.android.controllers.SectionListener;
import com.zenvitor.android.tutorials.Tutorial;

class TutorialControllerListener implements SectionListener {
    final AdapterTutorials tutorials;

    TutorialControllerListener(AdapterTutorials _tutorials) {
        tutorials = _tutorials;
    }

    @Override
    public void onItemSelected(Tutorial _item) {
        if (tutorials.listener != null)
            tutorials.listener.onTutorialSelected(_item);
    }

    @Override
    public void onSectionToggled(boolean _opened, int _position) {
        // Only opening scrolls, and the scroll runs from the list's queue after 50 ms instead of
        // at once.
        if (_opened)
            tutorials.listView.postDelayed(new ScrollToPositionTask(this, _position), 50);
    }
}
