/*
 * Describes a file reference by a path, an own flag and a tag, and reads and writes them as fields
 * of versioned text, with the path escaped. When own is set, the path is taken relative to a
 * directory named by the attached listener, which must then be a NamedValue; otherwise the path is
 * used as given. EMPTY supplies the defaults for reset, serialize and load alike. copyFrom
 * replaces all three fields and notifies listeners.
 */
package com.zenvitor.android.data.serialization;

import android.text.TextUtils;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.NamedValue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class FileParams extends Setting {
    private static final ParamsParser format = new ParamsParser("$", "|");

    /* Methods: public */

    public static final FileParams EMPTY = new FileParams("", true);

    /**
     * Unnamed instance; the listener must also be a NamedValue for getFullPath to resolve own
     * paths.
     */
    public static FileParams create(NamedValue listener) {
        return create(listener, "");
    }

    public static FileParams create(NamedValue listener, String name) {
        return attachNamed(new FileParams(), listener, name);
    }

    public FileParams() {
        super();
    }

    /**
     * Builds EMPTY only: empty path and tag, with own set.
     */
    private FileParams(String path, boolean own) {
        super();
        this.path = path;
        this.own = own;
        this.tag = "";
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // The escaped path is compared with EMPTY's empty path, and load unescapes it on the way
        // back.
        writeValueDiff(pValues, "Path", ParamsParser.escape(path), EMPTY.path);
        writeValueDiff(pValues, "Own", own, EMPTY.isOwn());
        writeValueDiff(pValues, "Tag", tag, EMPTY.getTag());
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    public String getPath() {
        // Returns only the last name segment, e.g. "/data/pics/a.png" gives "a.png"; a null or
        // empty path gives an empty string.
        return TextUtils.isEmpty(path) ? "" : FilenameUtils.getName(path);
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        // Goes through copyFrom, so resetting this setting notifies listeners.
        copyFrom(EMPTY);
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        if (getFormatVersion() < version)
            return;

        Map<String, String> pFields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                path = ParamsParser.unescape(readValue(pFields, "Path", EMPTY.path, String.class));
                // A missing Own falls back to true, taken from EMPTY.
                own = readValue(pFields, "Own", EMPTY.isOwn(), Boolean.class);
                tag = readValue(pFields, "Tag", EMPTY.getTag(), String.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    public void copyFrom(FileParams src) {
        copyFields(src, true);
    }

    /**
     * Copies all three fields; a null source is ignored.
     */
    void copyFields(FileParams src, boolean hasNotify) {
        if (src == null)
            return;

        path = src.path;
        own = src.isOwn();
        tag = src.getTag();

        if (hasNotify)
            notifyChanged();
    }

    public boolean fileExists() {
        // Checks the resolved path, so own files are looked up inside the listener's directory.
        File file = new File(getFullPath());
        return file.exists();
    }

    private String path;
    private boolean own;
    private String tag;

    /* Getters & Setters */

    public String getFullPath() {
        // With own set, the listener's name acts as the parent directory, e.g. name "/files" and
        // path "a.png" give "/files/a.png". A listener that is not a NamedValue throws
        // ClassCastException.
        return own ? new File(((NamedValue)getListener()).getName(), path).getAbsolutePath() : path;
    }

    public boolean isOwn() {
        return own;
    }

    public String getTag() {
        return tag;
    }

}
