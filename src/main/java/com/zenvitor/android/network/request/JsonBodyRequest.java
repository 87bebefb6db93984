/*
 * Base for requests whose payload is a single JSON object. Subclasses fill the shared json field,
 * every such request is sent as POST, and the body is the object's text encoded as UTF-8 at the
 * moment getBodyBytes is called.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.JsonBaseResponse;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class JsonBodyRequest<T extends JsonBaseResponse> extends ApiRequest<T> {
	protected JSONObject json = new JSONObject();

	@Override
	public final HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}	
	
	@Override
	protected List<NameValuePair> buildParams() {
		// Supplies no name–value parameters by default; subclasses that need some override this.
		return null;
	}	
	
	@Override
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		return json.toString().getBytes("utf-8");
	}
	
}
