/*
 * Turns taps on the connection list into steps of a two-stage choice. The controller's loading
 * counter is bumped on each tap and decides whether the tapped row is read as an environment or as
 * an endpoint. The endpoint step hands off to the background connection task.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.help_classes.config.ServerEntry;

class ConnectionItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectionSettingsController owner;
    ConnectionItemClickListener(ConnectionSettingsController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each click advances one step: environment first, then endpoint.
        switch (owner.incrementLoading())
        {
            case 0:
                owner.showEnvironments(owner.environments);
                break;
            case 1:
                owner.selectedEnvironment = (AuthorizeStatus)owner.adapter.getEndpointItem(i);
                owner.loadEndpoints(owner.selectedEnvironment);
                break;
            case 2:
                owner.selectedEndpoint = (ServerEntry) owner.adapter.getEndpointItem(i);
                owner.startConnectionTask();
                break;
        }
    }
}
