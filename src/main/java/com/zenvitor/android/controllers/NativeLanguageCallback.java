package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.HelpEntry;

/** Слушатель выбора языка (сообщает о выборе языка и закрытии диалога) */
public interface NativeLanguageCallback {
	
	/**
	 * Called with the entry built from the chosen language and rating.
	 */
	void onLanguageAdded(HelpEntry help);
	
	void onCancel();
}
