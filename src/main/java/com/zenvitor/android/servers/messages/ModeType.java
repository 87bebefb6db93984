package com.zenvitor.android.servers.messages;

/**
 * The constructor is private, so these three instances are the only ones and can be compared by
 * identity.
 */
public class ModeType {
	public final static ModeType MODE_0 = new ModeType(0);
	
	public final static ModeType MODE_1 = new ModeType(1);
	
	public final static ModeType MODE_2 = new ModeType(2);
	
	public final int value;
	
	private ModeType(int value) {
		this.value = value;
	}
}
