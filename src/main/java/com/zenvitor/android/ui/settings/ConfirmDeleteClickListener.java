package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

import java.io.File;

/**
 * Uploads the file given at construction again, whichever dialog button this listener is attached
 * to.
 */
class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    ConfirmDeleteClickListener(EditProfileFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    private final EditProfileFragment fragment;
    private final File file;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.uploadAvatar(file);
    }
}
