/*
 * Records the record tooltip as seen on a panel tap or a dismissal. It appends the key to the
 * record string, raises its count, sets RECORD_TIP in the session's tooltip flags, starts the
 * session's authorize and frees the manager's current-tip slot.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;

class RecordTooltipListener implements TooltipListener {
	final TooltipManager manager;
	final String text;
	final UserSession session;
	
	RecordTooltipListener(TooltipManager manager, String text, UserSession session) {
		this.manager = manager;
		this.text = text;
		this.session = session;
	}

	@Override
	public void onButtonClicked() {
	}

	@Override
	public void onPanelClicked() {
		markShown();
	}

	private void markShown() {
		// Keys are joined with no separator, and canShowRecordTip tests with contains, so a key
		// matches anywhere inside the joined string.
		AppPreferences.instance.getSettings().setToolTipRecordChats(AppPreferences.instance.getSettings().getToolTipRecordChats() + text);
		AppPreferences.instance.getSettings().setToolTipRecordCount(AppPreferences.instance.getSettings().getToolTipRecordCount() + 1);
		if (AppPreferences.instance.getSettings().getToolTipRecordCount() >= 1) {
			session.getSettings().setTooltipsShow(session.getSettings().getTooltipsShow() | AccountFlags.RECORD_TIP);
			session.startAuthorize();
		}
		manager.currentTip = null;
	}

	@Override
	public void onDismissed() {
		markShown();
	}
}
