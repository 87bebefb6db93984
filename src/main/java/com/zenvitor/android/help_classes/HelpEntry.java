/*
 * Holds one help item (locale, rating, type, sort, date, data) and converts it to and from JSON
 * under the same six keys. Because the keys match, fromJson applied to toJson output gives back
 * equal fields. The two shared comparators order lists of entries: BY_SORT by sort ascending, and
 * BY_RATING_SORT by rating descending, then by sort.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpEntry {

	/**
	 * Missing keys fall back to the same defaults the fields start with. A type code outside 0 to
	 * 4 makes HelpType.fromCode throw IllegalArgumentException, which is not caught here.
	 */
	public static HelpEntry fromJson(JSONObject objSrc) {
		HelpEntry help = new HelpEntry();
		help.locale = objSrc.optString("locale", "");
		help.rating = objSrc.optInt("rating", 0);
		help.type = HelpType.fromCode(objSrc.optInt("type", HelpType.None.getCode()));
		help.sort = objSrc.optInt("sort", 0);
		help.date = objSrc.optString("date", "");
		help.data = objSrc.optString("data", "");
		return help;
	}

	public static HelpEntry empty() {
		HelpEntry help = new HelpEntry();
		help.locale = "";
		help.rating = 0;
		help.type = HelpType.None;
		help.sort = 0;
		help.date = "";
		help.data = "";
		return help;
	}

    /**
     * Both comparators are stateless, so one shared instance of each can serve every sort.
     */
    public static final Comparator<HelpEntry> BY_SORT = new SortComparator();
    public static final Comparator<HelpEntry> BY_RATING_SORT = new RatingDescComparator();

	private String locale = "";
	private int rating = 0;
	private HelpType type = HelpType.None;
	private int sort = 0;
	private String date = "";
	private String data = "";

	public HelpEntry setRating(int rating) {
		this.rating = rating;
		return this;
	}

	public HelpEntry setType(HelpType type) {
		this.type = type;
		return this;
	}

	public HelpEntry setLocale(String locale) {
		this.locale = locale;
		return this;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("locale", locale);
		json.put("rating", rating);
		// The type is written as its numeric code, which fromJson turns back into the enum.
		json.put("type", type.getCode());
		json.put("sort", sort);
		json.put("date", date);
		json.put("data", data);
		return json;
	}

	//region:getter
	public String getLocale() {
		return locale;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getRating() {
		return rating;
	}
	public int getSort() {
		return sort;
	}
	//endregion
}
