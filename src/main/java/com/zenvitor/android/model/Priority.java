/*
 * Priority levels declared LOW, NORMAL, HIGH, so ordinals run 0 to 2.
 */
package com.zenvitor.android.model;

public enum Priority
{
	LOW,
	NORMAL,
	HIGH
}
