/*
 * Game types: TypedGame writes and reads them by ordinal, with NONE as the default.
 */
package com.zenvitor.android.model;

public enum GameType {
	NONE,
	GAME
}
