/*
 * Whether an expandable element is expanded or collapsed.
 */
package com.zenvitor.android.model;

public enum ExpandState {
	EXPANDED,
	COLLAPSED
}
