/*
 * Preview listener that closes the fragment's active dialog when the preview asks to close,
 * reaching the fragment through the picker listener. Image-shown events are ignored.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.controllers.ImagePreviewListener;

class PickerSelectionListener implements ImagePreviewListener {

    PickerSelectionListener(PickerAdapterListener listener) {
        this.listener = listener;
    }

    private final PickerAdapterListener listener;

    @Override
    public void onCloseRequested() {
        if (listener.fragment.activeDialog != null)
            listener.fragment.activeDialog.dismiss();
    }

    @Override
    public void onImageShown(ImageSource source) {
    }
}
