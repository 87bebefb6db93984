/*
 * Identifies the two wallpaper chooser tabs; the values are used as map keys and view tags.
 */
package com.zenvitor.android.controllers;

enum WallpaperTab {
    CUSTOM, SYSTEM
}
