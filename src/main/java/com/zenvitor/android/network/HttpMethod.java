package com.zenvitor.android.network;

/**
 * The HTTP verbs the requests use; the name is what goes into HttpURLConnection.setRequestMethod.
 */
public enum HttpMethod {
	GET,
	POST
}
