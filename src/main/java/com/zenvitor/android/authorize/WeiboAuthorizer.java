/*
 * Weibo sign-in handler that only stores the host passed to start; a null host is ignored so an
 * earlier one stays, and activity results are not handled.
 */
package com.zenvitor.android.authorize;

import android.content.Intent;

public class WeiboAuthorizer implements AuthHandler {
    private static final String WEIBO_INFO_URL = String.format("http://open.weibo.com/apps/%s/info/advanced", "YOUR_WEIBO_APP_KEY");
    private AuthHost listener;

    @Override
    public void start(AuthHost authHost) {
        if (authHost != null)
            listener = authHost;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
