/*
 * Reads a "data" string from the JSON body and can parse that string again as SectionsData. Both
 * results are computed on first use and cached.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResponse extends JsonBaseResponse {
	private JSONObject json;
	private String data;
	private SectionsData sections;

	protected StringResponse(int code, byte[] content) {
		super(code, content);
		try {
			json = getBodyJson();
		} catch (Exception e1) {
			// A body that fails to parse is only logged; json stays null, and getData then returns
			// an empty string.
			AppLog.log(e1);
		}
	}

	public static StringResponse parse(int code, byte[] content) {
		return new StringResponse(code, content);
	}

	public String getData() {
		if (data == null) {
			if (json != null)
				data = json.optString("data", "");
			else
				data = "";
		}
		return data;
	}
	
	public SectionsData getSections() throws JSONException {
		if (sections == null) {
			// An empty data string makes SectionsData throw JSONException; sections then stays
			// null, so the next call tries again.
			sections = new SectionsData(getData());
		}
		return sections;
	}
}
