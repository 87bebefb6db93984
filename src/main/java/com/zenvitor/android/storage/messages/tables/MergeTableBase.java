/*
 * An empty class with no members or behaviour of its own.
 */
package com.zenvitor.android.storage.messages.tables;

class MergeTableBase {
}
