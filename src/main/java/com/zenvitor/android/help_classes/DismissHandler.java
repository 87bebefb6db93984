/*
 * Dialog dismissal callback for one message. It records the message guid with addOtfGuid in user
 * storage, drops the message from the receiver's messagesByTag map, and then asks the receiver to
 * show its next message.
 */
package com.zenvitor.android.help_classes;

import android.content.DialogInterface;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.servers.messages.MessageHeader;

class DismissHandler implements DialogInterface.OnDismissListener {
	final OTFMessageReceiver receiver;
	final MessageHeader item;
	
	DismissHandler(OTFMessageReceiver receiver, MessageHeader item) {
		this.receiver = receiver;
		this.item = item;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
    	Authorizer.getUserStorage().addOtfGuid(item.getGuid());
    	receiver.messagesByTag.remove(item.getGuid());
		receiver.showNextMessage();
	}
}
