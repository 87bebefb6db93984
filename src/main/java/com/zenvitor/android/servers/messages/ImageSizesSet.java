/*
 * Keyed collection of ImageSizes read from a JSON dictionary, with each value parsed through
 * ImageSizes.fromJson and "def" as the default key.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONObject;

public class ImageSizesSet extends JsonKeyedMap<ImageSizes> {

    public ImageSizesSet() {
        super();
    }

    public ImageSizesSet(JSONObject imageSizes) {
        super(imageSizes);
    }

    protected ImageSizes parseImageSizes(JSONObject o) {
        return ImageSizes.fromJson(o);
    }

    @Override
    protected ImageSizes parseItem(JSONObject i) { return parseImageSizes(i); }

    @Override
    protected String getDefaultKey() {
        return "def";
    }

    /**
     * getDefault falls back to this shared empty instance when "def" is missing, so it does not
     * return null.
     */
    protected ImageSizes getFallbackImageSizes() { return ImageSizes.EMPTY; }

    @Override
    protected ImageSizes getFallback() { return getFallbackImageSizes(); }

}
