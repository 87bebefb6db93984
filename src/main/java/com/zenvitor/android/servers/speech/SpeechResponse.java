/*
 * Parses the body of a speech or translation reply as JSON and reads the fields under its "data"
 * object. The body is parsed once in the constructor; a parse failure or a missing body leaves an
 * empty object, so the getters never meet a null response. Each getter falls back to a default
 * when its key is absent.
 */
package com.zenvitor.android.servers.speech;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.JsonBaseResponse;

import org.json.JSONObject;

public class SpeechResponse extends JsonBaseResponse implements TranslationResult {

	public SpeechResponse(int statusCode, byte[] data) {
		super(statusCode,  data);

		try {
			response = getBodyJson();
			if (response == null)
				response = new JSONObject();
		}
		catch (Exception e) {
			AppLog.log(e);
			response = new JSONObject(); 
		}
	}
	
	private JSONObject response;
	private JSONObject data;
	/**
	 * The "data" object is looked up once and cached; when it is missing, an empty object is
	 * cached instead.
	 */
	private JSONObject getData() {
		if (data == null) {
			data = response.optJSONObject("data");
			if (data == null)
				data =  new JSONObject();
		}
		
		return data;
	}
	
	@Override
	public String getTranslatedText() {
		// This getter defaults to null, while the others default to "", so a reply without a
		// translation can be told apart from an empty one.
		return getData().optString("txt", null);
	}
	
	public String getFile() {
		return getData().optString("fl", "");
	}
	
	public String getUrl() {
		return getData().optString("url", "");
	}
	
	@Override
	public String getTranslit() {
		return getData().optString("translit", "");
	}
	
	public String getMp3() {
		return getData().optString("mp3", "");
	}
	
	@Override
	public String getFileName() {
		return getFile();
	}
}
