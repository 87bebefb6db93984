/*
 * Android service connection that puts the chat binder into ChatServiceFacade's shared holder on
 * connect and clears it on disconnect, so facade calls see the service as bound only between the
 * two.
 */
package com.zenvitor.android.servers.messages;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvitor.android.servers.web.ChatBinder;

final class ChatServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ChatServiceFacade.serviceHolder.setBinder((ChatBinder) service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ChatServiceFacade.serviceHolder.clearBinder();
    }
}
