/*
 * Builds absolute URLs for stored media by combining a storage base URL from the current
 * ServerConfig with a path. The base comes either from the plain storage endpoint or from the
 * storage CDN endpoint. The static builders return an empty string when the input is empty, when
 * the server settings cannot be obtained, or, for the session-checking ones, when there is no user
 * session. Avatar and file links go through buildFileUrl, which either lowercases the whole path
 * through getSessionUrl or inserts a size suffix into the file name.
 */
package com.zenvitor.android.help_classes.config;

import android.net.Uri;
import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

public class MediaEndpoint extends UrlBinder {

    public MediaEndpoint(String urlStorage) {
        applyUrls(this, urlStorage);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @RemotePath("")
    private String baseUrl;
    
    /**
     * A LoginRequiredException from Authorizer.getSettings is logged and yields null, as does a
     * null result. bSecure true picks the storage CDN endpoint and false the plain storage
     * endpoint.
     */
    private static MediaEndpoint resolveEndpoint(boolean bSecure) {
        ServerConfig serverSettings = null;
        try {
            serverSettings = Authorizer.getSettings();
        } catch (LoginRequiredException ex) {
            AppLog.log(ex);
        }
        if (serverSettings == null)
            return null;
        if (bSecure)
            return serverSettings.getStorageCdnEndpoint();
        return serverSettings.getStorageEndpoint();
    }
    
    /**
     * Only sizes 4, 8 and 16 map to a suffix; any other size gives an empty suffix, which makes
     * buildFileUrl fall back to an unsized URL.
     */
    private static String getSizeSuffix(int size) {
        String sizeSuffix = "";
        switch (size) {
            case 4:
                sizeSuffix = "_avatar200";
                break;
            case 8:
                sizeSuffix = "_avatar400";
                break;
            case 16:
                sizeSuffix = "_avatar600";
                break;
            default:
                break;
        }
        return sizeSuffix;
    }

    /**
     * Получить ссылку на аватарку которую можно вставить с веб страницу.
     * @param url Ссылка на аватарку.
     * @return Ссылка на аватарку которую можно вставить с веб страницу.
     */
    public static String getAvatarUrl(String url){
        return buildFileUrl(url, 4);
    }

    /**
     * Получить ссылку на файл которую можно вставить с веб страницу.
     * @param url Ссылка на файл.
     * @return Ссылка на файл которую можно вставить с веб страницу.
     */
    public static String getFileUrl(String url){
        return buildFileUrl(url, 0);
    }

    /**
     * A leading slash is added before the path is lowercased, so "Docs/A.png" becomes the path
     * "/docs/a.png".
     */
    public static String getPathUrl(String url, boolean bSecure) {
        url = String.format("/%s", url);
        return getLowerCasePathUrl(url, bSecure);
    }

    /**
     * Needs a live session; the secure-connection preference decides between the CDN endpoint and
     * the plain storage endpoint.
     */
    public static String getSessionUrl(String url) {
        UserSession session = Authorizer.getSession();
        if (session == null)
            return "";

        return getLowerCasePathUrl(url, AppPreferences.instance.isSecureConnection());
    }

    /**
     * Always uses the plain storage endpoint. The base path is replaced by "payload-" plus the
     * category, and the id is appended as a segment without changing its case, so category 3 and
     * id "Ab1" give payload-3/Ab1. Any exception while building is logged and yields an empty
     * string.
     */
    public static String getPayloadUrl(int category, String phFileId) {
        if (TextUtils.isEmpty(phFileId))
            return "";

        UserSession session = Authorizer.getSession();
        if (session == null)
            return "";

        MediaEndpoint ec = resolveEndpoint(false);
        if (ec == null)
            return "";

        try {
            Uri.Builder builder = Uri.parse(ec.baseUrl).buildUpon()
                    .path(String.format("payload-%s", category))
                    .appendPath(phFileId);

            return builder.build().toString();
        }
        catch(Exception ex) {
            AppLog.log(ex);
        }

        return "";
    }

    /**
     * Uri.Builder.path replaces any path the base URL already has, and the whole given path is
     * lowercased; unlike getSessionUrl, this method does not check for a session.
     */
    public static String getLowerCasePathUrl(String url, boolean bSecure) {
        if (StringUtils.isEmpty(url))
            return "";

        MediaEndpoint ec = resolveEndpoint(bSecure);
        if (ec == null)
            return "";

        return Uri.parse(ec.baseUrl).buildUpon()
                .path(url.toLowerCase())
                .build().toString();
    }

    /**
     * With size 4, url "Users/Ab/Photo.JPG" splits into parent "Users/Ab", base name "Photo" and
     * extension "JPG". These become "photo_avatar200.jpg" appended to the path Users/Ab. Only the
     * file name is lowercased; the parent path keeps its case.
     */
    private static String buildFileUrl(String url, int size) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        // Size 0 or an unmapped size leaves the suffix empty and delegates to getSessionUrl, which
        // lowercases the whole path.
        String sizeSuffix = size > 0 ? getSizeSuffix(size) : "";
        if(TextUtils.isEmpty(sizeSuffix)) {
            return getSessionUrl(url);
        }

        UserSession session = Authorizer.getSession();
        if (session == null) {
            return "";
        }

        MediaEndpoint ec = resolveEndpoint(AppPreferences.instance.isSecureConnection());
        if (ec == null) {
            return "";
        }

        File file = new File(url);

        final String path = file.getParent();
        String fileName = FilenameUtils.getBaseName(url);
        final String extension = FilenameUtils.getExtension(url);
        fileName += sizeSuffix;
        if(!StringUtils.isEmpty(extension)){
            fileName += '.' + extension;
        }

        try {
            fileName = fileName.toLowerCase();

            return Uri.parse(ec.baseUrl).buildUpon()
                    .path(path)
                    .appendPath(fileName)
                    .build().toString();

        }
        catch(Exception ex) {
            AppLog.log(ex);
        }

        return "";
    }
}
