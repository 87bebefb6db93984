/*
 * Carries the generated transcriptions and a success flag set by the generator; getTranscriptions
 * returns the list object it was given.
 */
package com.zenvitor.android.distortion.model;

import java.util.List;

public class DistortionResult
{
	public DistortionResult(List<String> transcriptions, boolean bSuccess) {
		m_transcriptions = transcriptions;
		m_bSuccess = bSuccess;
	}
	
	private final List<String> m_transcriptions;
	private final boolean m_bSuccess; //complete or not
	
	public List<String> getTranscriptions() {
		return m_transcriptions;
	}
}
