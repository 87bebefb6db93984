/*
 * Marker interface for values that CachedMessage may keep in a soft reference.
 */
package com.zenvitor.android.chat;

public interface Cacheable
{
}
