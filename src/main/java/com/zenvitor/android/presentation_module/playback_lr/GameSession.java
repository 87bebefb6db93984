/*
 * Groups a game's frame pages under one page that also carries game-level text, options and
 * settings. Each item that is added, replaced or selected gets the session's playback state
 * through applyItemState, which uses the TransitionInfo at the item's position when one exists.
 * That state is copied once, at that moment. So volume, font, indices, offsets, provider, type
 * flags and frameInfos must be set before items are placed. getSubtitles joins the session's own
 * texts with those of the selected item, and getSourceInfo reports GAME.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.data.serialization.CounterRecord;
import com.zenvitor.android.settings.PlaybackMode;

import java.util.ArrayList;
import java.util.List;

public class GameSession extends FramePage {
    /**
     * Items in position order. An item's position also picks which frameInfos entry it gets when
     * applyItemState runs.
     */
    private final List<FramePage> items = new ArrayList<FramePage>();
    private boolean showAnswer;
    private boolean showHint;
    private String caption;
    private String[] options;

    private int index;
    private FramePage selectedItem;
    private String subtitle;
    private boolean looping;
    private String[] titles;
    private PlaybackMode leftSource;
    private PlaybackMode rightSource;
    private boolean autoAdvance;
    private Level progressTracker;
    private final WordGame host;
    private final CounterRecord gameService;
    private final int playerId;
    /**
     * Per-position offsets: entry i applies to the item at position i, and any position past the
     * end of this list uses the session's own offsets.
     */
    private List<TransitionInfo> frameInfos;

    public GameSession(int playerId, WordGame host, CounterRecord gameService) {
        super();
        this.host = host;
        this.gameService = gameService;
        this.playerId = playerId;
    }

    // Copies the session's playback state onto the item; per-position offsets win over the session's own.
    private void applyItemState(FramePage instance, int index) {
        instance.setVolume(getVolume());
        instance.setFontName(getFontName());
        instance.setStartIndex(getStartIndex());
        instance.setEndIndex(getEndIndex());
        // The entry's duration field becomes the item's end offset. Items already placed keep the
        // values they were given, so later changes to the session or to this list never reach
        // them.
        if (frameInfos != null && index < frameInfos.size()) {
            TransitionInfo data = frameInfos.get(index);
            instance.setStartOffset(data.startOffset);
            instance.setEndOffset(data.duration);
        } else {
            instance.setStartOffset(getStartOffset());
            instance.setEndOffset(getEndOffset());
        }
        instance.setProvider(getProvider());
        instance.setTypeFlags(getTypeFlags());
    }

    public void setLeftSource(PlaybackMode value) {
        leftSource = value;
    }

    public void setProgressTracker(Level value) {
        progressTracker = value;
    }

    public void addItem(FramePage instance) {
        // The new item's position is the list size before adding. For example, the first item gets
        // position 0 and so takes frameInfos entry 0.
        int index = items.size();
        applyItemState(instance, index);
        items.add(instance);
    }

    public void setItemAt(FramePage instance, int index) {
        // State is applied before the replace. An out-of-range index therefore still alters the
        // instance before items.set throws IndexOutOfBoundsException.
        applyItemState(instance, index);
        items.set(index, instance);
    }

    public void setFrameInfos(List<TransitionInfo> infos) {
        frameInfos = infos;
    }

    public void setTitles(String[] value) {
        titles = value;
    }

    public void setRightSource(PlaybackMode src) {
        this.rightSource = src;
    }

    public void selectItem(FramePage instance) {
        // Falls back to the first position when no item matches.
        int index = 0;
        for (int i = 0; i < items.size(); ++i) {
            FramePage inst = items.get(i);
            // Items are matched by level, and only the first match counts. For example, with items
            // at levels 7, 9 and 4, an instance of level 9 gets position 1 and so frameInfos entry
            // 1.
            if (inst.getLevel() == instance.getLevel()) {
                index = i;
                break;
            }
        }
        applyItemState(instance, index);
        // The selected instance is kept on its own and is not put into items.
        selectedItem = instance;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLooping(boolean value) {
        looping = value;
    }

    public void setOptions(String[] value) {
        options = value;
    }

    public void setCaption(String value) {
        caption = value;
    }

    public void setShowHint(boolean value) {
        showHint = value;
    }

    public void setShowAnswer(boolean value) {
        showAnswer = value;
    }

    public void setIndex(int value) {
        index = value;
    }

    public FramePage getItemAt(int index) {
        // Any position out of range, negative ones included, gives null rather than throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setAutoAdvance(boolean value) {
        autoAdvance = value;
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.GAME;
    }

    @Override
    public ArrayList<String> getSubtitles() {
        // The result comes in this order: the base subtitles, each title, the caption, the
        // subtitle, then the selected item's own subtitles. Any null part is skipped.
        ArrayList<String> lst = super.getSubtitles();
        if (titles != null)
            for (String st : titles)
                lst.add(st);
        if (caption != null)
            lst.add(caption);
        if (subtitle != null)
            lst.add(subtitle);
        if (selectedItem != null)
            lst.addAll(selectedItem.getSubtitles());
        return lst;
    }

    public List<FramePage> getItems() {
        // This returns the live list, so items added through it skip applyItemState.
        return items;
    }

    public boolean isLooping() {
        return looping;
    }

    public int getIndex() {
        return index;
    }

    public FramePage getSelectedItem() {
        return selectedItem;
    }

    public String getCaption() {
        return caption;
    }

    public String[] getOptions() {
        return options;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String[] getTitles() {
        return titles;
    }

    public Level getProgressTracker() {
        return progressTracker;
    }

    public WordGame getHost() {
        return host;
    }

    public CounterRecord getGameService() {
        return gameService;
    }
}
