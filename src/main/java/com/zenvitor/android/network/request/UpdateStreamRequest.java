package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.SyncResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;
import com.zenvitor.android.servers.messages.ChatMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pushes outgoing messages and client data to the tertiary URL with "method=updatestream".
 */
public class UpdateStreamRequest extends JsonBodyRequest<SyncResponse> {

	private final ChatEndpoints _session;

	public UpdateStreamRequest(ChatEndpoints session) {
		_session = session;
	}

	@Override
	protected SSLContext getSslContext() {
		return HttpCacheInstaller.getSslContext();
	}
	
	@Override
	protected int getConnectTimeout() {
		// 300000 ms is 5 minutes, the longest limit among these requests.
		return 300000;
	}
	
	@Override
	protected int getReadTimeout() {
		return 300000;
	}

	@Override
	public String getUrl() {
		return _session.getTertiaryUrl();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected SyncResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws JSONException {
				return SyncResponse.parse(statusCode, headers, body);
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "updatestream"));
		return params;
	}

	public void setContentType(String type) throws JSONException {
		json.put("ct", type);
	}
	
	public void setLanguage(String value) throws JSONException {
		json.put("lng", value);
	}

	/**
	 * Each message is serialized in iteration order under "msgs". An empty collection sends an
	 * empty array.
	 */
	public void setMessages(Collection<ChatMessage> items) throws JSONException {
		JSONArray jservices = new JSONArray();
		for(ChatMessage m : items)
			jservices.put(m.toJObject());
		json.put("msgs", jservices);
	}
	
	/**
	 * The array is put under "ap" as given, without copying or checking it.
	 */
	public void setAppList(JSONArray value) throws JSONException {
		json.put("ap", value);
	}
	
	/**
	 * The object is put under "chi" as given.
	 */
	public void setChildInfo(JSONObject value) throws JSONException {
		json.put("chi", value);
	}
}
