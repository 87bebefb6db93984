/*
 * Presentation commands from None to FrameGenerated, with ordinals only and no codes.
 */
package com.zenvitor.android.model;

public enum PresentationCommand
{
	None,
	Next,
	Previous,
	Repeat,
	Stop,
	Start,
	Pause,
	Abort,
	AFMode,
	Gestures,
	AbortHelp,
	ShowCursor,
	HideCursor,
	UserInteractionDisabled,
	UserInteractionEnabled,

	FrameGenerated
}
