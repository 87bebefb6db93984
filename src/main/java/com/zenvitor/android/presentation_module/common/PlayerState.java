/*
 * Mutable set of player flags and numbers that is passed around by reference. PlayerViewRegistry
 * gives the instance it currently holds to each view it creates, so views made while the registry
 * holds one instance share it and see each other's changes. Numeric fields start at 0 and booleans
 * at false. flag, mode, layout, controls and viewInfo stay null until their setters run. Setters
 * store values as given with no range checks.
 */
package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.PresentationMode;
import com.zenvitor.android.model.SwipeType;
import com.zenvitor.android.model.TransitionEffect;
import com.zenvitor.android.presentation_module.PlayMode;

public class PlayerState {
    private boolean enabled;            //Доступна ли для тач событий
    private boolean repeat;             //Повторять?
    private boolean skipped;            //Пропосить?
    private boolean finished;           //Завершнено?
    private boolean locked;             //Заблоировано?
    /**
     * Boxed, so getFlag returns null until setFlag is called, a third state beside true and false.
     * Callers that unbox it must check for null first.
     */
    private Boolean flag;
    private boolean muted;
    private boolean ended;              //Завершен
    private boolean loaded;
    private int frameCount;
    /**
     * Stored as given; nothing here keeps it within duration.
     */
    private int position;               //Текущий позиция (перемотка)
    private int duration;               //Продолжительность
    /**
     * Unlike PlayRequest, which starts at PlayMode.DEFAULT, this stays null until setMode.
     */
    private PlayMode mode;              //Режим игры
    private PresentationMode layout;
    private TransitionEffect controls;  //Доступные контролы
    private SwipeType viewInfo;         //Информация об отображении

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(PlayMode mode) {
        this.mode = mode;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setControls(TransitionEffect controls) {
        this.controls = controls;
    }

    public void setLayout(PresentationMode layout) {
        this.layout = layout;
    }

    public void setViewInfo(SwipeType viewInfo) {
        this.viewInfo = viewInfo;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public SwipeType getViewInfo() {
        return viewInfo;
    }

    public PlayMode getMode() {
        return mode;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public TransitionEffect getControls() {
        return controls;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isEnded() {
        return ended;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
