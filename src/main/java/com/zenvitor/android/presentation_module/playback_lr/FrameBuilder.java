/*
 * Collects generated playback pages in a shared list and reports progress through broadcasts sent
 * from the owning IntentService. Subclasses call startGenerating, add pages with addFrame and end
 * with finishGenerating. "BMGeneratedCache" is sent when the list reaches the subclass batch size
 * or a frame is flagged last, and "BMFinishedGenerate" is sent at the end. Every access to the
 * list is synchronized on the list itself, so other threads see consistent sizes and copies.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.content.Intent;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameBuilder implements PlaybackPageSource {

    private final List<PlayPage> frames = new ArrayList<>();
    private final PlaybackMode store;
    private final IntentService service;
    private boolean ready;
    /**
     * Marked volatile so a change made on the generating thread is visible to readers on other
     * threads.
     */
    private volatile boolean generating;

    protected FrameBuilder(IntentService service, PlaybackMode store) {
        this.store = store;
        this.service = service;
    }

    private void notifyCacheGenerated() {
        AppLog.logMessage("FrameBuilder -> Generated cache frames");
        Intent intent = new Intent("BMGeneratedCache");
        service.sendBroadcast(intent);
    }

    @Override
    public PlayPage getItem(int index) {
        synchronized (frames) {
            if (index < 0 || index >= frames.size())
                throw new IllegalArgumentException();
            return frames.get(index);
        }
    }

    @Override
    public void addAnswer(FrameGenerationIntent answer) {
        clearFrames();
    }

    protected void addFrame(PlayPage frame) {
        addFrame(frame, false);
    }

    /**
     * The batch notice fires only when the size equals the batch size exactly. With a batch of 5
     * it fires on the fifth frame and not again afterwards, unless last is passed.
     */
    protected void addFrame(PlayPage frame, boolean last) {
        synchronized (frames) {
            frames.add(frame);
            // Notify once the first batch is cached, or when forced
            if (frames.size() == getBatchSize() || last)
                notifyCacheGenerated();
        }
    }

    public boolean isReady() {
        return ready;
    }

    protected abstract int getBatchSize();

    protected void startGenerating() {
        generating = true;
    }

    protected void finishGenerating() {
        generating = false;
        Intent intent = new Intent("BMFinishedGenerate");
        service.sendBroadcast(intent);
    }

    @Override
    public boolean isComplete() {
        return generating;
    }

    public void clearFrames() {
        ready = false;
        synchronized (frames) {
            frames.clear();
        }
    }

    @Override
    public List<PlayPage> getItems() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    @Override
    public void reset() {
        // Sets ready, which clearFrames unsets.
        ready = true;
    }

    @Override
    public int getCount() {
        synchronized (frames) {
            return frames.size();
        }
    }
}
