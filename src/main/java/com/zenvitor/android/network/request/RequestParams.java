package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.CatalogEndpoints;
import com.zenvitor.android.net.response.GenericResponse;

import java.util.List;
import java.util.Map;

/**
 * GET of the language list from the catalog endpoints; the reply text is the JSON list of server
 * language configs, kept as it is.
 */
public class RequestParams extends AuthenticatedRequest<GenericResponse> {
	private final CatalogEndpoints endpoints;

	public RequestParams(CatalogEndpoints endpoints) {
		this.endpoints = endpoints;
	}

	@Override
	public String getUrl() {
		return endpoints.getLanguagePath();
	}

	@Override
	protected String getContentType() {
		return null;
	}

	@Override
	protected GenericResponse createResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
		return new GenericResponse(statusCode, headers, body);
	}
}
