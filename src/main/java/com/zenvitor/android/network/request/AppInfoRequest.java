/*
 * Builds the JSON body for the session-start call and turns the server reply into a
 * SessionResponse. Callers fill the inherited json object through the setters before the request
 * is sent, and JsonBodyRequest serializes that object as the POST body. The target path comes from
 * the DeviceEndpoints passed to the constructor. A reply can arrive as raw bytes, handled by
 * toResponse, or as a string, handled by parseStringResponse, and both paths end in a
 * SessionResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.DeviceEndpoints;
import com.zenvitor.android.net.response.SessionResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AppInfoRequest extends JsonBodyRequest<SessionResponse> {
	private DeviceEndpoints urlProvider;
		
	public AppInfoRequest(DeviceEndpoints urlProvider) {
		this.urlProvider = urlProvider;
	}
		
	/**
	 * Each setter stores its value under a short wire key and replaces any value set earlier for
	 * that key, so calling a setter twice keeps only the last value.
	 */
	public void setDeviceType(int value) throws JSONException {
		json.put("dtp", value);
	}
		
	public void setAccessToken(String value) throws JSONException {
		json.put("at", value);
	}
		
	public void setOsType(int value) throws JSONException {
		json.put("os", value);
	}
		
	/**
	 * String setters go through JSONObject.put(String, Object), which in org.json removes the key
	 * when the value is null, so a null user id leaves "uid" out of the body.
	 */
	public void setUserId(String value) throws JSONException {
		json.put("uid", value);
	}
		
	public void setSessionFlag(int value) throws JSONException {
		json.put("sf", value);
	}
		
	public void setDeviceId(String value) throws JSONException {
		json.put("did", value);
	}
		
	public void setServiceCount(int value) throws JSONException {
		json.put("nsvc", value);
	}
		
	public void setOsVersion(String value) throws JSONException {
		json.put("osv", value);
	}
		
	public void setLastCommand(int value) throws JSONException {
		json.put("lastcmd", value);
	}
		
	public void setOperator(String value) throws JSONException {
		json.put("o", value);
	}
		
	public void setTimezone(int value) throws JSONException {
		json.put("tz", value);
	}
		
	public void setPlatform(String value) throws JSONException {
		json.put("pt", value);
	}
		
	public void setRevision(int value) throws JSONException {
		json.put("rev", value);
	}
		
	public void setAppVersion(String value) throws JSONException {
		json.put("appver", value);
	}
		
	public void setMail(String value) throws JSONException {
		json.put("mail", value);
	}
		
	public void setProtocol(String value) throws JSONException {
		json.put("protocol", value);
	}
		
	public void setAppLanguage(String value) throws JSONException {
		json.put("applng", value);
	}
		
	@Override
	public String getUrl() {
		return urlProvider.getStartSessionPath();
	}	
	
	protected SessionResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return SessionResponse.parse(code, headers, body);
	}
	
	protected SessionResponse createResponse(int code, String data) {
		return new SessionResponse(code, data);
	}	
	
	/**
	 * A string reply is not parsed here; the raw text is wrapped with its status code.
	 */
	@Override
	protected Object parseStringResponse(int code, String raw) {
		return createResponse(code, raw);
	}
	
	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}
}
