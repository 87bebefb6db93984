/*
 * Fetches the tutorial list with a GET whose parameters come from the chosen language, tutorial
 * type, admin flag and Android platform flag. The reply body is parsed into a StringResponse.
 * Setters return this for chaining.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.PlatformType;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.StringResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TutorialsRequest extends ApiRequest<StringResponse> {
	private String language;
	/**
	 * Defaults to TUTORIAL, so a request built without setType sends type=1.
	 */
	private TutorialType type = TutorialType.TUTORIAL;
	
	public TutorialsRequest setType(TutorialType type) {
		this.type = type;
		return this;
	}
	
	public TutorialsRequest setLanguage(String language) {
		this.language = language;
		return this;
	}
	
	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	/**
	 * Admin mode is the developer mode of the server settings; it also lists the tutorials that
	 * are not published yet.
	 */
	private boolean isAdminMode() {
		return AppPreferences.instance.getServerSettings().isDeveloperMode();
	}

	@Override
	public String getUrl() {
		return "http://www.app.example/admin/api/gettutorials";
	}
	
	protected StringResponse parseResponse(int code, Map headers, byte[] body) {
		return StringResponse.parse(code, body);
	}
	
	@Override protected Object toResponse(int code, Map headers, byte[] body) {
		return parseResponse(code, headers, body);
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		// Builds four pairs in a fixed order, and the language is added even when it is null. For
		// example, TUTORIAL_LANGUAGE with developer mode on gives type=2 and show_admin=1.
		List<NameValuePair> results = new ArrayList<NameValuePair>();
		results.add(new BasicNameValuePair("lng", language));
		results.add(new BasicNameValuePair("type", String.valueOf(type.getValue())));
		// Developer mode is read when the parameters are built, not when the request is created.
		results.add(new BasicNameValuePair("show_admin", String.valueOf(isAdminMode() ? 1 : 0)));
		results.add(new BasicNameValuePair("devices", String.valueOf(PlatformType.ANDROID.flag)));
		
		
		return results;
	}	
}
