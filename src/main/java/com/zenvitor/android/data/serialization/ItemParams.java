/*
 * Holds four item settings and stores them as fields of versioned text: a GameMode, a flag, and
 * two integer codes taken from LessonMethod values. DEFAULT (NONE mode, flag true, both codes from
 * LessonMethod.NONE) supplies the fallbacks for reset, serialize and load. The interface getters
 * map onto these fields: getSize returns the IType code and getStyle the GameMode.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.GameMode;
import com.zenvitor.android.model.LessonMethod;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.settings.SizedItem;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ItemParams extends Setting implements SizedItem {
    private static final ParamsParser format = new ParamsParser(":","|");

    public final static ItemParams DEFAULT = new ItemParams(GameMode.NONE, true, LessonMethod.NONE, LessonMethod.NONE);

    /* Methods: public */

    public static ItemParams create(ValueSetter listener) {
        return create(listener, "");
    }

    public static ItemParams create(ValueSetter listener, String name) {
        return attachNamed(new ItemParams(), listener, name);
    }

    public ItemParams() {
    }

    /**
     * Only the code of each LessonMethod is kept, so the two types are held and serialized as
     * plain ints.
     */
    public ItemParams(GameMode pType, boolean dpGame, LessonMethod iType, LessonMethod iGType) {
        this.pType = pType;
        this.dpGame = dpGame;
        this.iType = iType.code;
        this.iGType = iGType.code;
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> map = new HashMap<String, String>();
        addExtras(map, version, profile);
        // Each field is compared with DEFAULT's value, which is also load's fallback for the same
        // key, so a new field needs both sides changed.
        writeValueDiff(map, "IGType", iGType, DEFAULT.getIGType());
        writeValueDiff(map, "IType", iType, DEFAULT.getSize());
        writeValueDiff(map, "PType", pType, DEFAULT.getStyle());
        writeValueDiff(map, "DPGame", dpGame, DEFAULT.isDpGame());
        return ParamsParser.serializeVersion(getFormatVersion(), map, version);
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        setFrom(DEFAULT, false);
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // A newer layout is skipped after its version is recorded.
        if (getFormatVersion() < version)
            return;

        Map<String, String> map = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                pType = readValue(map, "PType", DEFAULT.getStyle(), GameMode.class);
                dpGame = readValue(map, "DPGame", DEFAULT.isDpGame(), Boolean.class);
                // IType and IGType are read back as plain integers, not as LessonMethod values.
                iType = readValue(map, "IType", DEFAULT.getSize(), Integer.class);
                iGType = readValue(map, "IGType", DEFAULT.getIGType(), Integer.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    /* Methods: private */

    void setFrom(ItemParams other, boolean hasNotify) {
        // A null source is ignored; listeners hear of the copy only when hasNotify is true.
        if (other == null)
            return;

        pType = other.getStyle();
        dpGame = other.isDpGame();
        iType = other.getSize();
        iGType = other.getIGType();

        if (hasNotify)
            notifyChanged();
    }

    // Members

    private GameMode pType;
    private boolean dpGame;
    private int iType;
    private int iGType;

    /* Getters & Setters */

    public void setPType(GameMode pType) {
        // Sets the mode without notifying listeners.
        this.pType = pType;
    }

    @Override
    public int getSize() {
        return iType;
    }

    @Override
    public GameMode getStyle() {
        return pType;
    }

    public int getIGType() {
        return iGType;
    }

    public boolean isDpGame() {
        return dpGame;
    }
}
