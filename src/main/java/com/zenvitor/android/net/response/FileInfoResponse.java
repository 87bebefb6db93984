/*
 * Reads a file's hash and name from a JSON reply that parse decodes once.
 */
package com.zenvitor.android.net.response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfoResponse extends JsonBaseResponse {

    private JSONObject json;
    protected FileInfoResponse(int code, Map<String, List<String>> headers, byte[] body) {
        super(code, headers, body);
    }

    public static FileInfoResponse parse(int code, Map<String, List<String>> headers, byte[] body)
            throws JSONException {
        FileInfoResponse res =  new FileInfoResponse(code, headers, body);
        res.json = parseJson(body);
        return res;
    }
    public String getHash(){
       // The keys are capitalized, "Hash" and "FileName"; each getter gives an empty string when
       // its key is absent.
       return  json.optString("Hash", "");
    }
    public String getFileName(){
        return  json.optString("FileName", "");
    }

}
