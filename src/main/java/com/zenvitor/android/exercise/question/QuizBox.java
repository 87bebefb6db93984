/*
 * Holds the settings of a quiz question box (choice display flags, attempt and repeat options, box
 * colors, font, letter case, position and a list of per-entry flags) on top of the shared question
 * settings of the superclass. A single DEFAULTS instance, filled once in the static block, is both
 * the template and the baseline that fillMap falls back to and fillMapWith compares against.
 * fillMap reads a parsed key-value map into the fields, and fillMapWith writes them out under the
 * same keys. onParentChanged copies every field from another holder of the same question type.
 * Entries are stored under numbered keys built by entryKey.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.model.AnswerPermission;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.OrderMode;
import com.zenvitor.android.model.Orientation;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.model.RelativePosition;
import com.zenvitor.android.model.SortOrder;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.data.serialization.FontParams;
import com.zenvitor.android.data.serialization.ObjectSetting;
import com.zenvitor.android.data.serialization.ItemListParams;
import com.zenvitor.android.settings.DateFormatHolder;
import com.zenvitor.android.settings.ValueSetter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class QuizBox extends QuestionSettings<QuizBox> implements ExtendedQuestionConfig {
    private BitFlags choiceSlide;
    private int choicesShowDelay;
    private BitFlags choiceSubtitle;
    private BitFlags choiceAudio;
    private boolean questionAllowRepeat;
    private int questionAttempts;
    private RelativePosition position;
    private OrderMode playEntriesOrder;
    private ColorParams boxForeColor;
    /**
     * Bit mask of SplitMode flags, built by OR in setDisplayModes and decoded by getModeFlagsEx;
     * it is kept as a raw int so it can be read and written directly as QBoxDispMode.
     */
    private int displayModes;
    private ObjectSetting<FontParams> boxFont;
    private ColorParams boxSplit1;
    private ColorParams boxSplit2;
    private CaseStyle boxLetterCase;
    private int boxFontGroup;
    /**
     * Per-entry flags in stored order, where the list index is the number in the entry's QBPE key;
     * the list can be null, which fillMapWith checks before writing.
     */
    private List<QuizEntry> entries;

    /**
     * Created through the same create path as any instance, with a null ValueSetter, and only then
     * filled by the static block below; the fallbacks in fillMap and the default arguments in
     * fillMapWith all read this one shared object, so changing a value here changes what is
     * assumed on read and compared on write.
     */
    private static final QuizBox DEFAULTS = QuizBox.create(null);

    /**
     * Runs once at class initialization, after DEFAULTS is assigned; each color and font is taken
     * as copy() of the shared constant rather than the constant itself.
     */
    static
    {
        DEFAULTS.setQuestionCount(-1);
        DEFAULTS.setOrderMode(SortOrder.RANDOM);
        DEFAULTS.setChoiceCount(ItemCount.FOUR);
        DEFAULTS.setChoiceDirection(Orientation.HPRIZONTAL);
        DEFAULTS.setLetterCase(CaseStyle.ORIGINAL);
        DEFAULTS.setFont(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
        DEFAULTS.setFontSize(-1);
        DEFAULTS.setBackColor(ColorParams.WHITE.copy());
        DEFAULTS.setForeColor(ColorParams.RED_RANDOM_ONCE.copy());
        DEFAULTS.setGroupFontSize(0);
        DEFAULTS.setTitle("");
        DEFAULTS.setStep(Level.ONE);
        DEFAULTS.setSplit1(ColorParams.RED_RANDOM_ONCE_COPY.copy());
        DEFAULTS.setSplit2(ColorParams.BLUE_RANDOM_ONCE.copy());
        DEFAULTS.setAccentColor(ColorParams.RED_RANDOM_ONCE.copy());
        DEFAULTS.setDefaultLetterCase(CaseStyle.ORIGINAL);
        DEFAULTS.setAccentBackColor(ColorParams.RED_RANDOM_ONCE_COPY.copy());
        DEFAULTS.setAccentTextColor(ColorParams.BLUE_RANDOM_ONCE.copy());
        DEFAULTS.setPrompt(0);
        DEFAULTS.setSecondFontValue(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
        DEFAULTS.setModes(AnswerPermission.ALL.flag);
        DEFAULTS.setDispMode(SplitMode.NORMAL.flag);
        DEFAULTS.setModeFlags(SplitMode.NORMAL.flag);
        DEFAULTS.setBonus(10);
        DEFAULTS.setChoiceSlide(BitFlags.FLAG_1);
        DEFAULTS.setChoiceSubtitle(BitFlags.FLAG_1);
        DEFAULTS.setChoicesShowDelay(0);
        DEFAULTS.setQuestionAllowRepeat(true);
        DEFAULTS.setQuestionAttempts(0);
        DEFAULTS.setChoiceAudio(BitFlags.FLAG_1);
        DEFAULTS.setBoxLetterCase(CaseStyle.ORIGINAL);
        DEFAULTS.setBoxSplit1(ColorParams.RED_RANDOM_ONCE_COPY.copy());
        DEFAULTS.setBoxSplit2(ColorParams.BLUE_RANDOM_ONCE.copy());
        DEFAULTS.setBoxForeColor(ColorParams.RED_RANDOM_ONCE.copy());
        DEFAULTS.setBoxFontGroup(0);
        DEFAULTS.setBoxFont(ObjectSetting.createSpecific(null, FontParams.DEFAULT.copy()));
        DEFAULTS.setPosition(RelativePosition.ABOVE);
        DEFAULTS.setPlayEntriesOrder(OrderMode.RESERVE);
        DEFAULTS.setDisplayModes(SplitMode.NORMAL);

        DEFAULTS.entries = new ArrayList<>();
        DEFAULTS.setMode(new ItemListParams(BitFlags.FLAG_524288));
    }

    public static QuizBox create(ValueSetter vs) {
        return parse(vs, "");
    }

    public static QuizBox parse(ValueSetter vs, String value) {
        return attachNamed(new QuizBox(), vs, value);
    }

    /**
     * Builds the map key for an entry, so index 0 gives QBPE0 and index 12 gives QBPE12; fillMap
     * and fillMapWith both go through it so written keys are found on read.
     */
    private String entryKey(int index) {
        return String.format("%s%d", "QBPE", index);
    }

    /**
     * Supplies the defaults through getQuizDefaults, which a subclass can override; fillMap and
     * fillMapWith still read DEFAULTS directly, so such an override does not change their
     * fallbacks.
     */
    @Override
    protected QuizBox getTemplate() {
        return getQuizDefaults();
    }

    protected QuizBox getQuizDefaults() {
        return DEFAULTS;
    }

    /**
     * Copies every quiz-box field from holder into this instance after super.onParentChanged runs.
     * holder must implement ExtendedQuestionConfig, because it is cast once the type check passes.
     */
    @Override
    public void onParentChanged(DateFormatHolder holder, boolean notify) {
        // Only a holder of the same question type is copied
        if (getFormats() != holder.getFormats())
            return;

        super.onParentChanged(holder, notify);
        ExtendedQuestionConfig config = (ExtendedQuestionConfig)holder;
        // The interface getters map onto differently named fields: getExtraCount is
        // choicesShowDelay, isExtraFlag is questionAllowRepeat, getOrderMode is position,
        // getItemStyle is playEntriesOrder, getSeparatorCount is boxFontGroup and getPromptEx is
        // displayModes.
        setChoicesShowDelay(config.getExtraCount());
        // The BitFlags values are assigned as they are, while the colors, font and entries below
        // are rebuilt so they are tied to this instance's listener.
        choiceAudio = config.getChoiceAudio();
        choiceSlide = config.getChoiceSlide();
        choiceSubtitle = config.getChoiceSubtitle();
        questionAllowRepeat = config.isExtraFlag();
        questionAttempts = config.getQuestionAttempts();
        position = config.getOrderMode();
        playEntriesOrder = config.getItemStyle();
        // Each color is recreated from the holder's RGB and palette with getListener(), so the new
        // object is bound to this instance's listener instead of the holder's.
        boxForeColor = ColorParams.create(getListener(), config.getBoxForeColor().getRgb(), config.getBoxForeColor().getPalette());
        boxSplit1 = ColorParams.create(getListener(), config.getBoxSplit1().getRgb(), config.getBoxSplit1().getPalette());
        boxSplit2 = ColorParams.create(getListener(), config.getBoxSplit2().getRgb(), config.getBoxSplit2().getPalette());
        // The font value is copied and rebound to this listener, then wrapped in a new
        // ObjectSetting that keeps the holder's type, custom type and id.
        FontParams fp = config.getSecondFont().getValue().copy();
        fp.setListener(getListener());
        ObjectSetting f = config.getSecondFont();
        boxFont = ObjectSetting.create(getListener(), f.getType(), f.getCustType(), f.getId(), fp);
        boxLetterCase = config.getLetterCaseEx();
        boxFontGroup = config.getSeparatorCount();
        displayModes = config.getPromptEx();
        // A new list replaces the old one, so any entries held here before are dropped; each
        // holder entry is copied with QuizEntry.copyOf.
        entries = new ArrayList<>();
        for (QuizEntry item : config.getItems()) {
            entries.add(QuizEntry.copyOf(getListener(), item));
        }
    }

    /**
     * Fixed at QUIZ; onParentChanged compares it with the holder's value so that only quiz holders
     * are copied.
     */
    public QuestionType getFormats() {
        return QuestionType.QUIZ;
    }

    /**
     * Reads the quiz-box fields after the superclass reads its own. Only version 1 is handled, and
     * for any other version these fields keep their current values; a missing key falls back to
     * the matching value on DEFAULTS.
     */
    @Override
    protected void fillMap(Map<String, String> m, int version) {
        super.fillMap(m, version);
        switch (version) {
            case 1: {
                choiceSubtitle = BitFlags.of(readValue(m, "ChoiceSubtitle", DEFAULTS.choiceSubtitle.value, Integer.class));
                choiceAudio = BitFlags.of(readValue(m, "ChoiceAudio", DEFAULTS.choiceAudio.value, Integer.class));
                choiceSlide = BitFlags.of(readValue(m, "ChoiceSlide", DEFAULTS.choiceSlide.value, Integer.class));
                choicesShowDelay = readValue(m, "ChoicesShowDelay", DEFAULTS.getExtraCount(), Integer.class);
                questionAllowRepeat = readValue(m, "QuestionAllowRepeat", DEFAULTS.isExtraFlag(), Boolean.class);
                questionAttempts = readValue(m, "QuestionAttempts", DEFAULTS.getQuestionAttempts(), Integer.class);
                // Colors and font are built from the stored text when the key exists; otherwise a
                // copy of a default is used, taken from the accent colors and second font on
                // DEFAULTS.
                boxForeColor = !m.containsKey("QBoxForeClr") ? DEFAULTS.getAccentColor().copy() : ColorParams.create(getListener(), m.get("QBoxForeClr"));
                boxSplit1 = !m.containsKey("QBoxSplit1") ? DEFAULTS.getAccentBackColor().copy() : ColorParams.create(getListener(), m.get("QBoxSplit1"));
                boxSplit2 = !m.containsKey("QBoxSplit2") ? DEFAULTS.getAccentTextColor().copy() : ColorParams.create(getListener(), m.get("QBoxSplit2"));
                boxFont = !m.containsKey("QBoxFont") ? DEFAULTS.getSecondFontValue().copy() : ObjectSetting.createTyped(getListener(), m.get("QBoxFont"), FontParams.class);
                displayModes = readValue(m, "QBoxDispMode", DEFAULTS.displayModes, Integer.class);
                boxLetterCase = readValue(m, "QBoxLCase", DEFAULTS.getDefaultLetterCase(), CaseStyle.class);
                boxFontGroup = readValue(m, "QBoxFontGroup", DEFAULTS.getPrompt(), Integer.class);
                playEntriesOrder = readValue(m, "QBoxPlayEntriesOrder", DEFAULTS.getItemStyle(), OrderMode.class);
                position = readValue(m, "QBoxPosition", DEFAULTS.getOrderMode(), RelativePosition.class);
                entries = new ArrayList<>();
                // Entries are stored under consecutive keys until the first missing one
                String item = null;
                // Example: with QBPE0 and QBPE1 present and QBPE2 absent, two entries load, and a
                // QBPE3 after that gap is never read.
                for (int i = 0; ; i++) {
                    item = entryKey(i);
                    if (!m.containsKey(item))
                        break;
                    entries.add(QuizEntry.parse(getListener(), m.get(item)));
                }
            } break;
        }
    }

    /**
     * Writes the quiz-box fields under the keys fillMap reads; nested colors, font and entries are
     * serialized at version + 1, so version 1 passes 2 to them.
     */
    @Override
    protected void fillMapWith(Map<String, String> m, int version, DisplayMode mode) {
        super.fillMapWith(m, version, mode);
        int nver = version + 1;
        // Each writeValueDiff call gets the same DEFAULTS value that fillMap falls back to for
        // that key, so a value equal to the default reads back the same whether or not it is
        // written.
        writeValueDiff(m, "ChoicesShowDelay", choicesShowDelay, DEFAULTS.getExtraCount());
        writeValueDiff(m, "ChoiceSlide", choiceSlide, DEFAULTS.getChoiceSlide());
        writeValueDiff(m, "ChoiceSubtitle", choiceSubtitle, DEFAULTS.getChoiceSubtitle());
        writeValueDiff(m, "ChoiceAudio", choiceAudio, DEFAULTS.getChoiceAudio());
        writeValueDiff(m, "QuestionAllowRepeat", questionAllowRepeat, DEFAULTS.isExtraFlag());
        writeValueDiff(m, "QuestionAttempts", questionAttempts, DEFAULTS.getQuestionAttempts());
        writeValueDiff(m, "QBoxPosition", position, DEFAULTS.getOrderMode());
        // These four values are written unconditionally and must be non-null, because serialize is
        // called on each.
        m.put("QBoxSplit1", boxSplit1.serialize(nver , mode));
        m.put("QBoxSplit2", boxSplit2.serialize(nver , mode));
        m.put("QBoxFont", boxFont.serialize(nver , mode));
        writeValue(m, "QBoxForeClr", boxForeColor.serialize(nver , mode));
        // QBoxDispMode goes through plain writeValue, so it is written even when it equals the
        // default mask.
        writeValue(m, "QBoxDispMode", displayModes);
        writeValueDiff(m, "QBoxLCase", boxLetterCase, DEFAULTS.getDefaultLetterCase());
        writeValueDiff(m, "QBoxPlayEntriesOrder", playEntriesOrder, DEFAULTS.getItemStyle());
        writeValueDiff(m, "QBoxFontGroup", boxFontGroup, DEFAULTS.getPrompt());
        // Entries are written from index 0 with no gaps, which the read loop in fillMap needs
        // because it stops at the first missing key.
        List<QuizEntry> items = getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                m.put(entryKey(i), items.get(i).serialize(nver, mode));
            }
        }
    }

    @Override
    public BitFlags getChoiceSlide() {
        return choiceSlide;
    }

    @Override
    public BitFlags getChoiceSubtitle() {
        return choiceSubtitle;
    }

    @Override
    public BitFlags getChoiceAudio() {
        return choiceAudio;
    }

    @Override
    public int getExtraCount() {
        return choicesShowDelay;
    }

    @Override
    public boolean isExtraFlag() {
        return questionAllowRepeat;
    }

    @Override
    public int getQuestionAttempts() {
        return questionAttempts;
    }

    @Override
    public ColorParams getBoxForeColor() {
        return boxForeColor;
    }

    protected void setBoxFont(ObjectSetting<FontParams> value) {
        boxFont = value;
    }

    public void setBoxForeColor(ColorParams value) {
        boxForeColor = value;
    }

    public void setBoxSplit1(ColorParams value) {
        boxSplit1 = value;
    }

    @Override
    public ColorParams getBoxSplit1() {
        return boxSplit1;
    }

    @Override
    public ColorParams getBoxSplit2() {
        return boxSplit2;
    }

    public void setBoxSplit2(ColorParams value) {
        boxSplit2 = value;
    }

    @Override
    public CaseStyle getLetterCaseEx() {
        return boxLetterCase;
    }

    /**
     * Derived from displayModes on each call; no separate set is stored.
     */
    @Override
    public EnumSet<SplitMode> getModeFlagsEx() {
        return SplitMode.fromMask(displayModes);
    }

    @Override
    public int getPromptEx() {
        return displayModes;
    }

    @Override
    public RelativePosition getOrderMode() {
        return position;
    }

    @Override
    public OrderMode getItemStyle() {
        return playEntriesOrder;
    }

    @Override
    public int getSeparatorCount() {
        return boxFontGroup;
    }

    @Override
    public ObjectSetting<FontParams> getSecondFont() {
        return boxFont;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are what fillMapWith
     * writes.
     */
    @Override
    public List<QuizEntry> getItems() {
        return entries;
    }

    public void setChoiceSlide(BitFlags value) {
        choiceSlide = value;
    }

    public void setBoxLetterCase(CaseStyle value) {
        boxLetterCase = value;
    }

    public void setPosition(RelativePosition position) {
        this.position = position;
    }

    /**
     * Replaces the mask rather than adding to it: the mask is cleared first, then each mode's flag
     * is ORed in. Passing null or no modes leaves 0, and a repeated mode adds nothing because OR
     * is idempotent.
     */
    public void setDisplayModes(SplitMode... modes) {
        displayModes = 0;
        if (modes == null)
            return;

        for(SplitMode m : modes) {
            displayModes |= m.flag;
        }
    }

    public void setChoicesShowDelay(int value) {
        choicesShowDelay = value;
    }

    public void setChoiceSubtitle(BitFlags value) {
        choiceSubtitle = value;
    }

    public void setChoiceAudio(BitFlags value) {
        choiceAudio = value;
    }

    public void setQuestionAllowRepeat(boolean value) {
        questionAllowRepeat = value;
    }

    public void setQuestionAttempts(int value){
        questionAttempts= value;
    }

    public void setPlayEntriesOrder(OrderMode value) {
        playEntriesOrder = value;
    }

    public void setBoxFontGroup(int value) {
        boxFontGroup = value;
    }

}
