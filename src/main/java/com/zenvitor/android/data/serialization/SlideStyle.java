/*
 * Keeps the slide playback options and converts them to versioned key-value text. These are slide
 * count, word order, rotation, category and processing bit masks, word and audio switches, two
 * background colors and a nested play mode. The picture, video, sound, picture-sound and
 * keep-voice switches are not fields: four private helpers set and test bits for them in
 * categoryMask or processFlags. serialize writes scalars against DEFAULT and nests the colors and
 * play mode one generation deeper. load resets missing nested objects, reads the keys, then
 * applies overrides such as "PicWord" and the forced reduceIfLarge.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ElementFlag;
import com.zenvitor.android.model.WordOrderMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.model.ProcessOption;
import com.zenvitor.android.settings.ColorValue;
import com.zenvitor.android.settings.PlaybackMode;
import com.zenvitor.android.settings.PlaybackSettings;
import com.zenvitor.android.settings.ValueSetter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class SlideStyle extends Setting implements PlaybackSettings {

    private static final ParamsParser PARSER = new ParamsParser(":", "|");

    /**
     * Nested play mode, serialized under "Mode". copyFrom delegates into it, so it must be
     * non-null beforehand.
     */
    private ItemListParams playMode;
    private int slidesCount;
    private WordOrderMode wordsOrder;
    private boolean rotateMedia;
    private boolean wordWithPicture;
    private boolean wordWithVideo;
    private boolean reduceIfLarge;
    private boolean forceAudio;
    private ColorParams backColor;
    private ColorParams backMediaColor;
    /**
     * OR of ElementFlag values, stored whole under "CatFlag". Each allow-switch reads or changes
     * the bits of one flag here.
     */
    private int categoryMask;
    /**
     * OR of ProcessOption flags, stored under "MOpt". KEEP_VOICE is the only option this class
     * handles by name.
     */
    private int processFlags;

    public static final SlideStyle DEFAULT;
    static {
        // DEFAULT uses the entry after ItemListParams.DEFAULT as its play mode, one slide,
        // ACCORDING order, rotation on and all categories. It uses WHITE for both background
        // colors, has forced audio and both word options on, and no processing options.
        DEFAULT = new SlideStyle((ItemListParams) ItemListParams.DEFAULT.getNext(), 1, WordOrderMode.ACCORDING,
                true, EnumSet.of(ElementFlag.ALL_CATEGORIES), ColorParams.WHITE, true, true, true,
                EnumSet.of(ProcessOption.NONE));
    }

    public static SlideStyle create(ValueSetter listener, String name){
        SlideStyle obj = new SlideStyle();
        return attachNamed(obj, listener, name);
    }

    public SlideStyle(){
    }

    private SlideStyle(ItemListParams ip, int slidesCount, WordOrderMode wordsOrder,
                       boolean isRotateMedia, EnumSet<ElementFlag> categories, ColorParams bkgColor,
                       boolean isForceAudio, boolean wordWithPicture, boolean isWordWithVideo,
                       EnumSet<ProcessOption> options) {
        this.playMode = ip;
        this.slidesCount = slidesCount;
        this.wordsOrder = wordsOrder;
        this.rotateMedia = isRotateMedia;
        // Both background fields start as the same ColorParams object; copyFromAndRefresh later
        // gives each its own instance.
        this.backColor = this.backMediaColor = bkgColor;
        this.forceAudio = isForceAudio;
        this.categoryMask = ElementFlag.toMask(categories);
        // reduceIfLarge is not a parameter: every object built here starts with it on.
        this.reduceIfLarge = true;
        this.wordWithPicture = wordWithPicture;
        this.wordWithVideo = isWordWithVideo;
        this.processFlags = ProcessOption.toFlags(options);
    }

    @Override
    public boolean isWordWithPicture() {
        return wordWithPicture;
    }

    @Override
    public boolean isWordWithVideo() {
        return wordWithVideo;
    }

    public int getVersion(){
        return 1;
    }

    @Override
    public String serialize(int level, DisplayMode dmode) {
        // level is raised by one for the nested colors and play mode, while addExtras and the
        // outer version stamp use level - 1, the caller's value. For example, when called with 0,
        // the map is stamped 0 and the nested values 1.
        level++;
        Map<String,String> items = new HashMap<String, String>();
        addExtras(items, level - 1, dmode);
        writeValueDiff(items, "Slides", slidesCount, DEFAULT.getSlidesCount());
        writeValueDiff(items, "Orde", wordsOrder, DEFAULT.getWordsOrder());
        writeValueDiff(items, "Rotate", rotateMedia, DEFAULT.isRotateMedia());
        writeValueDiff(items, "CatFlag", categoryMask, DEFAULT.getCategoryMask());
        writeValueDiff(items, "Force", forceAudio, DEFAULT.isForceAudio());
        writeValueDiff(items, "WordPic", wordWithPicture, DEFAULT.isWordWithPicture());
        writeValueDiff(items, "WordVid", wordWithVideo, DEFAULT.isWordWithVideo());
        writeValueDiff(items, "Reduce", reduceIfLarge, DEFAULT.isReduceIfLarge());
        // processFlags has no public getter, so DEFAULT's field is read directly.
        writeValueDiff(items, "MOpt", processFlags, DEFAULT.processFlags);
        items.put("BColor", backColor.serialize(level, dmode));
        items.put("BMColor", backMediaColor.serialize(level, dmode));
        items.put("Mode", playMode.serialize(level, dmode));
        return ParamsParser.serializeVersion(getVersion(), items, level - 1);
    }

    @Override
    public PlaybackMode getPlayMode() {
        return playMode;
    }

    @Override
    public void setSlidesCount(int count) {
        this.slidesCount = count;
    }

    @Override
    public int getSlidesCount() {
        return slidesCount;
    }

    @Override
    public void setRotateMedia(boolean isRotateMedia) {
        this.rotateMedia = isRotateMedia;
    }

    @Override
    public void setWordsOrder(WordOrderMode wordsOrder) {
        this.wordsOrder = wordsOrder;
    }

    @Override
    public boolean isRotateMedia() {
        return rotateMedia;
    }

    @Override
    public void setAllowPicture(boolean isEnable) {
        setElementFlag(ElementFlag.PICTURE, isEnable);
    }

    @Override
    public boolean isAllowPicture() {
        return hasElementFlag(ElementFlag.PICTURE);
    }

    @Override
    public void setAllowVideo(boolean isEnable) {
        setElementFlag(ElementFlag.VIDEO, isEnable);
    }

    @Override
    public boolean isAllowVideo() {
        return hasElementFlag(ElementFlag.VIDEO);
    }

    public int getCategoryMask() {
        return categoryMask;
    }

    @Override
    public void setAllowSound(boolean isEnable) {
        setElementFlag(ElementFlag.AUDIO_NORMAL, isEnable);
    }

    @Override
    public boolean isAllowSound() {
        return hasElementFlag(ElementFlag.AUDIO_NORMAL);
    }

    @Override
    public void setWordWithPicture(boolean wordWithPicture) {
        this.wordWithPicture = wordWithPicture;
    }

    @Override
    public void setWordWithVideo(boolean value) {
        this.wordWithVideo = value;
    }

    @Override
    public void setAllowPicSound(boolean isEnable) {
        setElementFlag(ElementFlag.PICTURE_AUDIO, isEnable);
    }

    @Override
    public boolean isAllowPicSound() {
        return hasElementFlag(ElementFlag.PICTURE_AUDIO);
    }

    @Override
    public void setForceAudio(boolean value) {
        this.forceAudio = value;
    }

    @Override
    public void setKeepVoice(boolean isEnable) {
        setProcessOption(ProcessOption.KEEP_VOICE, isEnable);
    }

    @Override
    public boolean isKeepVoice() {
        return hasProcessOption(ProcessOption.KEEP_VOICE);
    }

    @Override
    public ColorValue getBackColor() {
        return backColor;
    }

    @Override
    public ColorValue getBackMediaColor() {
        return backMediaColor;
    }

    @Override
    public void setReduceIfLarge(boolean value) {
        this.reduceIfLarge = value;
    }

    @Override
    public boolean isReduceIfLarge() {
        return reduceIfLarge;
    }

    @Override
    public boolean isForceAudio() {
        return forceAudio;
    }

    @Override
    public WordOrderMode getWordsOrder() {
        return wordsOrder;
    }

    /**
     * There is no null check here, so a null source fails at the first line. Only the PICTURE,
     * VIDEO, AUDIO_NORMAL and PICTURE_AUDIO bits and KEEP_VOICE are copied; other bits of both
     * masks keep their current values. The play mode and both colors are copied into this object's
     * existing instances.
     */
    @Override
    public void copyFrom(PlaybackSettings source) {
        getPlayMode().copyFrom(source.getPlayMode());
        setSlidesCount(source.getSlidesCount());
        setWordsOrder(source.getWordsOrder());
        setRotateMedia(source.isRotateMedia());
        setAllowSound(source.isAllowSound());
        setAllowPicSound(source.isAllowPicSound());
        setAllowVideo(source.isAllowVideo());
        setAllowPicture(source.isAllowPicture());
        getBackColor().copyFrom(source.getBackColor());
        getBackMediaColor().copyFrom(source.getBackMediaColor());
        setWordWithPicture(source.isWordWithPicture());
        setWordWithVideo(source.isWordWithVideo());
        setReduceIfLarge(source.isReduceIfLarge());
        setForceAudio(source.isForceAudio());
        setKeepVoice(source.isKeepVoice());
    }

    @Override
    protected void addExtras(Map<String, String> coll, int level, DisplayMode dmode) {
        super.addExtras(coll, level, dmode);

        if (dmode == DisplayMode.FULL) {
            writeValueDiff(coll, "PicWord", isWordWithPicture() && isWordWithVideo(), false);
        }
    }

    void copyFromAndRefresh(PlaybackSettings source, boolean isRefresh) {
        // Only another SlideStyle is accepted, because both masks are read from its fields. Any
        // other source, including null, is ignored silently.
        if (!(source instanceof SlideStyle))
            return;

        slidesCount = source.getSlidesCount();
        wordsOrder = source.getWordsOrder();
        rotateMedia = source.isRotateMedia();
        categoryMask = ((SlideStyle)source).getCategoryMask();
        forceAudio = source.isForceAudio();
        wordWithPicture = source.isWordWithPicture();
        wordWithVideo = source.isWordWithVideo();
        reduceIfLarge = source.isReduceIfLarge();
        processFlags = ((SlideStyle)source).processFlags;
        // Colors are rebuilt from rgb and palette and bound to this listener instead of being
        // shared with the source.
        backColor = ColorParams.create(getListener(), source.getBackColor().getRgb(), source.getBackColor().getPalette());
        backMediaColor = ColorParams.create(getListener(), source.getBackMediaColor().getRgb(), source.getBackMediaColor().getPalette());
        // The play mode is a new ItemListParams for this listener; nothing is read from the
        // source's play mode.
        playMode = ItemListParams.create(getListener());
        if (isRefresh)
            notifyChanged();
    }

    @Override
    protected void load(String src) {

        int level = getCodec().parseGeneration(src);
        setLevel(level);
        // An object from the public constructor has no play mode or background color, so reset
        // first fills every field from DEFAULT. This runs even when the generation is too new to
        // read.
        if (playMode == null || backColor == null)
            reset();
        if (getVersion() < level)
            return;
        Map<String, String> data = getCodec().parseParams(src);

        switch (level) {
            case 1:
                slidesCount = readValue(data, "Slides", DEFAULT.getSlidesCount(), Integer.class);
                wordsOrder = readValue(data, "Orde", DEFAULT.getWordsOrder(), WordOrderMode.class);
                rotateMedia = readValue(data, "Rotate", DEFAULT.isRotateMedia(), Boolean.class);
                categoryMask = readValue(data, "CatFlag", DEFAULT.getCategoryMask(), Integer.class);
                forceAudio = readValue(data, "Force", DEFAULT.isForceAudio(), Boolean.class);
                reduceIfLarge = readValue(data, "Reduce", DEFAULT.isReduceIfLarge(), Boolean.class);
                wordWithPicture = readValue(data, "WordPic", DEFAULT.isWordWithPicture(), Boolean.class);
                wordWithVideo = readValue(data, "WordVid", DEFAULT.isWordWithVideo(), Boolean.class);
                processFlags = readValue(data, "MOpt", DEFAULT.processFlags, Integer.class);

                // "PicWord" sets both word options at once
                if (data.containsKey("PicWord")) {
                    // Read after WordPic and WordVid, so it overrides both. Its fallback is true
                    // rather than a DEFAULT value.
                    wordWithPicture = wordWithVideo = readValue(data, "PicWord", true, Boolean.class);
                }

                // Whatever "Reduce" held, the option ends up on after loading.
                if (reduceIfLarge != true)
                    setReduceIfLarge(true);

                if (data.containsKey("BColor"))
                    backColor = ColorParams.create(getListener(), data.get("BColor"));
                // Unlike "BColor", a missing "BMColor" does not keep the current value; it gets a
                // new copy of DEFAULT's background media color.
                if (data.containsKey("BMColor"))
                    backMediaColor = ColorParams.create(getListener(), data.get("BMColor"));
                else
                    backMediaColor = ColorParams.create(getListener(), DEFAULT.getBackMediaColor().getRgb(),
                            DEFAULT.getBackMediaColor().getPalette());
                // Without "Mode", the play mode left by the constructor or by reset stays.
                if (data.containsKey("Mode"))
                    playMode = ItemListParams.create(getListener(), data.get("Mode"));
                break;
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return PARSER;
    }

    /**
     * Changes processFlags only when the option's bits are not already in the wanted state.
     * Enabling acts unless all bits are set, and disabling acts only when all are set. For
     * example, with flags 0b0101 and an option of 0b0110, enabling gives 0b0111, while disabling
     * leaves 0b0101 because only one of the option's bits was set.
     */
    private void setProcessOption(ProcessOption option, boolean isEnable){
        if (isEnable && (processFlags & option.flag) != option.flag
                || !isEnable && (processFlags & option.flag) == option.flag) {
            if (isEnable)
                processFlags |= option.flag;
            else
                processFlags &= ~option.flag;
        }
    }

    /**
     * Uses the same state check as setProcessOption, applied to categoryMask with ElementFlag
     * values.
     */
    private void setElementFlag(ElementFlag cat, boolean isEnableFlag){
        if (isEnableFlag && (categoryMask & cat.value) != cat.value
                || !isEnableFlag && (categoryMask & cat.value) == cat.value) {
            if (isEnableFlag)
                categoryMask |= cat.value;
            else
                categoryMask &= ~cat.value;
        }
    }

    /**
     * True only when every bit of the option is set, so a partly set multi-bit option reads as
     * off.
     */
    private boolean hasProcessOption(ProcessOption flag) {
        return (processFlags & flag.flag) == flag.flag;
    }

    private boolean hasElementFlag(ElementFlag cat) {
        return (categoryMask & cat.value) == cat.value;
    }

    @Override
    protected void reset(){
        // Resets through copyFromAndRefresh without notifying, so the play mode becomes a new
        // ItemListParams rather than DEFAULT's.
        copyFromAndRefresh(DEFAULT, false);
    }
}
