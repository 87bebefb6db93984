/*
 * Builds the JSON body for the session-update call, combining device details with lists of chat
 * pieces, commands and obsolete ids, and sends it to the update path from DeviceEndpoints. A byte
 * reply is parsed into a PiecesResponse, and a string reply is wrapped as one with its status
 * code.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.DeviceEndpoints;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.net.response.PiecesResponse;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncRequest extends JsonBodyRequest<PiecesResponse> {
	private DeviceEndpoints urlProvider;
		
	public SyncRequest(DeviceEndpoints urlProvider) {
		this.urlProvider = urlProvider;
	}
		
	public void setOs(int value) throws JSONException {
		json.put("os", value);
	}
		
	public void setOperator(String value) throws JSONException {
		json.put("o", value);
	}
		
	/**
	 * Pieces and commands are converted by JsonUtils.toJsonArray, while obsolete ids go straight
	 * into a JSONArray.
	 */
	public void setPieces(List<ChatItem> value) throws JSONException {
		json.put("pieces", JsonUtils.toJsonArray(value));
	}
		
	public void setMobileModel(String value) throws JSONException {
		json.put("mm", value);
	}
		
	/**
	 * Each list setter replaces the whole array for its key, so calling it again does not append.
	 */
	public void setObsolete(List<Integer> value) throws JSONException {
		json.put("obsolete", new JSONArray(value));
	}
		
	public void setToken(String value) throws JSONException {
		json.put("token", value);
	}
		
	public void setCommands(List<JsonSession> value) throws JSONException {
		json.put("commands", JsonUtils.toJsonArray(value));
	}
		
	public void setPlatform(String value) throws JSONException {
		json.put("pt", value);
	}
		
	public void setAppLanguage(String value) throws JSONException {
		json.put("applng", value);
	}
		
	@Override
	public String getUrl() {
		return urlProvider.getUpdateSessionPath();
	}	
	
	protected PiecesResponse parseResponse(int code, Map<String, List<String>> headers, byte[] body) throws JSONException {
		return PiecesResponse.parse(code, headers, body);
	}
	
	protected PiecesResponse createResponse(int code, String data) {
		return new PiecesResponse(code, data);
	}	
	
	/**
	 * A string reply is not parsed; it is stored raw in the PiecesResponse along with the status
	 * code.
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
