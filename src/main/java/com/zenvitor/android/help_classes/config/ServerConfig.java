/*
 * Holds the server base URLs parsed from a JSON object and hands out endpoint objects built from
 * them. fromJsonObject reads each named URL once. When the secure-connection preference is off, it
 * rewrites the first "https:" in each URL to "http:". Endpoint objects are created lazily under
 * the instance lock and then reused. toString writes the same seven keys back as JSON, so its
 * output can be fed to fromJson again.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.help_classes.AppLog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {
    /**
     * A malformed string throws JSONException from the JSONObject constructor; fromJsonObject
     * itself does not throw for missing keys.
     */
    public static ServerConfig fromJson(String json) throws JSONException {
        return fromJsonObject(new JSONObject(json));
    }
    
    public static ServerConfig fromJsonObject(JSONObject root) {
        final boolean secureConnection = AppPreferences.instance.isSecureConnection();
        ServerConfig result = new ServerConfig();
        result.sessionServerUrl = readEndpoint(root, "sessionServer", secureConnection);
        result.mirrorServerUrl = readEndpoint(root, "mirrorServer", secureConnection);
        result.mirrorCdnUrl = readEndpoint(root, "mirrorCdn", secureConnection);
        result.storageUrl = readEndpoint(root, "storage", secureConnection);
        result.storageCdnUrl = readEndpoint(root, "storageCdn", secureConnection);
        result.fileUploadServiceUrl = readEndpoint(root, "fileUploadService", secureConnection);
        result.pingUrl = readEndpoint(root, "ping", secureConnection);
        return result;
    }

    /**
     * optString gives an empty string for a missing key. The pattern is not anchored, so
     * replaceFirst changes the first "https:" wherever it occurs; a value that starts with https:
     * ends up starting with http:, and an http value passes through unchanged.
     */
    private static String readEndpoint(JSONObject root, String name, boolean secureConnection) {
        final String url = root.optString(name);
        if (!secureConnection)
            return getHttpsPattern().matcher(url).replaceFirst("http:");
        return url;
    }

    private static Pattern httpsPattern;
    /**
     * Compiled on first use and then reused for every endpoint read.
     */
    private static Pattern getHttpsPattern() {
        if (httpsPattern == null)
            httpsPattern = Pattern.compile("https:");
        return httpsPattern;
    }

    private DeviceEndpoints sessionEndpoint;
    private CatalogEndpoints mirrorServerEndpoints;
    private CatalogEndpoints mirrorCdnEndpoints;
    private MediaEndpoint storageEndpoint;
    private MediaEndpoint storageCdnEndpoint;
    private ChatMediaEndpoint fileUploadEndpoints;

    private String sessionServerUrl;
    private String mirrorServerUrl;
    private String mirrorCdnUrl;
    private String storageUrl;
    private String storageCdnUrl;
    private String fileUploadServiceUrl;
    private String pingUrl;

    private String getSessionServerUrl() {
        return sessionServerUrl;
    }

    private synchronized CatalogEndpoints getMirrorCdnEndpoints() {
        if (mirrorCdnEndpoints == null) {
            mirrorCdnEndpoints = new CatalogEndpoints(this, true);
        }
        return mirrorCdnEndpoints;
    }

    public String getMirrorServerUrl() {
        return mirrorServerUrl;
    }
    /**
     * The flag means CDN versus server: true returns the mirror CDN URL and false the mirror
     * server URL.
     */
    public String getMirrorUrl(boolean secure) {
        return secure ? getMirrorCdnUrl() : getMirrorServerUrl();
    }

    public String getMirrorCdnUrl() {
        return mirrorCdnUrl;
    }
    
    /**
     * Makes the same choice as getMirrorUrl; each underlying getter builds its CatalogEndpoints
     * once and returns the cached object afterwards.
     */
    public synchronized CatalogEndpoints getMirrorEndpoints(boolean secure) {
        return secure ? getMirrorCdnEndpoints() : getMirrorServerEndpoints();
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public String getStorageCdnUrl() {
        return storageCdnUrl;
    }

    public String getFileUploadServiceUrl() {
        return fileUploadServiceUrl;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    /**
     * The URL fields are assigned only in fromJsonObject, so the cached endpoint always matches
     * the stored storage URL.
     */
    public synchronized MediaEndpoint getStorageEndpoint() {
        if (storageEndpoint == null) {
            storageEndpoint = new MediaEndpoint(getStorageUrl());
        }
        return storageEndpoint;
    }

    public synchronized DeviceEndpoints getSessionEndpoint() {
        if (sessionEndpoint == null) {
            sessionEndpoint = new DeviceEndpoints(getSessionServerUrl());
        }
        return sessionEndpoint;
    }

    public synchronized CatalogEndpoints getMirrorServerEndpoints() {
        if (mirrorServerEndpoints == null) {
            mirrorServerEndpoints = new CatalogEndpoints(this, false);
        }
        return mirrorServerEndpoints;
    }

    public synchronized ChatMediaEndpoint getFileUploadEndpoints() {
        if (fileUploadEndpoints == null) {
            fileUploadEndpoints = new ChatMediaEndpoint(this);
        }
        return fileUploadEndpoints;
    }

    public synchronized MediaEndpoint getStorageCdnEndpoint() {
        if (storageCdnEndpoint == null) {
            storageCdnEndpoint = new MediaEndpoint(getStorageCdnUrl());
        }
        return storageCdnEndpoint;
    }

    /**
     * A failure while putting a value is logged, and the JSON built up to that point is still
     * returned.
     */
    @Override
    public String toString() {
        JSONObject res = new JSONObject();
        try {
            res.put("sessionServer", sessionServerUrl);
            res.put("mirrorServer", mirrorServerUrl);
            res.put("mirrorCdn", mirrorCdnUrl);
            res.put("storage", storageUrl);
            res.put("storageCdn", storageCdnUrl);
            res.put("fileUploadService", fileUploadServiceUrl);
            res.put("ping", pingUrl);
        } catch(Exception e) {
            AppLog.log(e);
        }
        return res.toString();
    }
}
