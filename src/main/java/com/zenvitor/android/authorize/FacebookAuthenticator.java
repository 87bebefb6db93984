/*
 * Runs Facebook login for an AuthHost. start stores the host and sends the started event. It then
 * passes a new FacebookLoginCallback, and the host activity with the scope list below, to the
 * com.facebook.login calls. Activity results come back through onActivityResult, and the callback
 * reports the outcome to the host.
 */
package com.zenvitor.android.authorize;

import android.content.Intent;

import com.zenvitor.android.help_classes.AppUtils;

import java.util.Arrays;

public class FacebookAuthenticator implements AuthHandler{
	
    static final private String[] permissions = new String[] {
            "public_profile",
            "user_friends",
            "user_birthday", 
            "user_hometown",
            "user_photos",            
            "email"          
        };
	
	private com.facebook.k callbackManager;
	AuthHost host;	
	
	public FacebookAuthenticator() {
		com.facebook.v.a(AppUtils.getContext());		
	}
	
	private void startFacebookLogin() {
		callbackManager = com.facebook.l.a();
		com.facebook.login.r.a().a(callbackManager, new FacebookLoginCallback(this));	

		com.facebook.login.r.a().a(host.getActivity(), Arrays.asList(permissions));					
	}
	
	// event 2 = started, data 1 = established
	private void notifyStarted() {		
		host.sendEvent(FacebookAuthenticator.class, 2, 1);
	}
	
	// event 2 = started, data 0 = failed
	final void notifyFailed() {		
		host.sendEvent(FacebookAuthenticator.class, 2, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a callback manager no login was started, so the result is reported as a failure.
		if (callbackManager != null)
			callbackManager.a(requestCode, resultCode, data);				
		else 
			notifyFailed();
	}

	@Override
	public void start(AuthHost host) {
		if (host != null){
			com.facebook.login.r.a().b();
			com.facebook.v.b();
			// The host is stored before the event and login calls below, because they all read it.
			this.host = host;
			notifyStarted();			
			startFacebookLogin();			
		}
	}
}
