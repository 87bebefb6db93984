/*
 * Pairs a table key with the index where it occurs in the source text.
 */
package com.zenvitor.android.distortion.model;

public class SubstringMatch {
	public SubstringMatch(int index, String text) {
		m_index = index;
		m_text = text;
	}
	
	private final int m_index;
	private final String m_text;
	
	public int getIndex() {
		return m_index;
	}
	
	public String getText() {
		return m_text;
	}
}
