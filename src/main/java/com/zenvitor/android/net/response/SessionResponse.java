/*
 * Extends the pieces response with a session token and three revision numbers read from the same
 * JSON object. It builds its commands through SessionCommandFactory instead of the parent's
 * factory. As in the parent, the error-message constructor leaves json null, so hasError is
 * checked before the getters are used.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SessionResponse extends PiecesResponse {
    public SessionResponse(int err, String errorMessage) {
        super(err, errorMessage);
    }

    protected SessionResponse(int code, Map<String, List<String>> headers, byte[] content) throws JSONException {
        super(code, headers, content);
    }

    public static SessionResponse parse(int code, Map<String, List<String>> headers, byte[] content) throws JSONException {
        return new SessionResponse(code, headers, content);
    }

    public String getToken() {
        return json.optString("token");
    }

    @Override
    public List<JsonSession> getCommands() {
        return JsonUtils.parseList(json.optJSONArray("commands"), new SessionCommandFactory(this));
    }

    public int getCdnRevCat() {
        // Falls back to 6 when "cdnrevcat" is absent or not numeric; the two phr getters fall back
        // to 7.
        return json.optInt("cdnrevcat", 6);
    }

    public int getCdnRevPhr() {
        return json.optInt("cdnrevphr", 7);
    }

    public int getCdnRevPhrF() {
        return json.optInt("cdnrevphrf", 7);
    }
}
