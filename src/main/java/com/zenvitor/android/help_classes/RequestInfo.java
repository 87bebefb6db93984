/*
 * Describes a request by its URL and a map of headers.
 */
package com.zenvitor.android.help_classes;

import java.util.Map;

public interface RequestInfo {
	public abstract String getUrl();
	public abstract Map<String, String> getHeaders();
}
