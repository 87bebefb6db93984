/*
 * Builds an authorized request to a server entry's Ping path, sending a fixed protocol version,
 * the app version and the OS type as parameters. On a successful response it stores the returned
 * compatibilities on the ServerEntry held by this object, which getClient then returns.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.net.response.CompatibilityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PingRequest implements Request {
    private final ServerEntry client;
    private final String appVersion;
    private final int osType;

    public PingRequest(ServerEntry client, String appVersion, int osType) {
        this.appVersion = appVersion;
        this.osType = osType;
        // The object returned by copy() is the one that handleResponse updates and getClient
        // returns.
        this.client = client.copy();
    }

    @Override
    public String getUrl() {
        return client.getAddress() + "/Account/v1/Ping";
    }

    @Override
    public void handleResponse(CompatibilityResponse response) {
        client.setCompatibilities(response.getCompatibilities());
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", "1.16"));
        nameValuePairs.add(new BasicNameValuePair("appversion", appVersion));
        // The OS type is sent as its decimal text, so 2 becomes "2".
        nameValuePairs.add(new BasicNameValuePair("ostype", String.valueOf(osType)));
        return nameValuePairs;
    }

    public ServerEntry getClient() {
        return client;
    }

    @Override
    public int getTimeout() {
        // Waits much longer than the 8000 that Endpoint reports.
        return 30000;
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }
}
