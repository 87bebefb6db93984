/*
 * Contract for a login provider: start begins login through the host, and the host passes activity
 * results back through onActivityResult.
 */
package com.zenvitor.android.authorize;

import android.content.Intent;

public interface AuthHandler {
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void start(AuthHost host);
	
}
