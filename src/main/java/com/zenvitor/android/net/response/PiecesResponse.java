/*
 * Reads a JSON object response carrying commands, pieces, an err number and an mm string, with
 * each getter reading the inherited json field on demand. The error-message constructor leaves
 * json null, and hasError reports that case as an error.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PiecesResponse extends JsonResponse {
    public PiecesResponse(int err, String errorMessage) {
        super(err, errorMessage);
    }

    protected PiecesResponse(int code, Map<String, List<String>> headers, byte[] content) throws JSONException {
        super(code, headers, content);
    }

    public static PiecesResponse parse(int code, Map<String, List<String>> headers, byte[] content) throws JSONException {
        return new PiecesResponse(code, headers, content);
    }

    @Override
    public boolean hasError() {
        // Also true for an instance built with the two-argument error constructor, whose json is
        // null. Callers check this before using the getters, because those read json directly.
        return super.hasError() || json == null;
    }

    public List<JsonSession> getCommands() {
        return JsonUtils.parseList(json.optJSONArray("commands"), new CommandListFactory(this));
    }

    public int getErr() {
        // Defaults to 0 when "err" is absent; getMm likewise yields an empty string when "mm" is
        // absent.
        return json.optInt("err");
    }

    public String getMm() {
        return json.optString("mm");
    }

    public List<ChatItem> getPieces() {
        return JsonUtils.parseList(json.optJSONArray("pieces"), new PieceFactory(this));
    }
}
