/*
 * Wraps a server language config for display, giving a localized name and a flag drawable. The
 * flag comes from an explicit resource id if one is set. Failing that, zh-TW under simplified
 * Chinese gets the Taiwan flag, and otherwise the repository lookup keyed by the language code is
 * used, with the registered listeners' drawable listener passed along.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatAudioListener;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;

public class LanguageItem {

	private String code;
	private boolean simplified;
	/**
	 * Listeners added through addListener; getFlag passes this list's drawable listener to
	 * DataRepository.
	 */
	private final SoftReferenceList<ChatAudioListener> listeners = new SoftReferenceList<ChatAudioListener>();
	private ServerConfig language;
	/**
	 * When non-null, this takes precedence over every other flag source in getFlag.
	 */
	private Integer flagResId;

	public LanguageItem(ServerConfig language, String code, boolean simplified) {
		this.language = language;
		this.code = code;
		this.simplified = simplified;
	}

	/**
	 * Leaves code null, so getCodeOrDefault gives an empty string when the config has no short
	 * name.
	 */
	public LanguageItem(ServerConfig language, boolean simplified) {
		this.language = language;
		this.simplified = simplified;
	}

	public LanguageItem setFlagResId(Integer flagResId) {
		this.flagResId = flagResId;
		return this;
	}

	public String getDisplayName() {
		// For zh-TW under a simplified Chinese UI, fixed labels chosen by simplified replace the
		// localized name.
		if (getLanguageCode().equals("zh-TW") && LanguageManager.isSimplifiedChinese() && LanguageManager.isChinese())
			return simplified ? "中文（华语）" : "中文（繁体）";
		return LanguageManager.getLocalizedLabelExtended(language, LanguageManager.getLanguage(), simplified);
	}

	public void addListener(ChatAudioListener listener) {
		listeners.add(listener);
	}

	public BitmapDrawable getFlag() {
		if (flagResId != null)
			return new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(flagResId));
		if (getLanguageCode().equals("zh-TW") && LanguageManager.isSimplifiedChinese())
			return new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_flag_taiwan));
		return DataRepository.getLanguageBitmap(getCodeOrDefault(), listeners.getDrawableListener());
	}

	public void removeListener(ChatAudioListener listener) {
		listeners.remove(listener);
	}

	public String getLanguageCode() {
		String code = "";
		// Any exception from the config, including a null language, is logged and yields an empty
		// code.
		try {
			code = language.getShortName();
		} catch (Exception ex) {
			AppLog.log(ex);
		}
		return code;
	}

	public String getCodeOrDefault() {
		// Prefers the config's short name, then the code given to the constructor, then an empty
		// string.
		return !TextUtils.isEmpty(getLanguageCode()) ? getLanguageCode() : !TextUtils.isEmpty(code) ? code : "";
	}

	public ServerConfig getLanguage() {
		return language;
	}
}
