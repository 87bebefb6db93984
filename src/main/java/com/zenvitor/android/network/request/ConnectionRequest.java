package com.zenvitor.android.network.request;

import com.zenvitor.android.network.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * One HTTP exchange over HttpURLConnection. The parameters travel in the query string, the headers
 * come from getHeaders, and writeBody sends the body of a POST. A reply below 400 goes to parse
 * as a stream; an error reply goes to parseText as text, and without a text form it is thrown as
 * an IOException (FileNotFoundException for 404 and 410).
 */
public abstract class ConnectionRequest {

	/**
	 * Written from the account's selected-phrasebook setting (help_classes/config
	 * PositiveFlagListener: true for a value above zero); no request reads it.
	 */
	public static volatile boolean enabled;

	public abstract String getUrl();

	public HttpMethod getHttpMethod() {
		return getMethod();
	}

	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	protected List<NameValuePair> getParams() {
		return buildParams();
	}

	protected List<NameValuePair> buildParams() {
		return null;
	}

	/**
	 * Pairs shared by every call of a request kind; they go out as headers.
	 */
	public List<NameValuePair> getCommonParams() {
		return new ArrayList<NameValuePair>();
	}

	/**
	 * A fresh mutable list on every call, so subclasses can add to it.
	 */
	public List<NameValuePair> getHeaders() {
		return new ArrayList<NameValuePair>(getCommonParams());
	}

	protected String getContentType() {
		return "application/json; charset=UTF-8";
	}

	protected int getConnectTimeout() {
		return 30000;
	}

	protected int getReadTimeout() {
		return 30000;
	}

	protected SSLContext getSslContext() {
		return null;
	}

	/**
	 * Milliseconds a cached reply may be served past its freshness; 0 keeps the plain HTTP cache
	 * rules and a negative value bypasses the cache.
	 */
	protected int getCacheTime() {
		return 0;
	}

	/**
	 * A signed request carries its API key as the "key" parameter.
	 */
	protected boolean isSigned() {
		return false;
	}

	protected String getApiKey() {
		return null;
	}

	/**
	 * With streaming the live response stream goes to parse; otherwise it is read whole first.
	 */
	protected boolean isStreaming() {
		return false;
	}

	/**
	 * Length of the body to send; -1 when unknown, 0 for none.
	 */
	protected int getContentLength() {
		return -1;
	}

	protected boolean hasBody() {
		return getContentLength() != 0;
	}

	public byte[] getBody() throws UnsupportedEncodingException {
		return getBodyBytes();
	}

	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		return null;
	}

	protected void writeBody(HttpURLConnection connection) throws IOException {
		byte[] body = getBody();
		if (body == null)
			return;
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
			out.flush();
		} finally {
			out.close();
		}
	}

	protected Object parse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException, JSONException {
		return readResponse(statusCode, headers, body);
	}

	protected Object readResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException, JSONException {
		return parseResponse(statusCode, headers, body);
	}

	protected Object parseResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException, JSONException {
		return null;
	}

	/**
	 * The form of an error reply (status 400 and up) built from its text; null when the request
	 * has none, and the error is then thrown.
	 */
	protected Object parseText(int statusCode, String body) {
		return parseStringResponse(statusCode, body);
	}

	protected Object parseStringResponse(int statusCode, String body) {
		return null;
	}

	public String buildUrl() throws UnsupportedEncodingException {
		String url = encodePath(getUrl());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> own = getParams();
		if (own != null)
			params.addAll(own);
		if (isSigned())
			params.add(new BasicNameValuePair("key", getApiKey()));
		if (params.isEmpty())
			return url;
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (NameValuePair pair : params) {
			sb.append(separator).append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null)
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			separator = '&';
		}
		return sb.toString();
	}

	/**
	 * The path as a device's HTTP stack sends it: a space, a control, non-ASCII or another character
	 * that may not stand in a path goes out percent-encoded as UTF-8; escapes already there and the
	 * query stay as they are.
	 */
	private static String encodePath(String url) throws UnsupportedEncodingException {
		int start = url.indexOf('/', url.indexOf("//") + 2), end = url.indexOf('?');
		if (end < 0)
			end = url.length();
		if (start < 0 || start > end)
			return url;
		StringBuilder sb = new StringBuilder(url.substring(0, start));
		for (byte b : url.substring(start, end).getBytes("UTF-8"))
			sb.append(b > ' ' && b < 127 && "\"<>\\^`{}|".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		return sb.append(url.substring(end)).toString();
	}

	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
		connection.setConnectTimeout(getConnectTimeout());
		connection.setReadTimeout(getReadTimeout());
		connection.setRequestMethod(getHttpMethod().name());
		SSLContext ssl = getSslContext();
		if (ssl != null && connection instanceof HttpsURLConnection)
			((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
		String contentType = getContentType();
		if (contentType != null && contentType.length() > 0)
			connection.setRequestProperty("Content-Type", contentType);
		List<NameValuePair> headers = getHeaders();
		if (headers != null)
			for (NameValuePair header : headers)
				if (header.getValue() != null)
					connection.addRequestProperty(header.getName(), header.getValue());
		if (getCacheTime() > 0)
			connection.addRequestProperty("Cache-Control", "max-stale=" + getCacheTime() / 1000);
		else if (getCacheTime() < 0)
			connection.setUseCaches(false);
		return connection;
	}

	public Object execute() throws IOException, JSONException {
		HttpURLConnection connection = openConnection();
		try {
			if (getHttpMethod() == HttpMethod.POST && hasBody()) {
				connection.setDoOutput(true);
				writeBody(connection);
			}
			int code = connection.getResponseCode();
			Map<String, List<String>> headers = readHeaders(connection);
			if (code >= 400) {
				InputStream error = connection.getErrorStream();
				String text = error != null ? new String(readBytes(error), "utf-8") : "";
				Object result = parseText(code, text);
				if (result == null)
					throw code == 404 || code == 410 ? new FileNotFoundException(getUrl())
							: new IOException("HTTP " + code + " from " + getUrl());
				return result;
			}
			InputStream in = connection.getInputStream();
			try {
				return parse(code, headers, isStreaming() ? in : new ByteArrayInputStream(readBytes(in)));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The reply headers with names matched regardless of case, as Android's connection gives them;
	 * the status line (null name) is left out.
	 */
	private static Map<String, List<String>> readHeaders(HttpURLConnection connection) {
		Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
			if (header.getKey() != null)
				headers.put(header.getKey(), header.getValue());
		return headers;
	}

	/**
	 * Reads the stream to its end; the stream is left open.
	 */
	protected static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0)
			out.write(buffer, 0, count);
		return out.toByteArray();
	}

	protected static byte[] readStream(InputStream in) throws IOException {
		return readBytes(in);
	}

	protected static byte[] read(InputStream in) throws IOException {
		return readBytes(in);
	}
}
