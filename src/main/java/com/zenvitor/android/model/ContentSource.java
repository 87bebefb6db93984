/*
 * Sources of content, from NONE to SMART_COURSE_MIRROR, with ordinals only.
 */
package com.zenvitor.android.model;

public enum ContentSource {
    NONE,
    COURSE,
    PLAYLIST,
    CATEGORY,
    OVERRIDE,
    GAME,
    SMART_COURSE,
    SMART_COURSE_GAME,
    SMART_COURSE_MIRROR
}
