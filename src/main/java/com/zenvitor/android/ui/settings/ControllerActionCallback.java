package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.BaseCellController;
import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Ends a transition with no view swap. Unlike SwapAnimationEndCallback, it binds the controller
 * before restoring the panelAnimator position.
 */
class ControllerActionCallback implements OnFinishListener {
    final ChatGameFragment owner;
    final BaseCellController controller;
    final boolean flag;
    final Object data;

    ControllerActionCallback(ChatGameFragment owner, BaseCellController controller, boolean flag, Object data) {
        this.owner = owner;
        this.controller = controller;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public void onFinished() {
        owner.transitioning = false;
        controller.bind(flag, data);
        owner.panelAnimator.restorePosition();
    }
}
