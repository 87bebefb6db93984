/*
 * Describes one video by its link, hash and duration, stored in JSON under "link", "hash" and
 * "duration"; EMPTY is the shared fallback, whose setters do nothing.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONObject;

public class VideoLink implements JsonConvertible {

    public static final VideoLink EMPTY = new EmptyVideoLink();
    private String link;
    private String hash;
    private int duration;

    public static VideoLink fromJson(JSONObject obj) {
        VideoLink result = new VideoLink();
        // A missing link or hash becomes an empty string and a missing duration becomes 0; a null
        // object leaves the link and hash null and the duration 0.
        if (obj != null) {
            result.setLink(obj.optString("link", ""));
            result.setDuration(obj.optInt("duration"));
            result.setHash(obj.optString("hash"));

        }
        return result;
    }

    public String getLink() {
        return link;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public JSONObject toJObject() {
        JSONObject obj = new JSONObject();
        // A null link or hash is left out of the output; exceptions are logged and the partly
        // filled object is returned.
        try {
            obj.put("link", getLink());
            obj.put("duration", getDuration());
            obj.put("hash", getHash());
        } catch (Exception e) {
            AppLog.log(e);
        }
        return obj;
    }
}
