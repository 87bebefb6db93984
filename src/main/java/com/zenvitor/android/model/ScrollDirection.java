/*
 * Scroll directions Forward, Backward and Same, with ordinals only.
 */
package com.zenvitor.android.model;

public enum ScrollDirection {
	Forward,
	Backward,
	Same
}
