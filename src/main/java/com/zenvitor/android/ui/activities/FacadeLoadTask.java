/*
 * Account load task for the facade that shows progress when it starts, if asked to. On completion
 * it reports any session error, clears the server status when the result is empty, and passes the
 * result to onEnvironmentsLoaded.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthErrorDialog;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.loaders.AccountLoadTask;

import java.util.List;

class FacadeLoadTask extends AccountLoadTask {
    final ActivityFacade facade;
    final boolean showProgress;

    FacadeLoadTask(ActivityFacade facade, boolean showProgress) {
        this.facade = facade;
        this.showProgress = showProgress;
    }

    protected void handleLoadResult(List<AuthorizeStatus> result) {
        super.onPostExecute(result);
        try {
            // A non-null session means an error, and the dialog is always stored on the profile,
            // even when it is not shown.
            AuthResponse response = getSession();
            // В результате загрузки возникне ошибка, то сообщаем пользователю
            if (response != null) {
                AuthErrorDialog errorDialog = new AuthErrorDialog(response);
                facade.profile.setAuthorization(errorDialog);
                if (response.shouldNotify())
                    errorDialog.show(facade);
            }
            // result must not be null, because its size is read; an empty list clears
            // serverStatus.
            if (result.size() == 0)
                facade.serverStatus = null;
        } finally {
            // Progress is hidden even if the steps above throw, but in that case
            // onEnvironmentsLoaded is not reached.
            facade.setProgressVisible(false);
        }
        facade.onEnvironmentsLoaded(result);
    }

    @Override protected void onPostExecute(List<AuthorizeStatus> o) {
        handleLoadResult(o);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        facade.setProgressVisible(showProgress);
    }
}
