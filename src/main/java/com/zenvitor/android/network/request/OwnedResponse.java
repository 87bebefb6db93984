/*
 * A JSON response that also holds a package-visible reference to the AuthRequest passed in as its
 * owner.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.net.response.JsonBaseResponse;

import java.util.Map;

public class OwnedResponse extends JsonBaseResponse {

	final AuthRequest owner;

	protected OwnedResponse(AuthRequest owner, int statusCode, Map headers, byte[] body){
		super(statusCode, headers, body);
		this.owner = owner;
	}
}
