/*
 * Gates and builds the tutorial tooltips. Each showXTip asks its canShowXTip gate; on success it
 * builds a TooltipItem list, makes a TooltipOverlay on the given HUD panel, attaches a listener
 * carrying the tip key and session, adds the items and calls show with a background colour and a
 * snapshot anchor. A gate passes at most once between resetFlags calls. It also requires that no
 * tip is current, a session exists, the tip's bit in the account tooltip flags is clear, and the
 * key is absent from that tip's stored string. The *TooltipListener classes record the tip and
 * clear currentTip afterward.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.ArrayList;
import java.util.List;

public class TooltipManager {

	/**
	 * These are static, so every TooltipManager shares them; this class only clears them, in
	 * resetFlags.
	 */
	public static boolean sessionHintA = false;
	public static boolean sessionHintB = false;
	/**
	 * Package-private so listeners can clear it. While it is non-null every canShow gate fails,
	 * and each show method replaces it.
	 */
	TooltipOverlay currentTip;
	
	/**
	 * Per-tip check flags: a gate sets its flag on its first call whatever the outcome, and only
	 * resetFlags clears it.
	 */
	private boolean chatChecked;
	private boolean translateChecked;
	private boolean speakChecked;
	private boolean typingChecked;
	private boolean phrasebookChecked;
	private boolean recordChecked;
	private boolean optionsChecked;
	
	/**
	 * Example: if a tip is current on the first call, this returns false and sets speakChecked.
	 * Later calls then return false without rechecking, even after currentTip clears, until
	 * resetFlags runs. The speak tip reads the phrase string that VoiceTooltipListener appends to.
	 */
	private boolean canShowSpeakTip(String tips) {
		if (!speakChecked) {
			speakChecked = true;

			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.SPEAK_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipPhraseChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs TYPING_TIP with the text-chat string that TypingTooltipListener appends to.
	 */
	private boolean canShowTypingTip(String tips) {
		if (!typingChecked) {
			typingChecked = true;
			
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.TYPING_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipTextChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs PHRASEBOOK_TIP with the phrasebook string that PhrasebookTooltipListener appends to.
	 */
	private boolean canShowPhrasebookTip(String tips) {
		if (!phrasebookChecked) {
			phrasebookChecked = true;
			
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.PHRASEBOOK_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipPhrasebookChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs RECORD_TIP with the record string written by RecordTooltipListener.
	 */
	private boolean canShowRecordTip(String tips) {
		if (!recordChecked) {
			recordChecked = true;
			
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.RECORD_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipRecordChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs OPTIONS_TIP with the extended-phrase string written by OptionsTooltipListener.
	 */
	private boolean canShowOptionsTip(String tips) {
		if (!optionsChecked) {
			optionsChecked = true;
			
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.OPTIONS_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipPhraseExtendedChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs TRANSLATE_TIP with the record-translate string.
	 */
	private boolean canShowTranslateTip(String tips) {
		if (!translateChecked) {
			translateChecked = true;
			
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.TRANSLATE_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipRecordTranslateChats().contains(tips)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Pairs CHAT_TIP with the main-chat string.
	 */
	private boolean canShowChatTip(String tips) {
		if (!chatChecked) {
			chatChecked  = true;
		
			UserSession session = Authorizer.getSession();
			if (currentTip == null && session != null && (session.getSettings().getTooltipsShow() & AccountFlags.CHAT_TIP) == 0
					&& !AppPreferences.instance.getSettings().getToolTipMainChats().contains(tips)) {
				return true;
			}
		} 
		
		return false;
	}

	/**
	 * Clears the two static hints and all seven check flags, so each gate may pass once more.
	 * currentTip is left as is, so an open tip still blocks every gate.
	 */
	public void resetFlags() {
		sessionHintA = false;
		sessionHintB = false;
		chatChecked = false;
		translateChecked = false;
		speakChecked = false;
		typingChecked = false;
		phrasebookChecked = false;
		recordChecked = false;
		optionsChecked = false;
	}

	/**
	 * Returns true only when the gate passed and a one-item overlay pointing at the typing button
	 * was shown.
	 */
	public boolean showTypingTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View typingButton) {
		if (canShowTypingTip(tips)){
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, typingButton, AppUtils.getContext().getString(R.string.press_when_finished_typing), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD));
			UserSession session = Authorizer.getSession();
			// The listener and items are set before show because the posted TooltipShowTask reads
			// items when it runs.
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new TypingTooltipListener(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
			return true;
		}
		return false;
	}

	/**
	 * The voice item shifts its centre left by 30% of the button width. A 100 px button at left
	 * 200 gets centre 250 - 30 = 220, which moves both the text and the arrow strip.
	 */
	public boolean showVoiceTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View voiceButton, View optionsLeftButton) {
		if (canShowSpeakTip(tips)) {
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, voiceButton, AppUtils.getContext().getString(R.string.speak_while_holding), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD).setXOffset(-(int)(voiceButton.getWidth() * .3f)));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, optionsLeftButton, AppUtils.getContext().getString(R.string.get_translation_guidance), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD));
			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new VoiceTooltipListener(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
			return true;
		}
		return false;
	}

	/**
	 * alphaLevel above 0 picks the light arrow over a dark translucent background. Zero or less
	 * picks the dark arrow on a transparent background and adds a button item. Unlike the other
	 * show methods, the background colour is chosen here rather than passed in.
	 */
	public boolean showChatTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, View theirUserPhoto, View ourUserPhoto, View textChat, View voiceChat, View phrasebookChat, int alphaLevel) {
		if (canShowChatTip(tips)){
			int arrowIconId = alphaLevel > 0 ? R.drawable.ic_chat_tooltip_arrow_light : R.drawable.ic_chat_tooltip_arrow;
			int alphaColor = alphaLevel > 0 ? AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency) : AppUtils.getContext().getResources().getColor(android.R.color.transparent);

			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, theirUserPhoto, AppUtils.getContext().getString(R.string.text_chat), arrowIconId, TooltipAlignment.EVEN));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, ourUserPhoto, AppUtils.getContext().getString(R.string.voice_chat), arrowIconId, TooltipAlignment.ODD));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, textChat, AppUtils.getContext().getString(R.string.phrasebook_chat), arrowIconId, TooltipAlignment.EVEN));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, voiceChat, AppUtils.getContext().getString(R.string.more_functions), arrowIconId, TooltipAlignment.ODD));
			
			// The button item passes icon -1 and no alignment, which the button branch of
			// TooltipShowTask never reads.
			if (alphaLevel <= 0)
				tooltips.add(new TooltipItem(TooltipItemType.BUTTON, phrasebookChat, AppUtils.getContext().getString(R.string.watch_video_tutorial), -1, null));

			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new TutorialThreeHandler(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(alphaColor, floatingAnchor);
			return true; 
		}
		return false;
	}

	/**
	 * Returns true only if a tip was showing. In that case the overlay hides and calls the
	 * listener's onDismissed, which for the *TooltipListener classes records the tip and clears
	 * currentTip. With no tip, or one already hidden, it returns false.
	 */
	public boolean dismissTip(){
		boolean result = false;
		if (currentTip != null) {
			result = currentTip.dismissIfShown();
		}
		return result;
	}

	/**
	 * The category item moves right by 25% of that button's width, e.g. 12 px for a 48 px button.
	 */
	public boolean showPhrasebookTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View textChatLanguageButton, View phrasebookCategoryButton) {
		if (canShowPhrasebookTip(tips)){
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, textChatLanguageButton, AppUtils.getContext().getString(R.string.change_phrasebook_language), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, phrasebookCategoryButton, AppUtils.getContext().getString(R.string.select_phrasebook_category), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD).setXOffset((int)(phrasebookCategoryButton.getWidth() * .25f)));
			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new PhrasebookTooltipListener(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
			return true;
		}
		return false;
	}

	/**
	 * Unlike dismissTip, this hides without calling the listener, so the tip is not recorded and
	 * its key stays absent from the stored string.
	 */
	public void clearTip() {
		if (currentTip!=null){
			currentTip.hide();
			currentTip = null;
		}
	}

	/**
	 * Returns nothing, unlike the other show methods. The first item anchors on floatingAnchor
	 * itself, shifted left by 40% of its width. Its negative bottom offset raises the text and
	 * lengthens its arrow strip by indent_10.
	 */
	public void showOptionsTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View vsMessageOptionsFavorites,View vsMessageOptionsSendAsText) {
		if (canShowOptionsTip(tips)) {
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, floatingAnchor, AppUtils.getContext().getString(R.string.long_tap_to_see_advanced_options), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.EVEN).
					setXOffset(-(int)(floatingAnchor.getWidth() * .4f)).setBottomOffset(-AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.indent_10)));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, vsMessageOptionsFavorites, AppUtils.getContext().getString(R.string.add_to_favorites), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD).setYOffset(-AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.indent_30)));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, vsMessageOptionsSendAsText, AppUtils.getContext().getString(R.string.send_as_text), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.EVEN));
			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new OptionsTooltipListener(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
		}
	}

	/**
	 * The translation item centres 25% of the view's width left of the view's centre, e.g. 30 px
	 * for a 120 px view.
	 */
	public boolean showRecordTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View vsTranslation, View recordButton) {
		if (canShowRecordTip(tips)){
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, vsTranslation, AppUtils.getContext().getString(R.string.tap_to_see_transl), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD).setXOffset(-(int)((float)vsTranslation.getWidth() * .25f)));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, recordButton, AppUtils.getContext().getString(R.string.hold_down_to_record_when_ready), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD));
			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new RecordTooltipListener(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
			return true;
		}
		return false;
	}

	/**
	 * Same shape as showRecordTip, with the text field's item shifted left by 30% of its width.
	 */
	public boolean showTranslateTip(String tips, ViewHudPanel hudPanel, View floatingAnchor, int actBackgroundColor, View textChatEditText, View translateButton) {
		if (canShowTranslateTip(tips)){
			List<TooltipItem> tooltips = new ArrayList<TooltipItem>();
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, textChatEditText, AppUtils.getContext().getString(R.string.type_text), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD).setXOffset(-(int)((float)textChatEditText.getWidth() * .3f)));
			tooltips.add(new TooltipItem(TooltipItemType.TEXT, translateButton, AppUtils.getContext().getString(R.string.translate_into_another_language), R.drawable.ic_chat_tooltip_arrow_light, TooltipAlignment.ODD));
			UserSession session = Authorizer.getSession();
			currentTip = new TooltipOverlay(hudPanel);
			currentTip.setListener(new TutorialOneHandler(this, tips, session));
			currentTip.addItems(tooltips);
			currentTip.show(actBackgroundColor, floatingAnchor);
			return true;
		}
		return false;
	}
}
