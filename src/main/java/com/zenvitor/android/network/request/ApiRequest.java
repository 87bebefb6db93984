/*
 * Narrows ConnectionRequest to a typed result. A reply stream passes through parse, readResponse,
 * parseResponse(stream), parse(bytes), toResponse, parseResponse(bytes) and createResponse, so a
 * subclass can take over at any step. getResult, getResponse and send all end in execute.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * A request whose reply is read whole and parsed from its bytes into T. execute never throws: a
 * failure is logged and gives null.
 */
public abstract class ApiRequest<T> extends ConnectionRequest {

	@Override
	@SuppressWarnings("unchecked")
	public T execute() {
		try {
			return (T) super.execute();
		} catch (Exception e) {
			AppLog.log(e);
			return null;
		}
	}

	public T getResult() {
		return execute();
	}

	public T getResponse() {
		return getResult();
	}

	public T send() {
		return execute();
	}

	@Override
	protected Object parseResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException, JSONException {
		// readBytes leaves the stream open; ConnectionRequest.execute closes it after parse
		// returns.
		return parse(statusCode, headers, readBytes(body));
	}

	protected Object parse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		return toResponse(statusCode, headers, body);
	}

	protected Object toResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		return parseResponse(statusCode, headers, body);
	}

	protected Object parseResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		return createResponse(statusCode, headers, body);
	}

	protected T createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws IOException, JSONException {
		// Null by default, so a subclass that overrides none of this chain gets null from execute.
		return null;
	}
}
