/*
 * Drives a connection-settings screen that first lists environments and then the central endpoints
 * of the chosen one. The view is built lazily in getView. Taps go through
 * ConnectionItemClickListener, which uses loadingCount to tell the steps apart. The endpoint step
 * starts a ConnectionLoadTask, which shows and hides progress here and finally calls the
 * EnvironmentSelectListener. The package-private fields are the state these helpers share.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.SpriteState;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSettingsController {
    EnvironmentSelectListener listener;
    private View rootView;
    private ListView endpointList;
    private TextView captionView;
    private ControlSpriteAnimator progressAnimator;

    LayoutInflater inflater;
    List<AuthorizeStatus> environments;
    EndpointAdapter adapter;
    AuthorizeStatus selectedEnvironment;
    ServerEntry selectedEndpoint;
    /**
     * Step counter shared with the click listener and the load task. It rises by one per tap and
     * falls by one when a connection attempt fails.
     */
    private int loadingCount = 0;

    public ConnectionSettingsController(Context context, List<AuthorizeStatus> environments)
    {
        inflater = LayoutInflater.from(context);
        this.environments = environments;
    }

    public View getView() {
        // Views are bound before the adapter is set up, and both happen before the environments
        // are shown, because showEnvironments writes to captionView and to the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_connectionsettings, null);
            bindViews();
            setupList();
            showEnvironments(environments);
        }
        return rootView;
    }

    void startConnectionTask() {
        // The task runs on ExecutorPools.pool, and its result reaches the controller through
        // handleResult.
        new ConnectionLoadTask(this).executeOnExecutor(ExecutorPools.pool);
    }

    final int incrementLoading()
    {
        return ++loadingCount;
    }

    final int decrementLoading()
    {
        return --loadingCount;
    }

    void showEnvironments(List<AuthorizeStatus> environments)
    {
        captionView.setText("Choose Environment:");
        adapter.setItems(environments);
    }

    void loadEndpoints(AuthorizeStatus environment)
    {
        captionView.setText("Choose Central Endpoint:");
        List<ServerEntry> endpoints = ServiceEndpoints.serversFor(environment.getApp());
        List<ServerEntry> items = new ArrayList<ServerEntry>();
        // An extra entry goes first, so row i holds the servers entry at index i-1. For example,
        // tapping row 2 picks the second server.
        items.add(new ServerEntry("", "", 0, -1));
        for (ServerEntry entry : endpoints)
            items.add(entry.copy());
        adapter.setItems(items);
    }

    void showProgress() {
        progressAnimator.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    void hideProgress() {
        progressAnimator.stop();
        progressAnimator.setVisibility(View.GONE);
    }

    public void setSelectListener(EnvironmentSelectListener listener)
    {
        this.listener = listener;
    }

    private void setupList()
    {
        adapter = new EndpointAdapter(this);
        endpointList.setAdapter(adapter);
        endpointList.setOnItemClickListener(new ConnectionItemClickListener(this));
    }

    private void bindViews() {
        captionView = (TextView) rootView.findViewById(R.id.txtCaption);
        endpointList = (ListView)rootView.findViewById(R.id.listView);
        progressAnimator = (ControlSpriteAnimator) rootView.findViewById(R.id.progress);
        progressAnimator.setProgressStyle(progressAnimator.createStyle(SpriteState.HP_ATOM_COLORED));
    }
}
