/*
 * Describes one substring substitution in a source string and builds the altered text on first
 * request, then caches it. The replacement covers original.length() characters from position, so
 * that span must lie within the source.
 */
package com.zenvitor.android.distortion.model;

public class Distortion {
	public Distortion(int position, String original, String replacement, String source) {
		m_position = position;
		m_original = original;
		m_replacement = replacement;
		m_source = source;
	}
	private final int m_position;
	private final String m_original;
	private final String m_replacement;
	private final String m_source;
	private String m_result;
	
	public String getOriginal() {
		return m_original;
	}
	
	public int getPosition() {
		return m_position;
	}
	
	public String getResult() {
		if (m_result == null) {
			StringBuffer sbResult = new StringBuffer(m_source);
			sbResult.replace(m_position, m_position + m_original.length(), m_replacement);
			m_result = sbResult.toString();
		}
		return m_result;
	}
}
