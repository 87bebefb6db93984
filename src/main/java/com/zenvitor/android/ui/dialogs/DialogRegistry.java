package com.zenvitor.android.ui.dialogs;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the PopupDialogs that have not been dismissed yet, so a caller can tell whether a dialog
 * is on screen.
 */
public class DialogRegistry {
	public static final DialogRegistry instance = new DialogRegistry();

	private final Set<PopupDialog> dialogs = new LinkedHashSet<PopupDialog>();

	synchronized void add(PopupDialog dialog) {
		dialogs.add(dialog);
	}

	synchronized void remove(PopupDialog dialog) {
		dialogs.remove(dialog);
	}

	public synchronized int getShownCount() {
		int count = 0;
		for (PopupDialog dialog : dialogs)
			if (dialog.isShowing())
				count++;
		return count;
	}
}
