/*
 * Holds a server's names, icon address and sort order read lazily from JSON, each getter caching
 * its field after the first read. The icon comes from the iconChina keys inside iconData when the
 * signed-in profile reports isSecureServer, otherwise from iconUrl or iconUrl2x chosen by screen
 * density.
 */
package com.zenvitor.android.servers.web.config;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo extends JsonModel {
	private String name;
	private String shortName;
	private String icon;
	/**
	 * -1 means not yet read; the first getSortKey call replaces it with the stored value or 0.
	 */
	private int sortKey = -1;	
	
	public ServerInfo() {
	}

	public ServerInfo(String name, String shortName, String icon) {
		this.name = name;
		this.shortName = shortName;
		this.icon = icon;
	}

	public ServerInfo(JSONObject jObject) {
		super(jObject);
	}

	// Reads the key matching the screen density, falling back to the other one
	private static String pickLocalizedString(String key1x, String key2x, JSONObject obj) {
		boolean high = DeviceInfo.isHighDensity();
		String fallback = high ? key1x : key2x;
		String primary = obj.optString(high ? key2x : key1x, null);
		if (primary != null) {
			return primary;
		}
		return obj.optString(fallback, "");
	}
	
	public String getShortName() {
		if (shortName == null)
			shortName = getString("shortName", "");
		return shortName;
	}

	public String getName() {
		if (name == null)
			name = getString("name", "");
		return name;
	}

	public String getIcon() {
		// A non-null icon given to the constructor is returned as is, without consulting the
		// profile or the JSON.
		if (icon == null){
			boolean isChina = false;
			try {
				isChina = Authorizer.getProfile().isSecureServer();
			} catch (LoginRequiredException err) {
			}
			if (isChina) {
				String iconDataString = readString("iconData");
				if (iconDataString != null) {
					try {
						JSONObject iconDataObj = new JSONObject(iconDataString);
						icon = pickLocalizedString("iconChina", "iconChina2x", iconDataObj);
					} catch (JSONException e) {
					}
				}
			}

			// Also reached when the iconChina lookup yielded an empty string, not only when it was
			// skipped.
			if (StringUtils.isEmpty(icon)) {
				icon = pickLocalizedString("iconUrl", "iconUrl2x", toJObject());
			}
		}
		return icon;
	}

	public int getSortKey() {
		if (sortKey < 0)
			sortKey = getInt("sortKey", 0);
		return sortKey;
	}
}
