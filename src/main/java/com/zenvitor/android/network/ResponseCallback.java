package com.zenvitor.android.network;

import com.zenvitor.android.net.response.AuthResponse;

/**
 * A login or registration request handed to a background task, which sends it and reads the
 * AuthResponse.
 */
public interface ResponseCallback {
	AuthResponse getResponse();
}
