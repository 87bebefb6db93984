/*
 * Keyed collection of ImageSet values read from a JSON dictionary, with each entry parsed through
 * ImageSet.fromJson and "def" as the default key.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONObject;

public class ImageSetMap extends JsonKeyedMap<ImageSet> {

    public ImageSetMap() {
        super();
    }

    public ImageSetMap(JSONObject imageSetDictionary) {
        super(imageSetDictionary);
    }

    protected ImageSet parseImageSet(JSONObject o) {
        return ImageSet.fromJson(o);
    }

    @Override
    protected ImageSet parseItem(JSONObject i) { return parseImageSet(i); }

    @Override
    protected String getDefaultKey() {
        return "def";
    }

    /**
     * getDefault returns this empty set when there is no "def" entry, so callers get a non-null
     * value.
     */
    protected ImageSet getFallbackImageSet() { return ImageSet.EMPTY; }

    @Override
    protected ImageSet getFallback() { return getFallbackImageSet(); }

}
