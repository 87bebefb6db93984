package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.OnFinishListener;
import com.zenvitor.android.intents.PresentationIntent;

class StartPresentationListener implements OnFinishListener {
    final ActivityPlayForm owner;
    final PresentationIntent model;

    StartPresentationListener(ActivityPlayForm owner, PresentationIntent model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onFinished() {
        // Starts the presentation captured at construction once the preceding step reports it has
        // finished.
        owner.startPresentation(model);
    }
}
