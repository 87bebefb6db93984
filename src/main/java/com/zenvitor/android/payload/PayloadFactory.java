/*
 * Maps a payload type to a new Loadable: 1 gives a PhrasePayload, and any other value gives null.
 */
package com.zenvitor.android.payload;

public class PayloadFactory {

	public Loadable create(int type) {
		PhrasePayload payload = null;
		switch (type) {
		case 1:
			payload = new PhrasePayload();
			break;
		default:
			payload = null;
			break;
		}
		return payload;
	}
}
