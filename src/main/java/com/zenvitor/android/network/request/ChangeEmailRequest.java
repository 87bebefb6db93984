/*
 * Asks the server to change the account email and parses the reply into a StatusResponse. The
 * constructor stores the current token, the old and new hashes and the new address in the
 * inherited json object. getParams returns null, so no query parameters are produced and all
 * request data lives in json.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.StatusResponse;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class ChangeEmailRequest extends AuthorizedRequest{

	private final ServiceEndpoints config;

	public ChangeEmailRequest(ServiceEndpoints config, String newEmail, String oldHash, String newHash){
		// The token is copied when the object is built, so a token refreshed later is not
		// reflected in this request.
		putField("authToken",			Authorizer.getServerInfo().getToken());
		putField("oldHash",				oldHash);
		putField("newHash",				newHash);
		putField("newEmail", 			newEmail);
		this.config = config;
	}

	/**
	 * Logs a JSONException and then discards it, so a failed put leaves that field out instead of
	 * making construction fail.
	 */
	private void putField(String path, String str) {
		try {
			json.put(path, str);
		}
		catch (JSONException e) {
			AppLog.log(e);
		}
	}

    protected StatusResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException
    {
        return StatusResponse.parse(statusCode, headers, body);
    }

	@Override
	protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
        return buildResponse(statusCode, headers, body);
	}

	@Override
	public String getUrl() {
		return config.getChangeEmailUrl();
	}

	@Override
	protected List<NameValuePair> getParams() {
		return null;
	}

}
