package com.zenvitor.android.servers.messages;

/**
 * The constructor is private, so these three instances are the only ones and can be compared by
 * identity.
 */
public class ModeType {
	public final static ModeType MODE_0 = new ModeType(0);
	
	public final static ModeType MODE_1 = new ModeType(1);
	
	public final static ModeType MODE_2 = new ModeType(2);
	
	/**
	 * Where a message's content comes from (the record's "srtp"): typed text, a step of the
	 * phrase game, or a phrase from the phrasebook panel (its text or the own voice).
	 */
	public final static ModeType DEFAULT = MODE_0;
	public final static ModeType TEXT = MODE_0;
	public final static ModeType RELOAD = MODE_0;
	public final static ModeType PHRASEBOOK = MODE_1;
	public final static ModeType PHRASE = MODE_2;
	public final static ModeType DOWNLOAD = MODE_2;

	public final int value;
	
	private ModeType(int value) {
		this.value = value;
	}
}
