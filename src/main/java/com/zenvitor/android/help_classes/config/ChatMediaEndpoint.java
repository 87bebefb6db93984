/*
 * Provides the file and payload paths of the file upload service, plus static helpers that turn
 * chat media and audio message names into path-only URL strings.
 */
package com.zenvitor.android.help_classes.config;

import android.net.Uri;

public class ChatMediaEndpoint extends UrlBinder {
    public ChatMediaEndpoint(ServerConfig serverSettings) {
        applyUrls(this, serverSettings.getFileUploadServiceUrl());
    }


    /**
     * The builder starts from an empty parsed URI and only its path is set. The file name is
     * lowercased and appended as one encoded segment, so "Photo.PNG" becomes the segment
     * "photo.png" under /chatmedia.
     */
    public static String getChatMediaUrl(String fileName){
        Uri.Builder builder = Uri.parse("").buildUpon()
                .path("/chatmedia")
                .appendPath(fileName.toLowerCase());
        return builder.build().toString();
    }

    /**
     * Unlike getChatMediaUrl, the file name keeps its case.
     */
    public static String getAudioMessageUrl(String fileName){
        Uri.Builder builder = Uri.parse("").buildUpon()
                .path("/audiomessages")
                .appendPath(fileName);
        return builder.build().toString();
    }

    /**
     * The whole input is lowercased and set as an already-encoded path, so its characters are not
     * encoded a second time.
     */
    public static String getEncodedPathUrl(String url){
        Uri.Builder builder = Uri.parse("").buildUpon()
                .encodedPath(url.toLowerCase());
        return builder.build().toString();
    }

    @RemotePath("/v1/file")
    private String filePath;

    @RemotePath("/v1/payload")
    private String payloadPath;

    public String getFilePath() {
        return filePath;
    }

    public String getPayloadPath() {
        return payloadPath;
    }
}
