package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.net.response.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * GET that hands the response stream straight to the StreamReader instead of buffering it.
 */
public class DownloadRequest extends ConnectionRequest {

	private final StreamReader sink;
	private final String url;
	private final int contentLength;
	private List<NameValuePair> extraParams;
	
	/**
	 * contentLength > 0 marks the request as having a body.
	 */
	public DownloadRequest(String url, StreamReader sink, int contentLength) {
		this.sink = sink;
		this.url = url;
		this.contentLength = contentLength;
	}

	/**
	 * These pairs are sent as request headers (see getHeaders), not as query parameters.
	 */
	public void addParam(String key, String value) {
		if (extraParams == null)
			extraParams = new ArrayList<NameValuePair>();
		extraParams.add(new BasicNameValuePair(key, value));
	}
	
	@Override
	protected void writeBody(HttpURLConnection connection) {
	}
	
	@Override
	protected boolean hasBody() {
		return contentLength > 0;
	}
	
	@Override
	protected int getContentLength() {
		return contentLength;
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
	
	@Override
	protected boolean isStreaming() {
		// Streaming mode lets the StreamReader consume the body as it arrives.
		return true;
	}
	
	@Override
	public String getUrl() {
		return url;
	}

	@Override
	protected Object parse(int statusCode, Map<String, List<String>> headers,
			InputStream body) throws IOException {
		return parseResult(statusCode, headers, body);
	}

	protected Response parseResult(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException {
		// The sink gets -1 when Content-Length is missing or not an integer. The returned Response
		// carries only the status code.
		sink.read(body, parseContentLength(headers));
		return new Response(statusCode, null);
	}

	@Override
	protected List<NameValuePair> buildParams() {
		// No query parameters; the URL is used as given.
		return null;
	}
	
	@Override
	protected String getContentType() {
		return "";
	}

	@Override
	public List<NameValuePair> getHeaders() {
		List<NameValuePair> list = super.getHeaders();
		// Asks the server to drop the connection after this response instead of keeping it alive.
		list.add(new BasicNameValuePair("Connection", "close"));
		if (extraParams != null)
			list.addAll(extraParams);
			
		return list;
	}

	/**
	 * Only the first value is used. A value such as "12345" gives 12345, and anything unparsable
	 * is logged and gives -1.
	 */
	private static int parseContentLength(Map<String, List<String>> headers) {
		List<String> contentLengths = headers.get("Content-Length");
		if (contentLengths != null && contentLengths.size() > 0) {
			try {
				return Integer.parseInt(contentLengths.get(0));
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return -1;
	}
	
}
