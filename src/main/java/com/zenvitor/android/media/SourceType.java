/*
 * Four constants that label the kind of content a media source belongs to.
 */
package com.zenvitor.android.media;

public enum SourceType {
	CHAT_MESSAGE,
	PHRASE,
	VOCAB,
	AUDIO_TRANSLATE
}
