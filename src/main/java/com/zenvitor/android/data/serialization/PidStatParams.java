/*
 * Pairs a process id with a nested ProgressRecord and stores them as the "pid" and "stat" fields
 * of versioned text, where stat holds the record's own serialized text. reset sets pid to -1 and
 * creates a fresh record. load replaces each of the two only when its field is present.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class PidStatParams extends Setting {
    private static final ParamsParser FORMAT = new ParamsParser("#","!");

    /* Methods: public */

    public static PidStatParams create(ValueSetter listener, int pid, ProgressRecord stat) {
        // Fields are set directly after creation, so no notification fires.
        PidStatParams obj = create(listener, "");
        obj.pid = pid;
        obj.stat = stat;
        return obj;
    }

    public static PidStatParams create(ValueSetter listener, String name) {
        return attachNamed(new PidStatParams(), listener, name);
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        pValues.put("pid", String.valueOf(pid));
        // The nested record is serialized with version + 1 and stored as a single field value;
        // stat must be set, or this throws NullPointerException.
        pValues.put("stat", stat.serialize(version + 1, profile));
        writeValueDiff(pValues, "pid", pid, 0);
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        pid = -1;
        // A new record is built with the same listener and an empty string.
        stat = ProgressRecord.create(getListener(), "");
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
                // A missing field leaves the current value untouched; a non-numeric pid throws
                // NumberFormatException.
                if (pFields.containsKey("pid"))
                    pid = Integer.parseInt(pFields.get("pid"));
                if (pFields.containsKey("stat"))
                    stat = ProgressRecord.create(getListener(), pFields.get("stat"));
            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return FORMAT;
    }

    private int pid;
    private ProgressRecord stat;

    /* Getters & Setters */

    public int getPid() {
        return pid;
    }

    public ProgressRecord getStat() {
        return stat;
    }


}
