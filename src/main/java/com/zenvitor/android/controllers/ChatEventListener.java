/*
 * Callbacks for six chat events (added, updated, removed, sent, read, failed), each receiving the
 * affected ProfileInfo.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ProfileInfo;

public interface ChatEventListener {
    void onAdded(ProfileInfo info);
    void onUpdated(ProfileInfo info);
    void onRemoved(ProfileInfo info);
    void onSent(ProfileInfo info);
    void onRead(ProfileInfo info);
    void onFailed(ProfileInfo info);
}
