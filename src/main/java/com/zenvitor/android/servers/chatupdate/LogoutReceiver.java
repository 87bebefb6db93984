/*
 * Rebuilds the chat groups on logout, discarding their cached items, start flags and registered
 * observers.
 */
package com.zenvitor.android.servers.chatupdate;

import android.os.Bundle;

import com.zenvitor.android.servers.receivers.ReceiverLogout;

final class LogoutReceiver extends ReceiverLogout {

	@Override
	public void onLogout(Bundle extras){
		ChatGroupManager.initGroups();
	}
}
