/*
 * An IntentService that builds playback frames. A "GenerateFrames" intent sets the current mode
 * from its FrameGenerationIntent and passes the intent to that mode's page source. Each mode's
 * source is created on first use and kept in a map. The public accessors, reached through the
 * static instance or the PlaybackBinder, pass their call to the source of the current mode. When
 * the mode is NONE, they return null, an empty list, 0 or false. The mode and the map are guarded
 * by the service's own monitor, which onHandleIntent on the worker thread shares with the
 * accessors.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.presentation_module.PlaybackType;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFrameBuilder extends IntentService {
	/**
	 * Set in onCreate, so it is null until the service has been created.
	 */
	public static ServiceFrameBuilder instance;

	public ServiceFrameBuilder() {
		super("LRFrameBuilderService");
	}

	private PlaybackType mode = PlaybackType.NONE;
	private IBinder binder = new PlaybackBinder(this);
	/**
	 * Keyed by mode. A source made for a mode is kept and reused by every later intent of that
	 * mode.
	 */
	private final Map<PlaybackType, PlaybackPageSource> frameHandlers = new HashMap<PlaybackType, PlaybackPageSource>();

	/**
	 * Synchronized on the service, so a mode change in onHandleIntent and a lookup here cannot
	 * interleave.
	 */
	private synchronized PlaybackPageSource resolveHandler() {
		if (mode == PlaybackType.NONE)
			return null;
		if (!frameHandlers.containsKey(mode)) {
			PlaybackPageSource handler;
			switch (mode) {
				case GAME:
					handler = new GameFrameBuilder(this);
					break;
				case GAME_QUIZ:
					handler = new QuizFrameBuilder(this);
					break;
				// Every mode except GAME and GAME_QUIZ gets a RegularFrameBuilder, but each mode still
				// gets its own instance.
				default:
					handler = new RegularFrameBuilder(this);
					break;
			}
			frameHandlers.put(mode, handler);
		}
		return frameHandlers.get(mode);
	}

	public PlayPage getFrameAt(int num) {
		PlaybackPageSource fpr = resolveHandler();
		return fpr != null ? fpr.getItem(num) : null;

	}

	public List<PlayPage> getFrames() {
		PlaybackPageSource fpr = resolveHandler();
		// A new empty list is returned when no mode is set, never null.
		return fpr != null ? fpr.getItems() : new ArrayList<PlayPage>();
	}

	public boolean hasFrames() {
		PlaybackPageSource fpr = resolveHandler();
		return fpr != null && fpr.isComplete();
	}

	public void reset() {
		PlaybackPageSource fpr = resolveHandler();
		if (fpr != null)
			fpr.reset();
	}

	public int countFrames() {
		PlaybackPageSource fpr = resolveHandler();
		return fpr != null ? fpr.getCount() : 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with any other action are ignored.
		if ("GenerateFrames".equals(intent.getAction())) {
			PlaybackPageSource handler;
			FrameGenerationIntent fgi;
			synchronized (this) {
				// Both writes happen under the same lock that resolveHandler takes. If the
				// FrameGenerationIntent constructor throws, the mode is left as NONE.
				mode = PlaybackType.NONE;
				fgi = new FrameGenerationIntent(intent);
				mode = fgi.getType();
				handler = resolveHandler();
			}
			// addAnswer runs outside the lock, so the accessors can reach the same source while it
			// is working.
			if (handler != null)
				handler.addAnswer(fgi);
		}
	}
}
