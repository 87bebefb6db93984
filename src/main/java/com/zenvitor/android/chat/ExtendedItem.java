/*
 * Marker type that extends Item and adds no members of its own.
 */
package com.zenvitor.android.chat;

public interface ExtendedItem extends Item {
}
