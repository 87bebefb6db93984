package com.zenvitor.android.network.request;

import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.BooleanResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * POSTs the user id to a fixed URL, independent of any endpoint config.
 */
public class DeleteUserRequest extends ConnectionRequest {

	private final String userId;

	public DeleteUserRequest(String userId) {
		this.userId = userId;

	}

	@Override
	public String getUrl() {
		return "http://service.example/Profile/DeleteUser";
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			InputStream body) throws IOException, JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected BooleanResponse parseResult(int statusCode,
			Map<String, List<String>> headers, InputStream body) throws IOException, JSONException {
		// The whole response is read into memory before the boolean is parsed.
		return BooleanResponse.parse(statusCode, headers, readStream(body));
	}

	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// A null userId is still added as an "id" parameter.
		params.add(new BasicNameValuePair("id", userId));
		return params;
	}

	@Override
	protected String getContentType() {
		return "application/json; charset=UTF-8";
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

}
