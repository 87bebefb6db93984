/*
 * Enumerates the named sprite animations a sprite animator can show.
 */
package com.zenvitor.android.ui.custom;

public enum SpriteState {
	HP_ATOM_COLORED,
	HP_ATOM,
	HP_LOADING_CIRCLE,
	SENDING
}
