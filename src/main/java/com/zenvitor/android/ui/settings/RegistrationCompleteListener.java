/*
 * Callbacks for the four clickable views of RegistrationCompleteFragment, one method per view.
 */
package com.zenvitor.android.ui.settings;

public interface RegistrationCompleteListener {
    void onEnterClick();
    void onTutorialClick();
    void onVideoClick();
    void onShowOnClick();
}
