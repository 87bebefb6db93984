/*
 * Keys of CompoundItem's parsed slot table; each ordinal selects one slot.
 */
package com.zenvitor.android.model;

public enum FlagKind {
    Flags,
    Category,
    Course,
    Playlist,
    Common,
    Guid
}
