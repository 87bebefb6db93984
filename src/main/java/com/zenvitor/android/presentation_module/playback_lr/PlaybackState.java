/*
 * Stages of one quiz round; QuizPlaybackFrame moves between them as audio ends and tiles are
 * touched.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public  enum PlaybackState
{
	QUESTION,
	WORD,
	WRONG,
	APPLAUSE,
	ANSWER
}
