/*
 * Mutable holder of four nullable Integer values in public fields.
 */
package com.zenvitor.android.help_classes;

public class IntQuad {
	public Integer first;
	public Integer second;
	public Integer third;
	public Integer fourth;
}
