/*
 * Audio modes NONE, BY_AUDIO and BY_PIC_AUDIO, with ordinals only.
 */
package com.zenvitor.android.model;

public enum AudioMode {
    NONE,
    BY_AUDIO,
    BY_PIC_AUDIO;
}
