/*
 * Resolves the chosen environment and endpoint into server addresses off the UI thread and reports
 * the outcome to the controller. The framework calls onPreExecute, doInBackground and
 * onPostExecute in that order. These delegate to the controller's progress methods, to
 * loadConnectionData and to handleResult. All of them read and write the controller's
 * selectedEnvironment and selectedEndpoint fields.
 */
package com.zenvitor.android.controllers;

import android.os.AsyncTask;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.network.RequestException;

import java.util.List;

class ConnectionLoadTask extends AsyncTask<Void, Void, AuthorizeStatus> {
    final ConnectionSettingsController owner;
    ConnectionLoadTask(ConnectionSettingsController owner)
    {
        this.owner = owner;
    }

    protected AuthorizeStatus loadConnectionData(Void... voids)
    {
        ServiceEndpoints endpoints = null;
        if (owner.selectedEndpoint == null)
            return null;
        ServerEnvironment env = owner.selectedEnvironment.getApp();
        try
        {
            // In auto mode every server of the environment is measured and 3 is passed as the
            // count. A fixed endpoint is passed alone with a count of 1.
            if (owner.selectedEndpoint.isAuto())
            {
                List<ServerEntry> servers = ServiceEndpoints.serversFor(env);
                endpoints = ServiceEndpoints.selectFastest(3, env, servers.toArray(new ServerEntry[servers.size()]));
            }
            else
                endpoints = ServiceEndpoints.selectFastest(1, env, owner.selectedEndpoint);
        }
        catch (RequestException e)
        {
            // The request error is stored as the environment's response. Other exceptions are
            // dropped, which leaves endpoints null.
            owner.selectedEnvironment.setResponse((AuthResponse)e.getError());
        }
        catch (Exception e)
        {}

        if (endpoints != null)
        {
            owner.selectedEnvironment.setCentral(endpoints);
            List<ServerEntry> servers = ChatEndpoints.serversFor(env);
            for (ServerEntry srv : servers)
            {
                // The first chat server whose local flag matches the central endpoint's secure
                // flag is taken, and its copy() result is stored.
                if (srv.isLocal() == endpoints.isSecureServer())
                {
                    owner.selectedEnvironment.setChatServer(srv.copy());
                    break;
                }
            }
        }

        return owner.selectedEnvironment;
    }

    protected void handleResult(AuthorizeStatus result)
    {
        super.onPostExecute(result);
        // On failure the counter steps back by one, for example from 2 to 1, so the next tap is
        // read as an endpoint choice again.
        if (result != null && (result.isReady() || result.getCentral() != null))
            owner.listener.onEnvironmentSelected(result);
        else
            owner.decrementLoading();
        owner.hideProgress();
    }

    protected AuthorizeStatus doInBackground(Void... voids)
    {
        return loadConnectionData(voids);
    }

    protected void onPostExecute(AuthorizeStatus result) {
        handleResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        owner.showProgress();
    }

}
