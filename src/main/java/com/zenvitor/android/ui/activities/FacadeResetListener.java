/*
 * Listener for the sign-in page. Signing in starts a user authorizer with the facade as its host,
 * stores it as the facade's authHandler, and authorizes with the entered email and password. Back
 * returns to SIGN_CREATE, and the reset button asks for confirmation in a yes/no dialog.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.fragments.SignInPageListener;

class FacadeResetListener implements SignInPageListener {
	final ActivityFacade facade;

	FacadeResetListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onSignIn(RegistrationProfile signIn) {
		facade.setProgressVisible(true);
		try {
			UserAuthorizer resetPassword = (UserAuthorizer) AuthorizerFactory.getInstance().getUserAuthorizer();
			facade.authHandler = resetPassword;
			// start runs before authorizeWithCredentials, so the facade is in place as the host
			// before the credentials are sent.
			resetPassword.start(facade);
			resetPassword.authorizeWithCredentials(signIn.getEmail(), signIn.getPassword());
		} catch (Exception e) {
			// Failures are logged and the progress shown above is hidden again.
			AppLog.log(e);
			facade.setProgressVisible(false);
		}
	}

	@Override
	public void onBack(RegistrationProfile signIn) {
		facade.showScreen(FacadeState.SIGN_CREATE, signIn);
	}

	/**
	 * Only the yes button gets a listener, a ResetPasswordConfirmListener holding this object; the
	 * no button and the remaining arguments are null.
	 */
	@Override
	public void onResetPassword(RegistrationProfile signIn) {
		// нажата кнопка "Сбросить пароль"
		DialogFactory.showDialog(facade,
            null,
            facade.getString(R.string.reset_password),
			facade.getResources().getString(R.string.yes),
            new ResetPasswordConfirmListener(this),
			facade.getResources().getString(R.string.no),
            null,
			null,
            null);
	}

}
