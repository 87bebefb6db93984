/*
 * Queries a URL supplied by the caller for file information and parses the reply into a
 * FileInfoResponse. The only parameter it adds is fileType. All other request settings come from
 * AuthorizedRequest.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.net.response.FileInfoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class FileTypeRequest extends AuthorizedRequest {

    private final String url;
    private final FileSize fileSize;

    public FileTypeRequest(String url, FileSize fileSize){
        this.url = url;
        this.fileSize = fileSize;
    }

    protected FileInfoResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
        return FileInfoResponse.parse(statusCode, headers, body);
    }

    @Override
    protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
        return buildResponse(statusCode, headers, body);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        // Only SMALL maps to "small"; BIG and a null fileSize both fall through to "big".
        params.add(new BasicNameValuePair("fileType", (fileSize == FileSize.SMALL) ? "small": "big"));
        return params;
    }
}
