/*
 * Singleton with a private constructor, holding one eagerly created AudioPlayer engine.
 */
package com.zenvitor.android.media;

public class MediaManager {
	private static final MediaManager instance = new MediaManager();
	private AudioPlayer engine = new AudioPlayer();
	
	private MediaManager()
	{
		
	}
}
