/*
 * Handles the server's answer to the email check made while an account is being created. A free
 * email starts the user authorizer with a FacadeAuthCallback and then revokes a user built from
 * the facade's profile, which leads on to the user update step. Every other outcome shows a toast
 * and hides the progress indicator, so progress stays visible only on the path that continues.
 */
package com.zenvitor.android.ui.activities;

import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.EmailState;
import com.zenvitor.android.net.response.EmailStateResponse;
import com.zenvitor.android.servers.central.listeners.OnItemLoadedListener;

class FacadeAccountCallback implements OnItemLoadedListener {

    /**
     * Gives access to the facade activity, and the callbacks further down the chain reach it
     * through this field too.
     */
    final FacadeCreateListener owner;

    FacadeAccountCallback(FacadeCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(EmailStateResponse model) {
        if (model != null && model.isSuccess()) {
            // NONE means the email is not yet in use.
            if (model.getState() == EmailState.NONE) {
                try {
                    UserAuthorizer authorizer = (UserAuthorizer) AuthorizerFactory.getInstance().getUserAuthorizer();
                    authorizer.start(new FacadeAuthCallback(this));
                    authorizer.revoke(owner.facade.profile.buildJUser(0));
                } catch (Exception e) {
                    // Any exception here, including a failed cast to UserAuthorizer, hides
                    // progress and is only logged, without a toast.
                    owner.facade.setProgressVisible(false);
                    AppLog.log(e);
                }
            }
            else if (model.getState() == EmailState.EXISTS) {
                // EXISTS shows the cannot-proceed message, and any other state is reported as a
                // temporary server problem.
                Toast.makeText(owner.facade, owner.facade.getString(R.string.cannot_proceed_with_this_email), Toast.LENGTH_SHORT).show();
                owner.facade.setProgressVisible(false);
            } else {
                Toast.makeText(owner.facade, R.string.temporary_problem_with_server_please_try_again, Toast.LENGTH_SHORT).show();
                owner.facade.setProgressVisible(false);
            }
        } else {
            // A null or unsuccessful response is treated as a connection problem.
            Toast.makeText(owner.facade, owner.facade.getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            owner.facade.setProgressVisible(false);
        }
    }

}
