/*
 * A concrete MergeTable that adds nothing, so it uses the inherited TMerge table and connection as
 * they are.
 */
package com.zenvitor.android.storage.messages.tables;

public class MergeTableOne extends MergeTable {
}
