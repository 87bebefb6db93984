/*
 * An empty package-private class with no fields or methods.
 */
package com.zenvitor.android.presentation_module.playback_lr;

class PlaybackNoOp {
	
}
