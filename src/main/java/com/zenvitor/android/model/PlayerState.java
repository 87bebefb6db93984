/*
 * Player states from Idle to Stopped, with ordinals only.
 */
package com.zenvitor.android.model;

public enum PlayerState {
    Idle,
    Prepared,
    Started,
    Paused,
    Stopped
}
