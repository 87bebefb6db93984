/*
 * Keyed collection of VideoLink values parsed from a JSON dictionary via VideoLink.fromJson, with
 * "def" as the default key.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONObject;

public class VideoLinkSet extends JsonKeyedMap<VideoLink> {

    public VideoLinkSet() {
        super();
    }

    public VideoLinkSet(JSONObject vo) {
        super(vo);
    }

    protected VideoLink parseVideoLink(JSONObject o) {
        return VideoLink.fromJson(o);
    }

    @Override
    protected VideoLink parseItem(JSONObject i) { return parseVideoLink(i); }

    @Override
    protected String getDefaultKey() {
        return "def";
    }

    /**
     * getDefault returns this shared empty link when "def" is absent.
     */
    protected VideoLink getFallbackVideoLink() { return VideoLink.EMPTY; }

    @Override
    protected VideoLink getFallback() { return getFallbackVideoLink(); }

}
