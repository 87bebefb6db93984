/*
 * Edit state of DirtyTrackedUser: NONE until a tracked change sets DIRTY, and NONE again after
 * resetState.
 */
package com.zenvitor.android.authorize;

public enum DirtyState {
	NONE,
	DIRTY
}
