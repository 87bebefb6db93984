/*
 * Four home section constants, identified only by name and ordinal.
 */
package com.zenvitor.android.model;

public enum HomeSection {
	Recommended,
	FindPal,
	Discover,
	FindPalGame
}
