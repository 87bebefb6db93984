/*
 * Load direction, carried in bundles by ordinal, so constant order matters.
 */
package com.zenvitor.android.loaders.messages;

public enum MessageDirection {
	NONE,
	FORWARD,
	BACKWARD;
}
