/*
 * Builds a signed JSON request to the chat API's main URL for speech and translation calls. The
 * constructor fixes the API key and the method name, which is sent as the "method" parameter. The
 * fluent setters add fields to the JSON body before the caller runs execute. Each reply is wrapped
 * as a SpeechResponse built from the status code and raw body.
 */
package com.zenvitor.android.servers.speech;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.network.request.JsonBodyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SpeechRequest extends JsonBodyRequest<SpeechResponse> {

	public SpeechRequest(String apiKey, String method) {
		this.apiKey = apiKey;
		this.method = method;
	}
	
	private final String apiKey;
	private final String method;
	
	@Override
	protected int getCacheTime() {
		// 1000 * 60 * 60 * 24 gives 86,400,000, which is one day when counted in milliseconds.
		return 1000 * 60 * 60 * 24;
	}
	
	@Override
	protected SpeechResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] data) {
		return new SpeechResponse(statusCode, data);
	}
	
	/**
	 * Each setter writes one key into the inherited json body and returns this for chaining.
	 * Calling a setter twice replaces the earlier value of that key.
	 */
	public SpeechRequest setText(String text) throws JSONException {
		json.put("is", text);
		return this;
	}
	
	public SpeechRequest setFrom(String lang) throws JSONException {
		json.put("fl", lang);
		return this;
	}
	
	public SpeechRequest setTo(String lang) throws JSONException {
		json.put("tl", lang);
		return this;
	}
	
	public SpeechRequest setLanguage(String lang) throws JSONException {
		json.put("lng", lang);
		return this;
	}

	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the method name travels as a separate parameter; the text, languages and client
		// type travel in the JSON body.
		params.add(new BasicNameValuePair("method", method));
		return params;
	}
	
	/**
	 * Speech and translation are methods of the chat API, like the stream calls that also carry
	 * "ct"; without a login there is no chat server and the request fails.
	 */
	@Override
	public String getUrl() {
		try {
			return Authorizer.getPreferences().getMainUrl();
		} catch (LoginRequiredException e) {
			return null;
		}
	}

	@Override
	protected String getApiKey() {
		return apiKey; 
	}
	
	public SpeechRequest setClientType(String type) throws JSONException {
		json.put("ct", type);
		return this;
	}
	
	@Override
	protected boolean isSigned() {
		return true;
	}
}
