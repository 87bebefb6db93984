/*
 * Builds a paged news query. The setters fill offset, limit and an optional query before execute,
 * and getParams turns them into query-string pairs on a fixed URL. TextResponse.parse gets only
 * the status and body, not the headers.
 */
package com.zenvitor.android.net.request;

import com.zenvitor.android.net.response.TextResponse;
import com.zenvitor.android.network.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * GET of one page of the news feed, beside the tutorials on the same admin API; the reply's
 * "data" holds the news JSON as text.
 */
public class NewsApiRequest extends ApiRequest<TextResponse> {
	/**
	 * Offset and limit that are never set stay 0 and are still sent, as "0".
	 */
	private int offset;
	private int limit;
	private String query;

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public String getUrl() {
		return "http://www.app.example/admin/api/getnews";
	}

	@Override
	protected String getContentType() {
		return null;
	}

	@Override
	protected List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		// A null query leaves the pair out; an empty string is still sent as "query=".
		if (query != null)
			params.add(new BasicNameValuePair("query", query));
		return params;
	}

	@Override
	protected TextResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
		return TextResponse.parse(statusCode, body);
	}
}
