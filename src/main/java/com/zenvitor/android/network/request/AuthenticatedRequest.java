/*
 * Adds two headers to every subclass request: the device's Android ID and the current server
 * token. It appends them to the list that ApiRequest builds, so that list must accept additions.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.net.response.JsonBaseResponse;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class AuthenticatedRequest<T extends JsonBaseResponse> extends ApiRequest<T> {

	@Override
	public List<NameValuePair> getHeaders() {
		List<NameValuePair> headers = super.getHeaders();
		headers.add(new BasicNameValuePair("DeviceID",      DeviceInfo.getAndroidId()));
		// The token is read from Authorizer each time headers are built, so a token that changed
		// after construction is still used.
		headers.add(new BasicNameValuePair("Authorization", Authorizer.getServerInfo().getToken()));
		return headers;
	}

}
