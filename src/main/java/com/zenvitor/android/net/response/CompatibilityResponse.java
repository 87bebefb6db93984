/*
 * Parses the body into a JSON object in order to read a compatibilities count, and substitutes an
 * empty object when there is no body.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompatibilityResponse extends JsonBaseResponse {
	private JSONObject json;

	public CompatibilityResponse(int code, String errorMessage) {
		super(code, errorMessage);
	}

	public CompatibilityResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
		Exception exception = null;
		if (content != null) {
			try {
				json = parseJson(content);
			} catch (Exception ex) {
				exception = ex;
			}
		} else {
			try {
				json = new JSONObject();
			} catch (Exception e) {
				exception = e;
			}
		}
		// A parse failure is logged only when the code is 200, 201 or 202; for any other code it
		// is dropped silently.
		if (exception != null) {
			if (Response.isSuccessCode(code))
				AppLog.log(exception);
		}
	}

	public int getCompatibilities() {
		// Defaults to 0 when the key is absent or not numeric.
		return json.optInt("compatibilities", 0);
	}
}
