/*
 * Kinds of list entries; each ListItem subclass reports one through getType.
 */
package com.zenvitor.android.help_classes;

public enum ItemType {
    AVATAR, SYSTEM_ADD
}
