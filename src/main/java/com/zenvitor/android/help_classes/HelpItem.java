/*
 * Parses one help entry from server JSON in its constructor, reading each field once and exposing
 * it through getters. The creation date falls back to epoch zero when it cannot be parsed. getText
 * formats that date lazily for the current app language.
 */
package com.zenvitor.android.help_classes;

import java.text.ParseException;
import java.util.Date;

import com.zenvitor.android.servers.messages.JsonModel;
import com.zenvitor.android.servers.messages.TimeUtils;

import org.json.JSONObject;

public class HelpItem extends JsonModel {
	private Date dateCreation;
	private String cachedText;
	private HelpBodyType bodyType;
	private HelpItemType type;
	private String simpleHeader;
	private String htmlHeader;
	private String url;
	private String referenceName;
	private String language;
	private String colorHeader;
	private String imageUrl;
	
	public HelpItem(JSONObject json) {
		super(json);
		
		try {
			// A ParseException is logged, and the item stays usable with Date(0).
			dateCreation = TimeUtils.parseDateTime(readString("date_creation"));
		} catch (ParseException e) {
			dateCreation = new Date(0L);
			AppLog.log(e);
		}

		referenceName = getString("reference_name", "");
		language = readString("lng");
		// An unknown has_body code makes fromCode throw IllegalArgumentException. It is not caught
		// here, so the whole constructor fails.
		bodyType = HelpBodyType.fromCode(readInt("has_body"));
		// The type defaults to 0 (NORMAL) when the key is absent, but an unknown value throws just
		// as has_body does.
		type = HelpItemType.fromCode(getInt("type", 0));
		simpleHeader = readString("simple_header");
		htmlHeader = readString("html_header");
		url = readString("url");
		// When these keys are absent, the header colour defaults to "#000000" and the image URL to
		// an empty string.
		colorHeader = getString("color_header", "#000000");
		imageUrl = getString("img_url", "");
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	public String getText() {
		// The text is computed on the first call, using the language current at that moment, and
		// then cached. A later language change does not refresh it.
		if (cachedText == null) {
			cachedText = TimeUtils.getInstance().formatShortDate(getDateCreation(), LanguageManager.getLanguage());
		}
		return cachedText;
	}

	public String getReferenceName() {
		return referenceName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getColorHeader() {
		return colorHeader;
	}

	public HelpBodyType getBodyType() {
		return bodyType;
	}

	public HelpItemType getType() {
		return type;
	}

	public String getSimpleHeader() {
		return simpleHeader;
	}

	public String getUrl() {
		return url;
	}
}
