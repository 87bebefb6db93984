/*
 * Holds the two density variants of an image, stored under the JSON keys "x" and "2x", and reports
 * which of them are present.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;

import org.json.JSONObject;

public class ImageSizes implements JsonConvertible {

    public static final ImageSizes EMPTY = new EmptyImageSizes();
    private String oneX;
    private String twoX;

    public static ImageSizes fromJson(JSONObject obj) {
        ImageSizes result = new ImageSizes();
        if (obj != null) {
            // Absent keys become empty strings; a null object leaves both fields null.
            result.setOneX(obj.optString("x", ""));
            result.setTwoX(obj.optString("2x", ""));
        }
        return result;
    }

    public String getOneX() {
        return oneX;
    }

    public void setOneX(String oneX) {
        this.oneX = oneX;
    }

    public String getTwoX() {
        return twoX;
    }

    public void setTwoX(String twoX) {
        this.twoX = twoX;
    }

    public boolean hasOneX() {
        return !StringUtils.isEmpty(oneX);
    }

    public boolean hasTwoX() {
        return !StringUtils.isEmpty(twoX);
    }

    /**
     * Example: {"x":"a.png"} gives hasOneX true and hasTwoX false, so isEmpty is false; it is true
     * only when both checks fail.
     */
    public boolean isEmpty() {
        return !hasOneX() && !hasTwoX();
    }

    @Override
    public JSONObject toJObject() {
        JSONObject obj = new JSONObject();
        try {
            // A null field is omitted from the output, since org.json's put with a null value
            // removes the key.
            obj.put("x", getOneX());
            obj.put("2x", getTwoX());
        } catch (Exception e) {
            AppLog.log(e);
        }
        return obj;
    }
}
