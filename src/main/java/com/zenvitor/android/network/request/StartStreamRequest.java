package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.ContactListResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Opens the stream on the secondary URL. Its body is filled through the setters, which write short
 * keys ("ft", "uid", "crs", ...).
 */
public class StartStreamRequest extends JsonBodyRequest<ContactListResponse> {

	private final ChatEndpoints _session;

	/**
	 * "dt" is stamped when the request is built, not when it is sent. A request kept for a later
	 * retry carries the old time.
	 */
	public StartStreamRequest(ChatEndpoints session) throws JSONException {
		_session = session;
		
		json.put("dt", TimeUtils.formatServerTime());
	}

	@Override
	protected SSLContext getSslContext() {
		return HttpCacheInstaller.getSslContext();
	}
	
	@Override
	protected int getConnectTimeout() {
		// 180000 ms is 3 minutes. This is far above a normal request because the server may hold
		// the connection open.
		return 180000;
	}
	
	@Override
	protected int getReadTimeout() {
		// Same 3-minute limit for reads as for connecting.
		return 180000;
	}

	@Override
	public String getUrl() {
		return _session.getSecondaryUrl();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws JSONException {
		return parseResult(statusCode, headers, body);
	}

	protected ContactListResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws JSONException {
		return ContactListResponse.parse(statusCode, headers, body);
	}
	
	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "startstream"));
		return params;
	}
	
	/**
	 * The version of the chat room list the device holds, so the server can send only newer rooms.
	 */
	public void setRoomsVersion(int value) throws JSONException {
		json.put("rv", value);
	}

	public void setFeatureType(int value) throws JSONException {
		json.put("ft", value);
	}
	
	public void setUserId(String value) throws JSONException {
		json.put("uid", value);
	}
	
	public void setLanguage(String value) throws JSONException {
		json.put("lng", value);
	}

	public void setVersion(String value) throws JSONException {
		json.put("ver", value);
	}
	
	public void setScreenFormat(int value) throws JSONException {
		json.put("sf", value);
	}
	
	public void setDeviceVersion(String value) throws JSONException {
		json.put("dver", value);
	}
	
	public void setAccessToken(String value) throws JSONException {
		json.put("at", value);
	}
	
	public void setTimezone(int value) throws JSONException {
		json.put("tz", value);
	}
	
	public void setDeviceType(int value) throws JSONException {
		json.put("dtp", value);
	}
	
	public void setDeviceId(String value) throws JSONException {
		json.put("did", value);
	}
	
	/**
	 * The flags become a JSON array of strings under "otfg", in the collection's iteration order.
	 */
	public void setOtherFlags(Collection<String> value) throws JSONException {
		json.put("otfg", new JSONArray(value));
	}

	/**
	 * Same encoding as the contacts in GetMessagesRequest: one object per snapshot under "crs". A
	 * null collection throws NullPointerException.
	 */
	public void setContacts(Collection<ConversationSnapshot> items) throws JSONException {
		JSONArray jsContacts = new JSONArray();
		for(ConversationSnapshot c : items)
			jsContacts.put(c.toJObject());
		json.put("crs", jsContacts);
	}
	
	public void setOs(String value) throws JSONException {
		json.put("o", value);
	}
	
	public void setDeviceOs(int value) throws JSONException {
		json.put("dos", value);
	}
	
	public void setDeviceName(String value) throws JSONException {
		json.put("dn", value);
	}
}
