/*
 * Adapts ChangeEmailFragment's email rule to the InputValidator used by the email input: validate
 * delegates to validateEmail. setLocked recolours the field and needs bindViews to have created
 * emailInput.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.InputValidator;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;

class EmailFieldValidator implements InputValidator {
    final ChangeEmailFragment fragment;

    EmailFieldValidator(ChangeEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String validate(String text) {
        return fragment.validateEmail(text);
    }

    @Override
    public void setLocked(boolean isLocked) {
        // A locked field takes the Settings navigation colour, and an unlocked one takes
        // lrp_white.
        fragment.emailInput.setBackground(isLocked ? NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true)
                : AppUtils.getContext().getResources().getColor(R.color.lrp_white));
    }
}
