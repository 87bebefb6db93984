/*
 * Drives an audio chat bubble. It aligns the cell, shows duration text, turns taps on the avatar
 * or text into download, start or stop requests to the listener, and animates a progress bar while
 * playback runs. Playback events come in through onChanged from MediaManager, which calls
 * startProgress with the clip length or calls resetPlayback. The animation's finish callback also
 * lands in resetPlayback. The playing flag is set in startProgress and cleared in resetPlayback,
 * and it decides whether the next tap asks to start or to stop.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.media.MediaManager;
import com.zenvitor.android.media.ValueHolder;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.io.File;

public class AudioCellController extends ChatCellController<AudioMessageController> implements View.OnClickListener, ItemChangeListener {

	private ImageView avatarView;
	private ImageView playButton;
	private RelativeLayout actionBar;
	private View progressBackground;
	private View activeActions;
	private View normalActions;
	private TextView actionText;
	private TextView messageText;
	private TextView messageInfo;
	private View translationButton;
	/**
	 * True between startProgress and the next resetPlayback; onClick reads it to choose between a
	 * start request and a stop request.
	 */
	private boolean playing;
	/**
	 * Holds the running progress sweep so resetPlayback can cancel it; it is null when no sweep
	 * runs.
	 */
	private Animation progressAnimation;
	View contentPanel;
	View textPanel;

	public AudioCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener listener, PopupController actions) {
		super(context, cellType, hudPanel, listener, actions);
		// The views must be looked up before applyAlignment, which styles them and attaches click
		// listeners.
		findViews();
		applyAlignment();
	}

	private void applyAlignment() {
		// Only MULTI_TEXT_AUDIO_RIGHT gets right text gravity and the right-hand action bar skin;
		// every other cell type gets the left styling.
		if (cellType == ChatCellType.MULTI_TEXT_AUDIO_RIGHT) {
			messageText.setGravity(Gravity.RIGHT);
			translationButton.setBackgroundResource(R.drawable.skin_msg_btn_pink);
			actionBar.setBackgroundResource(R.drawable.skin_avatar_actionbar_default_right);
		} else {
			messageText.setGravity(Gravity.LEFT);
			translationButton.setBackgroundResource(R.drawable.skin_msg_btn_pink);
			actionBar.setBackgroundResource(R.drawable.skin_avatar_actionbar_default_left);
		}
		
		avatarView.setOnClickListener(this);
		textPanel.setOnClickListener(this);
		
		contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			}
		});
	}

	/**
	 * lLength is the sweep duration in milliseconds, because it is passed straight to
	 * Animation.setDuration.
	 */
	private void startProgress(long lLength) {
		// Clears any earlier sweep first, so two animations never drive the same progress view.
		resetPlayback();
		playing = true;

		// With a length of zero or less, playing stays true but the button and panels keep their
		// reset look and no animation runs, so the next tap sends a stop request.
		if (lLength > 0) {
			playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_free_chat_stop));
			activeActions.setVisibility(View.VISIBLE);
			normalActions.setVisibility(View.INVISIBLE);
			// PlaybackResetListener calls resetPlayback when the sweep finishes, so the cell
			// returns to idle even without a stop event.
			progressAnimation = TransitionAnimations.slideFromLeft(progressBackground, new PlaybackResetListener(this));
			progressAnimation.setDuration(lLength);
			progressAnimation.start();
		}
	}
	
	private void findViews() {
		avatarView = (ImageView)getContentView().findViewById(R.id.imgAvatar);
		playButton = (ImageView)getContentView().findViewById(R.id.imgPlay);
		actionBar = (RelativeLayout)getContentView().findViewById(R.id.actionBar);
		progressBackground = getContentView().findViewById(R.id.pnlBackProgress);
		activeActions = getContentView().findViewById(R.id.pnlActionActive);
		normalActions = getContentView().findViewById(R.id.pnlActionNormal);
		actionText = (TextView)getContentView().findViewById(R.id.txtAction);
		messageText = (TextView)getContentView().findViewById(R.id.txtMessageText);
		messageInfo = (TextView)getContentView().findViewById(R.id.txtMessageInfo);
		translationButton = getContentView().findViewById(R.id.btnMessageTranslation);
		contentPanel = getContentView().findViewById(R.id.pnlMessageContent);
		textPanel = getContentView().findViewById(R.id.pnlMessageText);
	}

	/**
	 * Package-visible so PlaybackResetListener can call it. Repeated calls are harmless, since it
	 * only cancels an animation that exists.
	 */
	final void resetPlayback() {
		if (progressAnimation != null) {
			progressAnimation.cancel();
			progressAnimation = null;
		}
		playing = false;
		playButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_play));
		activeActions.setVisibility(View.INVISIBLE);
		normalActions.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected int getGravity(ChatCellType cellType) {
		return cellType == ChatCellType.MULTI_TEXT_AUDIO_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int i4Indent) {
		return cellType == ChatCellType.MULTI_TEXT_AUDIO_RIGHT ? 
				new Pair<Integer, Integer>((int)getContext().getResources().getDimension(R.dimen.i6_indent), i4Indent) 
				: 
				new Pair<Integer, Integer>(i4Indent, (int)getContext().getResources().getDimension(R.dimen.i8_indent));
	}

	@Override
	protected void bindModel(AudioMessageController item) {
		// Rebinding a reused cell stops any sweep left over from the previous message.
		resetPlayback();
		playing = false;
		messageText.setText(item.getDurationText());
		messageInfo.setText(item.getDebugInfo());
	}

	@Override
	public void onChanged(Object source, int eventId, Object value) {
		// Only events whose source class is exactly MediaManager are handled; an instance of a
		// subclass would fail this comparison.
		if (source.getClass() == MediaManager.class) {
			// 0: playback started, 1: playback stopped
			if (eventId == 0) {
				// The value is a ValueHolder wrapping an Integer clip length, which is widened to
				// long for startProgress.
				startProgress(((Integer)((ValueHolder)value).getValue()).intValue());
			} else if (eventId == 1) {
				resetPlayback();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == avatarView.getId() || v.getId() == textPanel.getId()) {
			// The audio link comes from the conversation's current entry and is resolved as a file
			// name under the temp path.
			PhraseRecord payload = getModel().getConversation().getCurrentEntry().getPayload(false);
			Message msg = getModel().getMessage();
			String sLocalPath = payload.getAudios().getDefault().getLink();
			File fp = new File(StoragePaths.getTempPath(), sLocalPath);
			// 101: download request, 102: start request, 103: stop request
			if (!fp.exists()) {
				listener.onChanged(this, 101, new Pair<>(msg.getId(), sLocalPath));
			} else if (!playing) {
				listener.onChanged(this, 102, fp.getAbsolutePath());
			} else {
				listener.onChanged(this, 103, fp.getAbsolutePath());
			}
		}
	}

}
