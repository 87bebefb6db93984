/*
 * Display states for a loading indicator: hidden, loading, or showing an error.
 */
package com.zenvitor.android.ui.custom;

public enum LoadingState {
	HIDDEN,
	LOADING,
	ERROR
}
