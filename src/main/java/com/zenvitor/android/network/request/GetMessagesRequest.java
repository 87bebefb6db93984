package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.SyncResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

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
 * Asks the sync endpoint for messages ("method=getmessages"). The JSON body is filled through the
 * setters before sending.
 */
public class GetMessagesRequest extends JsonBodyRequest<SyncResponse> {

	private final ChatEndpoints _session;

	public GetMessagesRequest(ChatEndpoints session) {
		_session = session;
	}

	@Override
	protected SSLContext getSslContext() {
		return HttpCacheInstaller.getSslContext();
	}

	@Override
	public String getUrl() {
		return _session.getSyncUrl();
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			byte[] body) throws JSONException {
		return parseResult(statusCode, headers, body);
	}

	/**
	 * Typed form of parse(), so callers get a SyncResponse without casting.
	 */
	protected SyncResponse parseResult(int statusCode,
			Map<String, List<String>> headers, byte[] body) throws JSONException {
				return SyncResponse.parse(statusCode, headers, body);
	}

	@Override
	protected List<NameValuePair> buildParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "getmessages"));
		return params;
	}

	public void setContentType(String value) throws JSONException {
		json.put("ct", value);
	}

	/**
	 * Snapshots are written in the collection's iteration order under "crs". An empty collection
	 * sends an empty array, and a null collection throws NullPointerException.
	 */
	public void setContacts(Collection<ConversationSnapshot> items) throws JSONException {
		JSONArray jsContacts = new JSONArray();
		for(ConversationSnapshot c : items)
			jsContacts.put(c.toJObject());
		json.put("crs", jsContacts);
	}
	
}
