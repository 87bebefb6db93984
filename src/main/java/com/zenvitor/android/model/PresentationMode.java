/*
 * Two presentation modes, Normal and Preview, with ordinals only.
 */
package com.zenvitor.android.model;

public enum PresentationMode
{
	Normal,
	Preview
}
