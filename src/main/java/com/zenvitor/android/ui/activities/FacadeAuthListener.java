package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.AppGlobals;
import com.zenvitor.android.help_classes.AppGlobals.ServerEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.UserProfile2;
import com.zenvitor.android.help_classes.UserProfile3;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.ui.settings.PalsViewCallback;

/**
 * Maps view callbacks onto the facade. Each display state cancels the running authorizer before
 * installing its own.
 */
class FacadeAuthListener implements PalsViewCallback {
    final ActivityFacade facade;

    FacadeAuthListener(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void showLoading() {
        // Cancelled first, so only one authorizer runs at a time.
        facade.cancelAuthorization();
        facade.authorizer = AuthorizerFactory.getInstance().getLoadingAuthorizer();
        facade.authorizer.start(facade);
    }

    @Override
    public void showItems(ChinaRegion region) {
        if (facade.session != null)
            facade.session.setRegion(region);
        if (facade.serverBinder != null) {
            // Only CHINA counts. Any other region, null included, selects non-local servers.
            boolean isChinese = (region == ChinaRegion.CHINA) ? true : false;
            // Switch to the servers of the selected region
            if (isChinese != facade.serverBinder.isChina()) {
                // The first entry whose isLocal matches wins. With no match, that server stays
                // unchanged.
                for (ServerEntry server : AppGlobals.ServiceEndpoints.serversFor(facade.serverBinder.getEnvironment()))
                    if (server.isLocal() == isChinese) {
                        facade.serverBinder.setServer(ActivityFacade.resolveServer(facade, server));
                        break;
                    }
                for (ServerEntry server : AppGlobals.ChatEndpoints.serversFor(facade.serverBinder.getEnvironment()))
                    if (server.isLocal() == isChinese) {
                        facade.serverBinder.setChatServer(ActivityFacade.resolveServer(facade, server));
                        break;
                    }
            }
            ActivityFacade.applyServers(facade, facade.serverBinder);
        }
    }

    @Override
    public void showItem(UserProfile2 profile) {
        facade.cancelAuthorization();
        facade.setLoading(true);
        UserAuthorizer userAuthorizer = (UserAuthorizer)AuthorizerFactory.getInstance().getUserAuthorizer();
        facade.authorizer = userAuthorizer;
        userAuthorizer.start(facade);
        JUser central = new JUser();
        try {
            // Only the temporary email and registration state 0 are set on the new profile.
            UserProfile3 newProfile = UserProfile3.fromJson("");
            newProfile.setEmail(profile.getTmpEmail());
            newProfile.setRegistrationState(0);
            String jsonStr = newProfile.toJsonString();
            central.setPrivateSettings(jsonStr);
            userAuthorizer.authorize(central);
        } catch (Exception e) {
            AppLog.log(e);
            facade.setLoading(false);
        }
    }

    @Override
    public void hideLoading() {
        facade.cancelAuthorization();
        facade.authorizer = AuthorizerFactory.getInstance().getHideLoadingAuthorizer();
        facade.authorizer.start(facade);
    }

    @Override
    public void showEmpty() {
        facade.cancelAuthorization();
        facade.authorizer = AuthorizerFactory.getInstance().getEmptyAuthorizer();
        facade.authorizer.start(facade);
    }

    @Override
    public void showError() {
        facade.cancelAuthorization();
        facade.authorizer = AuthorizerFactory.getInstance().getErrorAuthorizer();
        facade.authorizer.start(facade);
    }

    @Override
    public void clearItems() {
        facade.clearItems();
    }
}
