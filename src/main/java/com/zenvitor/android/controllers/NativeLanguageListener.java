package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.HelpEntry;

/** Слушатель выбора языка (сообщает о выборе языка и закрытии диалога) */
public interface NativeLanguageListener {
	
	/**
	 * Receives the entry built from the chosen language and its rating.
	 */
	void onLanguageAdded(HelpEntry help);
	
	/**
	 * Called when the user presses cancel.
	 */
	void onCancel();
}
