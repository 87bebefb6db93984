/*
 * Maps the PalsViewCallback events raised by the sign-in view onto login actions on
 * ActivityFacade. Four callbacks cancel any running authorization and start a different
 * authenticator from AuthorizerFactory, with the facade as target. showItem registers by email
 * through the user authorizer, showItems moves the facade's servers to the chosen region, and
 * clearItems forwards to the facade.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.ui.settings.PalsViewCallback;

class FacadeAuthListener implements PalsViewCallback {
    final ActivityFacade facade;

    FacadeAuthListener(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void showLoading() {
        // The previous flow is cancelled before authHandler is replaced, so two authenticators
        // never report to the facade at the same time.
        facade.cancelAuthorization();
        facade.authHandler = AuthorizerFactory.getInstance().getFacebookAuthenticator();
        facade.authHandler.start(facade);
    }

    @Override
    public void showItems(ChinaRegion region) {
        if (facade.profile != null)
            facade.profile.setCurrentLocation(region);
        // Without server status only the profile's location changes, and no server is selected.
        if (facade.serverStatus != null) {
            boolean isChinese = (region == ChinaRegion.CHINA) ? true : false;
            // Switch to the servers of the selected region
            if (isChinese != facade.serverStatus.isBusy()) {
                for (ServerEntry server : ServiceEndpoints.serversFor(facade.serverStatus.getApp()))
                    if (server.isLocal() == isChinese) {
                        facade.serverStatus.setCentralServer(facade.copyServer(server));
                        break;
                    }
                for (ServerEntry server : ChatEndpoints.serversFor(facade.serverStatus.getApp()))
                    if (server.isLocal() == isChinese) {
                        facade.serverStatus.setChatServer(facade.copyServer(server));
                        break;
                    }
            }
            // selectServer runs whether or not any server was swapped.
            facade.selectServer(facade.serverStatus);
        }
    }

    @Override
    public void showItem(RegistrationProfile profile) {
        facade.cancelAuthorization();
        facade.setProgressVisible(true);
        UserAuthorizer userAuthorizer = (UserAuthorizer)AuthorizerFactory.getInstance().getUserAuthorizer();
        facade.authHandler = userAuthorizer;
        userAuthorizer.start(facade);
        JUser central = new JUser();
        try {
            // A blank profile is built from an empty string, given the entered temporary email and
            // registration state 0, then stored as private settings on a new central user that the
            // user authorizer authorizes.
            AccountProfile newProfile = AccountProfile.fromJson("");
            newProfile.setEmail(profile.getTmpEmail());
            newProfile.updateRegistrationState(0);
            String jsonStr = newProfile.toJsonString();
            central.setPrivateSettings(jsonStr);
            userAuthorizer.authorize(central);
        } catch (Exception e) {
            // On failure progress is hidden, but the user authorizer started above stays set as
            // authHandler.
            AppLog.log(e);
            facade.setProgressVisible(false);
        }
    }

    @Override
    public void hideLoading() {
        facade.cancelAuthorization();
        facade.authHandler = AuthorizerFactory.getInstance().getGoogleAuthenticator();
        facade.authHandler.start(facade);
    }

    @Override
    public void showEmpty() {
        facade.cancelAuthorization();
        facade.authHandler = AuthorizerFactory.getInstance().getWeiboAuthorizer();
        facade.authHandler.start(facade);
    }

    @Override
    public void showError() {
        facade.cancelAuthorization();
        facade.authHandler = AuthorizerFactory.getInstance().getNullAuthorizeListener();
        facade.authHandler.start(facade);
    }

    @Override
    public void clearItems() {
        facade.clearItems();
    }
}
