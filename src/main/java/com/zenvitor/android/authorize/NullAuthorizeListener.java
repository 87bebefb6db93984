/*
 * AuthHandler whose start and onActivityResult do nothing.
 */
package com.zenvitor.android.authorize;

import android.content.Intent;

public class NullAuthorizeListener implements AuthHandler {

	@Override
	public void start(AuthHost owner) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
