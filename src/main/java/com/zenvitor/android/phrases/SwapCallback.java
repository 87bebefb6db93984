/*
 * When the owner reports a true flag, links a phrase's two audio nodes to each other so playback
 * alternates between them. A false flag leaves the first node pointing to itself.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.central.Callback;

class SwapCallback extends Callback {

	final PhraseItem owner;
	final FileNode first;
	final FileNode second;
	
	SwapCallback(final PhraseItem owner, final FileNode first, final FileNode second) {
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onFlag(boolean flag) {
		super.onFlag(flag);
		if (flag) {
			first.setParent(second);
			second.setParent(first);
		}
	}	
}
