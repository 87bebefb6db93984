/*
 * Callbacks from ImageBindingView: one fires when its image is tapped, the other after it binds a
 * ParticipantsHeader.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ParticipantsHeader;

public interface ImageBindingListener {
    public abstract void onClick();

    public abstract void onBind(ParticipantsHeader item);
}
