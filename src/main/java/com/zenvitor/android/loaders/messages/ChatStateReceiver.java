/*
 * Receives "ChatStateChanged" broadcasts and forwards their extras to a MessageListener, choosing
 * the callback from the bundle's "What" flags. Callers register it with the filter returned by
 * getFilter.
 */
package com.zenvitor.android.loaders.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenvitor.android.servers.callbacks.MessageListener;

public class ChatStateReceiver  extends BroadcastReceiver {
	private final IntentFilter filter;
	private final MessageListener listener;
	
	public ChatStateReceiver(MessageListener listener){
		this.filter = new IntentFilter();
		this.filter.addAction("ChatStateChanged");	
		this.listener = listener;
	}
	
	public IntentFilter getFilter() {		
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored.
        if (bundle != null)
        {
        	WhatFlags what = new WhatFlags(bundle.getInt("What", 0));
        	// Flag 16 wins over flag 8. With neither flag set, the bundle goes to onNamedError
        	// together with its "ChatId".
        	if (what.hasFlags(16)){
        		listener.onResult(bundle);
        	}else{ 
            	final String icid = bundle.getString("ChatId");
            	if (what.hasFlags(8))
            		listener.onNamedResult(icid, bundle);
            	else
            		listener.onNamedError(icid, bundle);
        	}       	
        }
		
	}

}
