/*
 * Game modes NONE, GAME1 and MIRROR, with ordinals only.
 */
package com.zenvitor.android.model;

public enum GameMode {
    NONE,
    GAME1,
    MIRROR
}
