/*
 * Presents a server's country in chat, giving its flag drawable, display name and code as read
 * from the ServerInfo it wraps. Flag loads go through DataRepository with the drawable listener of
 * the registered ChatTextListeners, which are held in a SoftReferenceList.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatTextListener;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.HashSet;
import java.util.Set;

public class CountryInfo
{
	/**
	 * Three region codes that get fixed Chinese names when the UI language is Simplified Chinese.
	 */
	private static final Set<String> SPECIAL_REGIONS = new HashSet<String>();

	static
	{
		SPECIAL_REGIONS.add("HKG");
		SPECIAL_REGIONS.add("MAC");
		SPECIAL_REGIONS.add("TWN");
	}

	private final ServerInfo source;
	private final SoftReferenceList<ChatTextListener> listeners = new SoftReferenceList<ChatTextListener>();

	public CountryInfo(ServerInfo svrInfo)
	{
		this.source = svrInfo;
	}

	public BitmapDrawable getFlag()
	{
		// Under Simplified Chinese, TWN uses a bundled flag resource instead of the repository
		// bitmap.
		if (getCountryCode().equals("TWN") && LanguageManager.isSimplifiedChinese())
			return new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_flag_taiwan));
		else
			return DataRepository.getCountryBitmap(getCountryCode(), listeners.getDrawableListener());
	}

	public void addListener(ChatTextListener listener)
	{
		listeners.add(listener);
	}

	public String getDisplayName()
	{
		// Both language checks must pass; otherwise, and for any other code, the server's name is
		// used.
		if (SPECIAL_REGIONS.contains(getCountryCode()) && LanguageManager.isSimplifiedChinese() && LanguageManager.isChinese())
		{
			if (getCountryCode().equals("HKG"))
				return "中国香港";
			else if (getCountryCode().equals("MAC"))
				return "中国澳门";
			else if (getCountryCode().equals("TWN"))
				return "中国台湾";
		}
		
		String result = "";
		try {
			result = source.getName();
		}
		catch (Exception e) {
			AppLog.log(e);
		}
		return result;
	}

	public void removeListener(ChatTextListener listener)
	{
		listeners.remove(listener);
	}

	public String getCountryCode()
	{
		// Any failure reading the short name is logged and yields an empty string, which matches
		// no special region.
		String result = "";
		try {
			result = source.getShortName();
		}
		catch (Exception e) {
			AppLog.log(e);
		}
		return result;
	}

	public ServerInfo getSource()
	{
		return source;
	}
}
