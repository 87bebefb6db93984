/*
 * Holds one image's full-size and thumbnail references, their size strings and a hash. fromJson
 * reads these from a JSON object, and toJObject writes them back under the same five key names.
 * The shared EMPTY instance is the fallback that keyed image-set maps return when they have no
 * default entry.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONObject;

public class ImageSet implements JsonConvertible {

    /**
     * Its setters ignore their input, so this shared instance keeps null fields no matter who
     * calls them.
     */
    public static final ImageSet EMPTY = new EmptyImageSet();
    private String imageFull;
    private String imageFullSize;
    private String imageThumbnail;
    private String imageThumbnailSize;
    private String imageHash;

    public static ImageSet fromJson(JSONObject obj) {
        ImageSet result = new ImageSet();
        // A null object yields an instance whose fields are all null; with a present object,
        // absent keys become empty strings instead.
        if (obj != null) {
            result.setImageFull(obj.optString("imageFull", ""));
            result.setImageFullSize(obj.optString("imageFullSize"));
            result.setImageThumbnail(obj.optString("imageThumbnail", ""));
            result.setImageThumbnailSize(obj.optString("imageThumbnailSize"));
            result.setImageHash(obj.optString("imageHash"));
        }
        return result;
    }

    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    public String getImageFullSize() {
        return imageFullSize;
    }

    public void setImageFullSize(String imageFullSize) {
        this.imageFullSize = imageFullSize;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public String getImageThumbnailSize() {
        return imageThumbnailSize;
    }

    public void setImageThumbnailSize(String imageThumbnailSize) {
        this.imageThumbnailSize = imageThumbnailSize;
    }

    public String getImageHash() {
        return imageHash;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    @Override
    public JSONObject toJObject() {
        JSONObject obj = new JSONObject();
        // In org.json, putting a null value removes the key, so unset fields are left out of the
        // output; any exception is logged and the partly filled object is returned.
        try {
            obj.put("imageFull", getImageFull());
            obj.put("imageFullSize", getImageFullSize());
            obj.put("imageThumbnail", getImageThumbnail());
            obj.put("imageThumbnailSize", getImageThumbnailSize());
            obj.put("imageHash", getImageHash());
        } catch (Exception e) {
            AppLog.log(e);
        }
        return obj;
    }
}
