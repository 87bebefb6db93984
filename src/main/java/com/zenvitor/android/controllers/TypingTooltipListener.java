/*
 * Records the typing tooltip as seen on a panel tap or a dismissal. It appends the key to the
 * text-chat string that canShowTypingTip tests, raises the text count, sets TYPING_TIP in the
 * session's tooltip flags, starts authorize on the session and frees the manager's current tip.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;

class TypingTooltipListener implements TooltipListener {
	final TooltipManager manager;
	final String text;
	final UserSession session;
	
	TypingTooltipListener(TooltipManager manager, String text, UserSession session) {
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
		AppPreferences.instance.getSettings().setToolTipTextChats(AppPreferences.instance.getSettings().getToolTipTextChats() + text);
		AppPreferences.instance.getSettings().setToolTipTextCount(AppPreferences.instance.getSettings().getToolTipTextCount() + 1);
		if (AppPreferences.instance.getSettings().getToolTipTextCount() >= 1) {
			session.getSettings().setTooltipsShow(session.getSettings().getTooltipsShow() | AccountFlags.TYPING_TIP);
			session.startAuthorize();
		}
		// Leaving currentTip set would make every later canShow gate fail.
		manager.currentTip = null;
	}

	@Override
	public void onDismissed() {
		markShown();
	}
}
