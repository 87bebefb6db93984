/*
 * Describes one selectable server by its address, name, numeric type, compatibility value,
 * location and display label, and converts it to and from a JSON string. Type -1 marks an
 * automatic entry and location 1 a local one. The label is built from the name on first request
 * and then cached. copy round-trips through toJson and the JSON constructor, so it carries the
 * stored fields but rebuilds the label.
 */
package com.zenvitor.android.help_classes.config;

import android.text.TextUtils;

import com.zenvitor.android.chat.Titled;
import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONObject;

public class ServerEntry implements Titled {
    private String address;
    private String name;
    private int type = 0;
    private int compatibilities;
    private String label;
    private int location;

    /**
     * On malformed JSON the error is logged and the entry keeps its defaults: address and name
     * stay null, and the numbers stay 0.
     */
    public ServerEntry(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            address = jo.optString("address", "");
            name = jo.optString("name", "");
            type = jo.optInt("type", 0);
            compatibilities = jo.optInt("compatibilities", 0);
            location = jo.optInt("location", 0);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    /**
     * The argument order is name before address; the type is 0, so the entry is not automatic.
     */
    public ServerEntry(String name, String address, int location) {
        this(name, address, location, 0);
    }

    public ServerEntry(String name, String address, int location, int type) {
        this.address = address;
        this.name = name;
        this.type = type;
        this.location = location;
    }

    public void setCompatibilities(int value) {
        compatibilities = value;
    }

    public boolean isAuto() {
        return getType() == -1;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public int getCompatibilities() {
        return compatibilities;
    }

    public boolean hasAddress() {
        return !TextUtils.isEmpty(getAddress());
    }

    public String getName() {
        return name;
    }

    /**
     * An automatic entry with an empty name gives "Auto", and one named "EU" gives "Auto (EU)";
     * any other type named "EU" gives "Endpoint EU". Caching is stable because name has no setter.
     */
    public String getLabel() {
        if (label == null) {
            String n = getName();
            if (isAuto()) {
                label = TextUtils.isEmpty(n) ? "Auto" : String.format("Auto (%s)", n);
            } else {
                label = String.format("Endpoint %s", n);
            }
        }
        return label;
    }

    @Override
    public String getTitle() {
        return getLabel();
    }

    public boolean isLocal() {
        return this.location == 1;
    }

    public int getLocation() {
        return location;
    }

    /**
     * Returns an empty string if building the JSON fails; the cached label is never written.
     */
    public String toJson() {
        String result = "";
        try {
            JSONObject jo = new JSONObject();
            jo.put("address", getAddress());
            jo.put("name", getName());
            jo.put("type", getType());
            jo.put("compatibilities", getCompatibilities());
            jo.put("location", getLocation());
            result = jo.toString();
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        return result;
    }

    public ServerEntry copy() {
        return new ServerEntry(this.toJson());
    }
}
