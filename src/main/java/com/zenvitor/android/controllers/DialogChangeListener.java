/*
 * Receives the dialog that is now open, or null once the dismiss listeners have cleared it.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.ui.dialogs.PopupDialog;

/** Слушатель состояния диалогового окна */
public interface DialogChangeListener
{
	void onDialogChanged(PopupDialog dialog);
}
