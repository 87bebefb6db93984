/*
 * Base for JSON POST requests that must identify both the device and the caller: it takes the
 * inherited common parameters and adds the Android ID and the current token from Authorizer.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.device.DeviceInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class AuthorizedRequest<T extends JsonBaseResponse> extends JsonBodyRequest<T> {

	@Override
	public List<NameValuePair> getCommonParams() {
		List<NameValuePair> list = super.getCommonParams();
		list.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
		// The token is read on every call, so a token that changes between requests is picked up
		// without rebuilding the request.
		list.add(new BasicNameValuePair("Authorization", Authorizer.getServerInfo().getToken()));
		return list;
	}	
	
}
