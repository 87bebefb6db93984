/*
 * Drives one vocabulary row: a top panel with the word, an expandable bottom panel with its
 * summary, play icons with loading spinners, and a pick button. bind makes the holder the listener
 * of a WordAudioItem, whose playback state then comes back through onPlayState. Clicks are routed
 * in onClick to expanding, playback or selection. While audio plays, animatePlayback keeps a fade
 * running on the active icon and stores it in animator, so stopAnimation can cancel it. getView
 * must run before bind, since it inflates the layout and looks up every child view.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.model.Placement;
import com.zenvitor.android.lessons.Checkable;

public class VocabItemHolder extends VocabItemController implements View.OnClickListener, Checkable {
	/**
	 * Package-visible so PickButtonTouchListener can restyle it on touch.
	 */
	ImageView pickButton;
	/**
	 * True between showPlaying and stopAnimation; animatePlayback does nothing while it is false.
	 */
	boolean playing;
	private Context context;
	private View view;
	private ImageView expandIcon;
	private TextView nameView;
	private View topPanel;
	private View bottomPanel;
	private ImageView playTopIcon;
	private ImageView playBottomIcon;
	private View loadTopProgress;
	private View loadBottomProgress;
	private View playTopPanel;
	private View playBottomPanel;
	private TextView summaryView;
	private LinearLayout infoPanel;
	private WordAudioItem item;
	private VocabSelectionListener listener;
	private final int animDuration = 150;
	/**
	 * The current play-icon fade, kept so stopAnimation can cancel it; null when no fade is
	 * running.
	 */
	private AnimatorSet animator;

	public VocabItemHolder(Context context, VocabSelectionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Stores the state in the item so a rebind restores it, then sets the panel background and
	 * arrow. With animate, the bottom panel slides over animDuration (150 ms); otherwise its
	 * visibility simply switches.
	 */
	private void setExpanded(boolean expand, boolean animate) {
		item.expanded = expand;
		if (expand) {
			topPanel.setBackgroundResource(R.drawable.chat_phrase_back_expand);
			expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up_sub));
			if (animate)
				TransitionAnimations.slideOpen(bottomPanel, animDuration);
			else
				bottomPanel.setVisibility(View.VISIBLE);
		} else {
			topPanel.setBackgroundResource(R.drawable.chat_phrase_back);
			expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_down_sub));
			if (animate)
				TransitionAnimations.collapseView(bottomPanel, animDuration);
			else
				bottomPanel.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		expandIcon = (ImageView)view.findViewById(R.id.imgExpandCollapse);
		nameView = (TextView)view.findViewById(R.id.txtName);
		pickButton = (ImageView)view.findViewById(R.id.btnPick);
		playTopIcon = (ImageView)view.findViewById(R.id.imgPlayTop);
		playBottomIcon = (ImageView)view.findViewById(R.id.imgPlayBottom);
		loadTopProgress = view.findViewById(R.id.loadProgressTop);
		loadBottomProgress = view.findViewById(R.id.loadProgressBottom);
		infoPanel = (LinearLayout)view.findViewById(R.id.pnlInfo);
		summaryView = (TextView)view.findViewById(R.id.txtSummary);
		topPanel = view.findViewById(R.id.pnlTop);
		bottomPanel = view.findViewById(R.id.pnlBottom);
		playTopPanel = view.findViewById(R.id.pnlPlayTop);
		playBottomPanel = view.findViewById(R.id.pnlPlayBottom);
	}

	/**
	 * NONE shows the spinners, and PLAYING starts the icon fade. PAUSED only stops the fade and
	 * keeps the current icons, while STOPPED shows play icons. invalidate then redraws the row.
	 */
	private void updatePlayState(PlaybackState playState) {
		switch (playState) {
		case NONE:
			showLoading();
			break;
		case PLAYING:
			showPlaying();
			break;
		case PAUSED:
			stopAnimation();
			break;
		case STOPPED:
			showStopped();
			break;
		}
		getView().invalidate();
	}

	private void setListeners() {
		// Starts as false so the Boolean cast in onClick has a value before updateTexts sets the
		// real one.
		topPanel.setTag(false);
		bottomPanel.setOnClickListener(this);
		summaryView.setOnClickListener(this);
		topPanel.setOnClickListener(this);
		nameView.setOnClickListener(this);
		playTopIcon.setOnClickListener(this);
		pickButton.setOnClickListener(this);
		// The touch listener consumes touches and calls performClick on release, which reaches
		// onClick through the click listener set above.
		pickButton.setOnTouchListener(new PickButtonTouchListener(VocabItemHolder.this));
	}

	/**
	 * Runs only while playing. Forward fades the active icon out and otherwise fades it in, each
	 * over 400 ms, with a callback that holds the direction. The running set is stored for
	 * stopAnimation.
	 */
	final void animatePlayback(boolean forward) {
		if (playing) {
			if (forward)
				animator = TransitionAnimations.loadFadeOutProgress(getActiveIcon(), new ToggleFadeCallback(VocabItemHolder.this, forward));
			else
				animator = TransitionAnimations.loadFadeInProgress(getActiveIcon(), new ToggleFadeCallbackTwo(VocabItemHolder.this, forward));
			animator.setDuration(400);
			animator.start();
		}
	}

	/**
	 * Fills in the name and summary, records whether a summary exists, and shows the play panel on
	 * the side given by the item's placement.
	 */
	private void updateTexts() {
		CharSequence text = item.getMainText();
		CharSequence hint = item.getExtraText();
		// The top panel's tag tells whether there is a summary to expand
		if (TextUtils.isEmpty(hint)) {
			expandIcon.setVisibility(View.INVISIBLE);
			topPanel.setTag(false);
		} else {
			topPanel.setTag(true);
			expandIcon.setVisibility(View.VISIBLE);
			summaryView.setText(hint, TextView.BufferType.SPANNABLE);
		}
		// The local-only entry (the fixed not-in-list text) gets two style spans, bold and italic,
		// which combine.
		if (item.getWordItem().isLocalOnly()) {
			SpannableStringBuilder sb = new SpannableStringBuilder(text);
			sb.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameView.setText(sb);
		} else
			nameView.setText(text, TextView.BufferType.SPANNABLE);
		// BOTTOM and TOP each show one play panel; any other placement hides both. INVISIBLE keeps
		// their layout space, unlike GONE.
		if (item.getPosition() == Placement.BOTTOM) {
			playBottomPanel.setVisibility(View.VISIBLE);
			playTopPanel.setVisibility(View.INVISIBLE);
		} else if (item.getPosition() == Placement.TOP) {
			playBottomPanel.setVisibility(View.INVISIBLE);
			playTopPanel.setVisibility(View.VISIBLE);
		} else {
			playBottomPanel.setVisibility(View.INVISIBLE);
			playTopPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Spinners replace both play icons while the audio loads, and any running fade is stopped.
	 */
	private void showLoading() {
		loadTopProgress.setVisibility(View.VISIBLE);
		loadBottomProgress.setVisibility(View.VISIBLE);
		playTopIcon.setVisibility(View.INVISIBLE);
		playBottomIcon.setVisibility(View.INVISIBLE);
		stopAnimation();
	}

	/**
	 * playing is set before animatePlayback, which would otherwise return at once.
	 */
	private void showPlaying() {
		loadTopProgress.setVisibility(View.INVISIBLE);
		loadBottomProgress.setVisibility(View.INVISIBLE);
		playTopIcon.setVisibility(View.VISIBLE);
		playBottomIcon.setVisibility(View.VISIBLE);
		playTopIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_audio));
		playBottomIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_audio));
		playing = true;
		animatePlayback(true);
	}

	private void showStopped() {
		loadTopProgress.setVisibility(View.INVISIBLE);
		loadBottomProgress.setVisibility(View.INVISIBLE);
		playTopIcon.setVisibility(View.VISIBLE);
		playBottomIcon.setVisibility(View.VISIBLE);
		playTopIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_play));
		playBottomIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_play));
		stopAnimation();
	}

	/**
	 * Returns the bottom icon while the detail panel is open, and the top icon otherwise.
	 */
	final View getActiveIcon() {
		return bottomPanel.getVisibility() == View.VISIBLE ? playBottomIcon : playTopIcon;
	}

	/**
	 * playing is cleared first so no new fade starts. Alpha is reset to 1 because a cancelled fade
	 * can leave an icon partly transparent.
	 */
	private void stopAnimation() {
		playing = false;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		playBottomIcon.setAlpha(1f);
		playTopIcon.setAlpha(1f);
	}

	@Override
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.control_vocabitem, null);
			view.setTag(this);
			findViews();
			setListeners();
		}
		return view;
	}

	@Override
	public void onPlayState(PlaybackState playState) {
		updatePlayState(playState);
	}

	/**
	 * Holders are reused, so the old item drops this listener before the new item gets it.
	 * Expansion is applied without animation, followed by the texts and the current play state.
	 */
	@Override
	public void bind(WordAudioItem item, int position) {
		if (this.item != null)
			this.item.removeListener(VocabItemHolder.this);
		this.item = item;
		this.item.setListener(VocabItemHolder.this);
		setExpanded(this.item.expanded, false);
		updateTexts();
		updatePlayState(this.item.getPlayState());
	}

	@Override
	public void setExpanded(boolean expand) {
		if (expand)
			setExpanded(false, true);
	}

	@Override
	public void setChecked(boolean show) {
		if (show)
			setExpanded(false, true);
	}

	@Override
	public void onClick(View v) {
		// When a summary exists, tapping the top panel or the name toggles the bottom panel. The
		// listener is told the new state before the animation starts.
		if (((Boolean)topPanel.getTag()) && (v.getId() == topPanel.getId() || v.getId() == nameView.getId())) {
			if (bottomPanel.getVisibility() == View.VISIBLE) {
				if (this.listener != null)
					this.listener.onExpandChanged(false);
				setExpanded(false, true);
			} else {
				if (this.listener != null)
					this.listener.onExpandChanged(true);
				setExpanded(true, true);
			}
		} else if (v.getId() == playTopIcon.getId() || v.getId() == bottomPanel.getId() || v.getId() == summaryView.getId() || (!((Boolean)topPanel.getTag()) && (v.getId() == topPanel.getId() || v.getId() == nameView.getId()))) {
			// Taps on the play area, and on the top panel or name when no summary exists, toggle
			// the audio: PLAYING stops and STOPPED plays, while NONE and PAUSED do nothing.
			if (item.getPlayState() == PlaybackState.PLAYING)
				item.stop();
			else if (item.getPlayState() == PlaybackState.STOPPED)
				item.play();
		} else if (v.getId() == pickButton.getId()) {
			// The pick button, also reached through performClick from the touch listener, reports
			// the item to the listener.
			if (this.listener != null)
				this.listener.onVocabSelected(item);
		}
	}
	
}
