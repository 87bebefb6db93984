/*
 * Reports a user through a JSON POST to the chat service's fallback URL, carrying version, content
 * type, user id and reason under short keys. Besides the JSON body it supplies a fixed "method"
 * parameter. The reply is parsed into a DataResponse.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.DataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ReportUserRequest extends JsonBodyRequest<DataResponse> {
	private final ChatEndpoints reportUrls;

	public ReportUserRequest(ChatEndpoints reportUrls) {
		this.reportUrls = reportUrls;	
	}
		
	public void setVersion(int value) throws JSONException {
		json.put("vr", value);
	}
		
	public void setContentType(String value) throws JSONException {
		json.put("ct", value);
	}
		

	public void setUserId(String value) throws JSONException {
		json.put("uid", value);
	}
		

	public void setReason(String value) throws JSONException {
		json.put("rsn", value);
	}
		
	
	@Override
	public String getUrl() {
		return reportUrls.getFallbackUrl();
	}
	
	protected DataResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return DataResponse.parse(code, headers, body);
	}
	
	@Override
	protected Object toResponse(int code, Map headers, byte[] body) throws JSONException {
		return parseResponse(code, headers, body);
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		// Unlike the JsonBodyRequest default of null, this builds a new list on each call that
		// holds one pair, method=reportuser.
		List<NameValuePair> results = new ArrayList<>();
		results.add(new BasicNameValuePair("method", "reportuser"));
		return results;
	}	
}
