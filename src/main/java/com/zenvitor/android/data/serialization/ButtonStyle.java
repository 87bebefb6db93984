/*
 * Holds a button setting's options (on or off, type, size, color, extra click, auto start, media,
 * movement and delay) and converts them to versioned key-value text and back. serialize compares
 * each scalar with DEFAULT through writeValueDiff and always nests the color one level deeper.
 * load reads the same keys and falls back to DEFAULT for each missing one. copyFrom writes through
 * the setters and copies the color into the existing ColorParams. copyFromAndRefresh assigns
 * fields directly, builds a new ColorParams bound to this listener and notifies only on request;
 * reset uses it without notifying.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.Choice;
import com.zenvitor.android.model.DefaultMode;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.SizeLevel;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.PullToRefreshSettings;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ButtonStyle extends Setting implements PullToRefreshSettings {

    private static final ParamsParser PARSER = new ParamsParser(":", "|");

    private boolean on;
    private DefaultMode type;
    private SizeLevel size;
    /**
     * Null after the public constructor until load finds a "Clr" key or copyFromAndRefresh builds
     * one. copyFrom calls into it, so it must be set first.
     */
    private ColorParams color;
    private int autoDelay;
    private boolean xtrClck;
    private boolean autoStart;
    private boolean showForMedia;
    private Choice movement = Choice.AUTO;

    /**
     * Reference values for serialization and reset: on, DEFAULT type, SIZE_8, extra click and auto
     * start on, media off, AUTO movement, zero delay, and the shared ColorParams.BLACK as color.
     */
    public static final ButtonStyle DEFAULT = new ButtonStyle(true, DefaultMode.DEFAULT, SizeLevel.SIZE_8, true, true, false, Choice.AUTO, 0);

    public static ButtonStyle create(ValueSetter listener) {
        return create(listener, "");
    }

    public static ButtonStyle create(ValueSetter listener, String name){
        ButtonStyle obj = new ButtonStyle();
        return attachNamed(obj, listener, name);
    }

    public ButtonStyle() { }

    /**
     * Used only to build DEFAULT; the color is always ColorParams.BLACK, whatever the other
     * arguments are.
     */
    private ButtonStyle(boolean on, DefaultMode type, SizeLevel size,
                       boolean xtrClck, boolean autoStart, boolean showForMedia, Choice movement, int autoDelay) {
        this.on = on;
        this.type = type;
        this.size = size;
        this.color = ColorParams.BLACK;
        this.xtrClck = xtrClck;
        this.autoStart = autoStart;
        this.showForMedia = showForMedia;
        this.movement = movement;
        this.autoDelay = autoDelay;
    }

    public int getVersion(){
        return 1;
    }

    @Override
    public String serialize(int level, DisplayMode dmode) {
        Map<String, String> items = new HashMap<String, String>();
        addExtras(items, level, dmode);
        // Each call passes the DEFAULT value next to the current one so the helper can compare
        // them. The key names must match those read in load.
        writeValueDiff(items, "State", isOn(), DEFAULT.isOn());
        writeValueDiff(items, "Type", getType(), DEFAULT.getType());
        writeValueDiff(items, "Size", getSize(), DEFAULT.getSize());
        // The color is written unconditionally and serialized one generation deeper than this
        // object, so its text nests inside this map.
        items.put("Clr", color.serialize(level + 1, dmode));
        writeValueDiff(items, "ExtClk", isXtrClck(), DEFAULT.isXtrClck());
        writeValueDiff(items, "AtSt", isAutoStart(), DEFAULT.isAutoStart());
        writeValueDiff(items, "ForPic", isShowForMedia(), DEFAULT.isShowForMedia());
        writeValueDiff(items, "Movement", getMovement(), DEFAULT.getMovement());
        writeValueDiff(items, "Delay", getAutoDelay(), DEFAULT.getAutoDelay());
        return ParamsParser.serializeVersion(getVersion(), items, level);
    }

    @Override
    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public void setType(DefaultMode type) {
        this.type = type;
    }

    @Override
    public DefaultMode getType() {
        return type;
    }

    @Override
    public void setSize(SizeLevel size) {
        this.size = size;
    }

    @Override
    public SizeLevel getSize() {
        return size;
    }

    public ColorParams getColor() {
        return color;
    }

    @Override
    public ColorValue getClr() {
        return getColor();
    }

    @Override
    public void setXtrClck(boolean isXtrClck) {
        this.xtrClck = isXtrClck;
    }

    @Override
    public boolean isXtrClck() {
        return xtrClck;
    }

    @Override
    public void setAutoStart(boolean value) {
        this.autoStart = value;
    }

    @Override
    public boolean isAutoStart() {
        return autoStart;
    }

    @Override
    public void setShowForMedia(boolean value) {
        this.showForMedia = value;
    }

    @Override
    public boolean isShowForMedia() {
        return showForMedia;
    }

    @Override
    public Choice getMovement() {
        return movement;
    }

    @Override
    public void setMovement(Choice movement) {
        this.movement = movement;
    }

    @Override
    public void setAutoDelay(int value) {
        this.autoDelay = value;
    }

    @Override
    public int getAutoDelay() {
        return autoDelay;
    }

    @Override
    public void copyFrom(PullToRefreshSettings source) {
        if (source == null)
            return;

        setOn(source.isOn());
        setType(source.getType());
        setSize(source.getSize());
        // The color is the only member copied in place, which keeps this object's ColorParams
        // instance.
        getColor().copyFrom(source.getClr());
        setXtrClck(source.isXtrClck());
        setAutoStart(source.isAutoStart());
        setShowForMedia(source.isShowForMedia());
        setMovement(source.getMovement());
        setAutoDelay(source.getAutoDelay());
    }

    /**
     * Bypasses the setters. When isRefresh is false, as reset passes it, no change notification is
     * sent.
     */
    public void copyFromAndRefresh(PullToRefreshSettings source, boolean isRefresh) {
        if (source == null)
            return;

        on = source.isOn();
        type = source.getType();
        size = source.getSize();
        // Builds a new ColorParams from the source's rgb and palette, bound to this object's
        // listener, so reset does not hand out DEFAULT's ColorParams.BLACK object itself.
        color = ColorParams.create(getListener(), source.getClr().getRgb(), source.getClr().getPalette());
        xtrClck = source.isXtrClck();
        autoStart = source.isAutoStart();
        showForMedia = source.isShowForMedia();
        movement = source.getMovement();
        autoDelay = source.getAutoDelay();
        if (isRefresh)
            notifyChanged();
    }

    @Override
    protected void load(String src) {

        int level = getCodec().parseGeneration(src);
        setLevel(level);
        if (getVersion() < level)
            return;
        Map<String, String> data = getCodec().parseParams(src);

        // Only generation 1 is understood; any other level, such as 0, leaves the fields
        // unchanged.
        switch (level) {
            case 1:
                // Each missing key falls back to the matching DEFAULT value, not to the current
                // field.
                on = readValue(data, "State", DEFAULT.isOn(), Boolean.class);
                type = readValue(data, "Type", DEFAULT.getType(), DefaultMode.class);
                size = readValue(data, "Size", DEFAULT.getSize(), SizeLevel.class);
                // Without a "Clr" key the current color stays; for an object made by the public
                // constructor, that color is null.
                if (data.containsKey("Clr"))
                    color = ColorParams.create(getListener(), data.get("Clr"));
                xtrClck = readValue(data, "ExtClk", DEFAULT.isXtrClck(), Boolean.class);
                autoStart = readValue(data, "AtSt", DEFAULT.isAutoStart(), Boolean.class);
                showForMedia = readValue(data, "ForPic", DEFAULT.isShowForMedia(), Boolean.class);
                movement = readValue(data, "Movement", DEFAULT.getMovement(), Choice.class);
                autoDelay = readValue(data, "Delay", DEFAULT.getAutoDelay(), Integer.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return PARSER;
    }

    @Override
    protected void reset() {
        // Restores every field from DEFAULT without notifying listeners.
        copyFromAndRefresh(DEFAULT, false);
    }
}
