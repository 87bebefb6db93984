/*
 * Relays each StatusListener callback to the owning ChatManager's listener field, which is read at
 * call time; when that field is null the callback is dropped.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.servers.progress.StatusListener;

class ForwardingListener implements StatusListener {
    final ChatManager owner;

    ForwardingListener(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        if (owner.listener != null)
            owner.listener.onFinished();
    }

    @Override
    public void onResult(int code, Object data) {
        if (owner.listener != null)
            owner.listener.onResult(code, data);
    }
}
