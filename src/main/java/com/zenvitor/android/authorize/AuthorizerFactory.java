/*
 * Hands out one lazily created handler per sign-in method from a process-wide factory, so repeated
 * calls to a getter return the same object. Each getter builds its handler on the first request
 * and returns it typed as AuthHandler. Callers that need a subtype's own methods, such as
 * UserAuthorizer.authorize, must cast the result.
 */
package com.zenvitor.android.authorize;

public class AuthorizerFactory {
	private static AuthorizerFactory instance;

	public static AuthorizerFactory getInstance() {
		// Created on the first call and kept in a static field for the rest of the process.
		if (instance == null)
			instance = new AuthorizerFactory();
		return instance;
	}

	private FacebookAuthenticator facebookAuthenticator;
    private WeiboAuthorizer weiboAuthorizer;
	private GoogleAuthenticator googleAuthenticator;
	private UserAuthorizer userAuthorizer;
	private NullAuthorizeListener nullAuthorizeListener;

	public AuthHandler getGoogleAuthenticator() {
		if (googleAuthenticator == null)
			googleAuthenticator = new GoogleAuthenticator();
		return googleAuthenticator;
	}	
	
	public AuthHandler getFacebookAuthenticator() {
		if (facebookAuthenticator == null)
			facebookAuthenticator = new FacebookAuthenticator();
		return facebookAuthenticator;
	}

    public AuthHandler getNullAuthorizeListener() {
		if (nullAuthorizeListener == null)
			nullAuthorizeListener = new NullAuthorizeListener();
		return nullAuthorizeListener;
	}

    public AuthHandler getWeiboAuthorizer() {
        if (weiboAuthorizer == null)
            weiboAuthorizer = new WeiboAuthorizer();
        return weiboAuthorizer;
    }	
	
	public AuthHandler getUserAuthorizer() {
		if (userAuthorizer == null)
			userAuthorizer = new UserAuthorizer();
		return userAuthorizer;
	}
}
