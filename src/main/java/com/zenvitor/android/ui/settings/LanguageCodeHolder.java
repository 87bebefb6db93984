/*
 * Carries a language code that TutorialLanguageFragment compares with tutorial reference names.
 */
package com.zenvitor.android.ui.settings;

public class LanguageCodeHolder {
	private String languageCode;

	public String getLanguageCode() {
		return languageCode;
	}
}
