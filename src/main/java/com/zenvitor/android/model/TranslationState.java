/*
 * Two states with int codes 0 and 1; fromValue finds the state for a code.
 */
package com.zenvitor.android.model;

@Options(sortable = false, cacheable = true)
public enum TranslationState {
	ENABLE(0),
	DISABLE(1);
	
	public final int value;
	
	private TranslationState(int num) {
		this.value = num;
	}
	
	public static TranslationState fromValue(int num) {
		TranslationState itm = null;
		for (TranslationState m : TranslationState.values()) {
			if (m.value == num) {
				itm = m;
				break;
			}
		}
		// Any code other than 0 or 1 throws IllegalArgumentException.
		if (itm == null)
			throw new IllegalArgumentException("EVocabTranslationState - fromInt");
		return itm;
	}

}
