/*
 * Screens a deep link can open; DeepLinkParser maps the actions "chat" and "profile" to them.
 */
package com.zenvitor.android.help_classes;

public enum DeepLinkTarget {
    CHAT,
    PROFILE
}
