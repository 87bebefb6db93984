/*
 * Reports a service's status to the monitoring endpoint as a JSON POST. The constructor stores a
 * fixed key, and callers add the service id and status before sending. The reply is parsed into a
 * PlainResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.PlainResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PingRequest extends JsonBodyRequest<PlainResponse> {
	
	public PingRequest() {
		putString("Key", "PING_SERVICE_KEY");
	}
	
	/**
	 * The put helpers log a JSONException instead of throwing it, which lets the constructor and
	 * the chained setters avoid a throws clause.
	 */
	private void putBoolean(String key, Boolean value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}	
	
	private void putInteger(String key, Integer value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}
	
	private void putString(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			AppLog.log(e);
		}		
	}
	
	public PingRequest setServiceId(int value) {
		putInteger("ServiceId", value);
		return this;
	}
	
	/**
	 * The boolean is boxed and stored under "Status" as a JSON true or false.
	 */
	public PingRequest setStatus(boolean value) {
		putBoolean("Status", value);
		return this;
	}

	@Override
	public String getUrl() {
		return "http://monitor.example:9011/MonitorService/v1/Ping";
	}

	protected PlainResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) {
		return PlainResponse.parse(code, headers, body);
	}

	@Override
	protected Object toResponse(int code, Map headers, byte[] body) {
		return parseResponse(code, headers, body);
	}
	
}
