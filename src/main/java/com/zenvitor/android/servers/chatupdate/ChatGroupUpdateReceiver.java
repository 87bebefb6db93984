package com.zenvitor.android.servers.chatupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.loaders.messages.WhatFlags;

import java.util.ArrayList;

final class ChatGroupUpdateReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			WhatFlags flags = new WhatFlags(extras.getInt("What", 0));
			// Bits 2 or 64 force a reload: of every group when ChatType is absent, otherwise of
			// the groups matching each listed level. Bit 128 only refreshes when no reload was
			// requested. Bit 16 is checked independently.
			if (flags.hasFlags(2) || flags.hasFlags(64)){
				ArrayList<Integer> typeList = extras.getIntegerArrayList("ChatType");
				if (typeList == null){
					for (final ChatGroup group : ChatGroupManager.groups)
						ChatGroupManager.loadGroup(new GroupItemsObserver(this, group), group, true);
				} else {
					for (Integer accessLevel : typeList)
						for (final ChatGroup group : ChatGroupManager.findGroups(accessLevel))
							ChatGroupManager.loadGroup(new GroupItemsObserverCopy(this, group), group, true);
				}
			} else if (flags.hasFlags(128)){
				ChatGroupManager.refreshAll();
			}
			if (flags.hasFlags(16)){
				int state = extras.getInt("State", 0);
				ChatGroupManager.notifyChatState(state);
			
				if (state == 1){
					AnalyticsTracker.logScreen("SYS Start Chat Stream");
				}
			}
		}
	}
}
