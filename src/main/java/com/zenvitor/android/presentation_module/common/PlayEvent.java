/*
 * Value object pairing an arbitrary payload with the PresentationCommand it came from;
 * BasePlayerView.forwardEvent hands it to PlayFormCallback.
 */
package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.PresentationCommand;

public class PlayEvent {

	private PresentationCommand source;
	private Object payload;

	public PlayEvent(Object payload, PresentationCommand source) {
		this.payload = payload;
		this.source = source;
	}

	public Object getPayload() {
		return payload;
	}

	public PresentationCommand getSource() {
		return source;
	}
}
