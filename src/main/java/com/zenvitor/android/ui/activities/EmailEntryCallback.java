/*
 * Takes the email typed into the facade's prompt and retries authorization with it. Blank or
 * invalid input shows a toast and calls showEmailNotResponded. A valid address shows progress and
 * sends a request chosen by the facade's login type, with the facade as listener.
 */
package com.zenvitor.android.ui.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HashUtils;
import com.zenvitor.android.network.request.AccountTokenRequest;
import com.zenvitor.android.network.request.AuthorizedGetRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.ui.dialogs.EmailInputListener;

class EmailEntryCallback implements EmailInputListener {
    final ActivityFacade facade;

    EmailEntryCallback(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onEmailEntered(String email) {
        try {
            // TextUtils.isEmpty treats both null and "" as blank.
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(facade.getActivity(), facade.getActivity().getString(R.string.email_cannot_be_left_blank), Toast.LENGTH_LONG).show();
                facade.showEmailNotResponded();
            } else {
                if (HashUtils.isValidEmail(email)) {
                    // Only Facebook and Google are handled. Facebook sends the stored UID together
                    // with its auth token, Google sends only the UID, and any other login type
                    // sends nothing.
                    switch (facade.loginType) {
                        case Facebook:
                            facade.setProgressVisible(true);
                            CentralServiceClient.requestAuth(
                                    new AuthorizedGetRequest(Authorizer.getProfile(), facade.profile.getAuthUID(), facade.profile.getAuthToken()).setEmail(email), facade);
                            break;
                        case Google:
                            facade.setProgressVisible(true);
                            CentralServiceClient.requestAuth(
                                    new AccountTokenRequest(Authorizer.getProfile(), facade.profile.getAuthUID()).setEmail(email), facade);
                            break;
                    }
                } else {
                    Toast.makeText(facade.getActivity(), AppUtils.getContext().getString(R.string.login_not_exist), Toast.LENGTH_LONG).show();
                    facade.showEmailNotResponded();
                }

            }
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
