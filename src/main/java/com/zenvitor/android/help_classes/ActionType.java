/*
 * Kinds of action passed to ActionHandler: open, play, switch or send.
 */
package com.zenvitor.android.help_classes;

public enum ActionType {
	OPEN, 
	PLAY, 
	SWITCH, 
	SEND;
}
