/*
 * Status indicator for a chat message: a sprite animation for sending in progress, or an image
 * such as a check, unread dot or alert. setState picks the view from the message's asset state,
 * and then from its delivery state. While a message is being sent, timing relative to its creation
 * decides between a brief sent check and the spinner, and the sentShown and progressShown flags on
 * the model record which one has been shown. Drawables come from a static cache of soft references
 * shared by all instances.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ChatCellState extends LinearLayout {

	/**
	 * Keyed by drawable resource id. Soft references let the garbage collector drop entries under
	 * memory pressure, and getCachedDrawable reloads them.
	 */
	private static final Map<Integer, SoftReference<Drawable>> drawableCache = new HashMap<Integer, SoftReference<Drawable>>();

	ControlSpriteAnimator progressAnimator;
	ImageView statusImage;
	private boolean incoming;
	
	public ChatCellState(Context context) {
		this(context, null);
	}

	public ChatCellState(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ChatCellState(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	
	//////				UI						//////

	private void initViews() {
		setOrientation(HORIZONTAL);
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		progressAnimator = new ControlSpriteAnimator(getContext());
		progressAnimator.setProgressStyle(progressAnimator.createStyle(SpriteState.SENDING));
		addView(progressAnimator, params);
	
		statusImage = new ImageView(getContext());
		statusImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(statusImage, params);

		statusImage.setVisibility(View.GONE);
		progressAnimator.setVisibility(View.GONE);
	}

	/**
	 * Within 5000 ms of creation, and before the spinner has been shown, the sent check is shown
	 * and a recheck is posted for the remaining time. For example, 1200 ms elapsed gives a 3800 ms
	 * delay, clamped to 1 to 5000 ms. Otherwise the progress flag is set and the spinner starts;
	 * from then on the spinner is always chosen.
	 */
	final void updateSendProgress(long ticksElapsed, ItemBase model) {
		if (ticksElapsed < 5000L && !model.isProgressShown()) {            		
			model.setSentShown(true);
			showSentCheck();
			long ticksRemain = (5000L - ticksElapsed);
			if (ticksRemain <= 0)
				ticksRemain = 1L;
			else if (ticksRemain >= 5000L) 
				ticksRemain = 5000L;
			statusImage.postDelayed(new SendProgressUpdater(this, model), ticksRemain);
		} else {
			model.setProgressShown(true);
			setVisibility(true);
			statusImage.setVisibility(View.GONE);
			progressAnimator.setVisibility(View.VISIBLE);
			progressAnimator.start();
		}
	}
	
	private void showSentCheck() {
		setVisibility(true);
		progressAnimator.setVisibility(View.GONE);
		progressAnimator.stop();
		statusImage.setVisibility(View.VISIBLE);
		statusImage.setImageDrawable(getCachedDrawable(R.drawable.ic_chat_check_sent));
	}
	
	/**
	 * Changes the container only for incoming cells; outgoing cells keep their current visibility.
	 */
	void setVisibility(boolean value) {
		if (incoming)
			setVisibility(value ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns null for -1. An entry is reloaded from the app's resources when it is missing or its
	 * reference has been cleared.
	 */
	public Drawable getCachedDrawable(int res) {
		if (res == -1)
			return null;
		if (!drawableCache.containsKey(res) ||
			drawableCache.get(res).get() == null) { 
			drawableCache.put(res, new SoftReference<Drawable>(
					AppUtils.getContext().getResources().getDrawable(res)));			
		}
		return drawableCache.get(res).get();
	}
	
	
	//////			Public Logic				//////
	
	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
		setVisibility(false);
	}

	/**
	 * A REPEAT asset state overrides every delivery state and shows the alert image. That image is
	 * loaded directly rather than through the cache.
	 */
	public void setState(ItemBase model) {
		ItemState assetState = model.getAssetState();		
		if (assetState == ItemState.REPEAT) {			
			setVisibility(true);
			progressAnimator.setVisibility(View.GONE);
			progressAnimator.stop();
			statusImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_alert_close));
			statusImage.setVisibility(View.VISIBLE);
			return;
		}
		
		
		switch (model.getDeliveryState()) {
			case NONE:
			case AUDIO_PLAYED:
				setVisibility(false);
				statusImage.setImageDrawable(null);
				statusImage.setVisibility(View.GONE);
				progressAnimator.setVisibility(View.GONE);
				progressAnimator.stop();
				break;
			case AUDIO_NEW:
				// The unread mark appears only while the asset is NONE or NORMAL; other asset
				// states hide the container.
				if (assetState == ItemState.NONE || assetState == ItemState.NORMAL) {
					setVisibility(true);
					progressAnimator.setVisibility(View.GONE);
					progressAnimator.stop();
					statusImage.setVisibility(View.VISIBLE);
					statusImage.setImageDrawable(getCachedDrawable(R.drawable.ic_chat_unread));
				} else {
					setVisibility(false);
				}
				break;
			case SEND_PROGRESS:
				// progress
				statusImage.setImageDrawable(null);
				// Both views are cleared first so the branches below start from a blank indicator.
				progressAnimator.setVisibility(View.GONE);
				progressAnimator.stop();

				long ts_created = model.getDate().getTime();
				long ticksElapsed = System.currentTimeMillis() - ts_created;
				// If the message was created less than 100 ms ago and nothing has been shown yet,
				// the decision waits 100 ms. For example, a message created 40 ms ago is checked
				// again by ChatCellTimeUpdater.
				if ((ticksElapsed >= 100) || model.isSentShown() || model.isProgressShown()) {
					updateSendProgress(ticksElapsed, model);             		
				} else {
					statusImage.postDelayed(new ChatCellTimeUpdater(this, model), 100L);
				}                                                
				break;
			case NOT_DELIVERED:
				setVisibility(true);
				progressAnimator.setVisibility(View.GONE);
				progressAnimator.stop();
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageDrawable(getCachedDrawable(R.drawable.ic_chat_check));
				break;
			case SENT:
				showSentCheck();
				break;				
			case READ:
				setVisibility(true);
				progressAnimator.setVisibility(View.GONE);
				progressAnimator.stop();
				statusImage.setVisibility(View.VISIBLE);
				statusImage.setImageDrawable(getCachedDrawable(R.drawable.ic_chat_check_delivered));
				break;
				
		}
	}
}
