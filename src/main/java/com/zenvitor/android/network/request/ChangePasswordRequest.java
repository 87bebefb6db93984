/*
 * Requests a password change and parses the reply into a StatusReasonResponse. The constructor
 * stores the current token and the old and new hashes in the inherited json object, and the
 * request targets the change-password-new URL. getParams returns null because all the data is held
 * in json.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.StatusReasonResponse;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class ChangePasswordRequest extends AuthorizedRequest {

	private final ServiceEndpoints config;

	public ChangePasswordRequest(ServiceEndpoints config, String oldHash, String newHash){
		// Fields are written in the constructor, so the token sent is the one that was current at
		// construction time.
		putField("authToken",			Authorizer.getServerInfo().getToken());
		putField("oldHash",				oldHash);
		putField("newHash",				newHash);

		this.config = config;
	}

	/**
	 * Logs and discards a JSONException, so construction completes with that field missing.
	 */
	private void putField(String path, String str) {
		try {
			json.put(path, str);
		}
		catch (JSONException e) {
			AppLog.log(e);
		}
	}

    /**
     * StatusReasonResponse.parse receives the status, headers and raw body without change.
     */
    protected StatusReasonResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException
    {
        return StatusReasonResponse.parse(statusCode, headers, body);
    }

	@Override
	protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
        return buildResponse(statusCode, headers, body);
	}

    @Override
    public String getUrl() {
        return config.getChangePasswordNewUrl();
    }

    @Override
    protected List<NameValuePair> getParams() {
        return null;
    }

}
