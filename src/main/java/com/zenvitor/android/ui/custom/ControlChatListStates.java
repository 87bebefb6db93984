/*
 * Banner above the chat list that shows nothing, a loading message, or an error with a retry
 * button and an automatic reconnect countdown. setState rebuilds the children for the chosen
 * state. In ERROR, updateCountdown reschedules itself every 500 ms through the handler until the
 * retry delay passes, then tells the listener to hide the banner. The retry count and the
 * countdown start time are saved to preferences and read back on inflation, so the countdown
 * continues after the view is recreated.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.config.AppPreferences;

public class ControlChatListStates extends LinearLayout implements View.OnClickListener {

	private LoadingState state = LoadingState.HIDDEN;
	private VisibilityListener listener;
	/**
	 * Created on the constructing thread, so ticks run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private Runnable reconnectTicker = new ChatListStatesUpdater(this);
	
	private long retryDelayMs;
	private int retryCount;
	/**
	 * 0 means no countdown is running; the next ERROR tick starts one.
	 */
	private long errorStartTime;

	public ControlChatListStates(Context context) {
		super(context);
	}

	public ControlChatListStates(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlChatListStates(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each case removes the old children before adding new ones, so states never stack up.
	 */
	private void applyState(LoadingState value) {
		switch(value) {
		case HIDDEN:
			removeAllViews();
			setVisibility(View.GONE);
			break;
		case LOADING:
			removeAllViews();
			setVisibility(View.VISIBLE);
			this.setBackgroundResource(R.drawable.skin_chat_panel_state_loading);
			LayoutInflater infl11 = LayoutInflater.from(getContext());
			View stateLoading = infl11.inflate(R.layout.layout_chatstateloading, null);
			((TextView)stateLoading.findViewById(R.id.txt)).setText(getContext().getString(R.string.loading));
			addView(stateLoading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			break;
		case ERROR:
			removeAllViews();
			setVisibility(View.VISIBLE);
			this.setBackgroundResource(R.drawable.skin_chat_panel_state_error);
			LayoutInflater infl = LayoutInflater.from(getContext());
			View stateError = infl.inflate(R.layout.layout_chatstateerror, null);
			stateError.findViewById(R.id.btnRetry).setOnClickListener(this);
			addView(stateError, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			updateCountdown();
			break;
		default:
			break;
		}
	}

	final void updateCountdown() {
		// Removing pending ticks first ensures at most one tick is ever queued.
		handler.removeCallbacks(reconnectTicker);
		if (state == LoadingState.ERROR) {
			if (errorStartTime == 0) {
				errorStartTime = System.currentTimeMillis();
				AppPreferences.instance.getSettings().setChatStartAutoReconnectingTime(errorStartTime);
			}
			// The delay grows 10 s per past retry and caps at 60 s: count 0 gives 10 s, 2 gives 30
			// s, and 5 or more give 60 s.
			retryDelayMs = (10L + 10L * retryCount) * 1000L;
			if (retryDelayMs > 60000L)
				retryDelayMs = 60000L;
			long diff = System.currentTimeMillis() - errorStartTime;
			// When the delay has elapsed, the start time is reset and the count goes up, so the
			// next error waits longer.
			if (diff >= retryDelayMs) {
				// Retry
				errorStartTime = 0L;
				++retryCount;
				AppPreferences.instance.getSettings().setChatStartAutoReconnectingTime(errorStartTime);
				AppPreferences.instance.getSettings().setChatReconnectingAttempt(retryCount);
				if (listener != null)
					listener.onHide();				
			} else {
				// Prepare next tick
				View txtReconnecting = findViewById(R.id.txtReconnecting);
				// The remaining time is shown in whole seconds: a 20000 ms delay with 7300 ms
				// elapsed shows 12.
				if (txtReconnecting != null)
					((TextView)txtReconnecting).setText(String.format(getContext().getString(R.string.reconnecting_in_secconds), (int)((retryDelayMs - diff) / 1000L)));				
				handler.postDelayed(reconnectTicker, 500L);
			}
		}
	}
	
	/**
	 * Clears both the in-memory and the saved values so the next error starts again from a 10 s
	 * delay.
	 */
	public void resetRetry() {
		handler.removeCallbacks(reconnectTicker);
		retryCount = 0;
		AppPreferences.instance.getSettings().setChatReconnectingAttempt(retryCount);
		errorStartTime = 0;
		AppPreferences.instance.getSettings().setChatStartAutoReconnectingTime(errorStartTime);
	}

	/**
	 * A manual retry resets the back-off before asking the listener to show the list.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRetry) {
			resetRetry();
			if (listener != null)
				listener.onShow();
		}
	}

	/**
	 * Saved progress is restored before the state is applied, so an ERROR countdown continues from
	 * its saved start time.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		retryCount = AppPreferences.instance.getSettings().getChatReconnectingAttempt();
		errorStartTime = AppPreferences.instance.getSettings().getChatStartAutoReconnectingTime();
		setState(state);		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateCountdown();
	}

	/**
	 * Pending ticks are dropped so no countdown runs while the view is off screen; reattaching
	 * resumes it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(reconnectTicker);
		super.onDetachedFromWindow();
	}

	public void setListener(VisibilityListener value) {
		listener = value;
	}
	
	/**
	 * The state is applied even when it has not changed, so the same value rebuilds the children
	 * and, for ERROR, restarts the ticking.
	 */
	public void setState(LoadingState value) {
		if (state != value) {
			state = value;
		}
		applyState(value);
	}
}
