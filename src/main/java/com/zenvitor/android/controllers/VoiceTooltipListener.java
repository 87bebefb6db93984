/*
 * Records the voice tooltip as seen on a panel tap or a dismissal. It appends the key to the
 * phrase string that canShowSpeakTip tests, raises the phrase count, sets SPEAK_TIP in the
 * session's tooltip flags, starts the session's authorize and frees the manager's current tip.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;

class VoiceTooltipListener implements TooltipListener {
	final TooltipManager manager;
	final String text;
	final UserSession session;
	
	VoiceTooltipListener(TooltipManager manager, String text, UserSession session) {
		this.manager = manager;
		this.text = text;
		this.session = session;
	}

	/**
	 * Button taps leave the tip unrecorded; only panel taps and dismissals reach markShown.
	 */
	@Override
	public void onButtonClicked() {
	}

	@Override
	public void onPanelClicked() {
		markShown();

	}

	private void markShown() {
		AppPreferences.instance.getSettings().setToolTipPhraseChats(AppPreferences.instance.getSettings().getToolTipPhraseChats() + text);
		AppPreferences.instance.getSettings().setToolTipPhraseCount(AppPreferences.instance.getSettings().getToolTipPhraseCount() + 1);
		if (AppPreferences.instance.getSettings().getToolTipPhraseCount() >= 1) {
			session.getSettings().setTooltipsShow(session.getSettings().getTooltipsShow() | AccountFlags.SPEAK_TIP);
			session.startAuthorize();
		}
		manager.currentTip = null;
	}

	@Override
	public void onDismissed() {
		markShown();
	}
}
