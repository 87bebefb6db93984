/*
 * Drives one audio-message bubble in the chat list. It looks up its views and listens to an
 * AudioMessageController model, then redraws the play icon, loading spinner and duration text
 * whenever the model reports a playback state or time change. Binding a model registers the cell
 * as that model's listener, and canReplace removes it from the old model, so a recycled cell hears
 * only from its current item. Taps on the text panel pause or resume playback, taps on the avatar
 * call notifyStateChanged, and layout changes pin view sizes so the panels keep wrapping their
 * content.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.chat.MediaStateListener;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.ui.custom.ChatCellState;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class ChatAudioCell extends DecoratedChatCellController<AudioMessageController<MediaStateListener>, MediaStateListener>
        implements View.OnClickListener, View.OnLayoutChangeListener, ItemChangeListener, MediaStateListener {
    //region Properties
    private ImageView avatarView;
    TextView messageText;
    private TextView infoText;
    private View contentPanel;
    private View textPanel;
    private View infoPanel;
    ImageView playImage;
    private View containerPanel;
    private ProgressBar loadProgress;
    private ChatCellState cellState;
    /**
     * True only between showPlaying and the next stopAnimation; animateAlpha checks it, so
     * clearing it stops any further fade steps.
     */
    boolean playing;
    /**
     * Fade animation currently running on playImage, or null when none runs; stopAnimation cancels
     * it and clears it.
     */
    private AnimatorSet animator;
    /**
     * Created only for AUDIO_LEFT cells, so it stays null for right-aligned ones.
     */
    private MessageStatusView actionsHolder;
    //endregion

    public ChatAudioCell(Context context, ChatCellType cellType, ViewHudPanel pnlBubble, ItemChangeListener viewController, PopupController popup) {
        super(context, cellType, pnlBubble, viewController, popup);
        // setupViews must run first, because bindViews uses the view fields it fills and would
        // find them null otherwise.
        setupViews();
        bindViews();
    }

    /**
     * Starts one 400 ms fade of the play icon: a fade-out when start is true and a fade-in
     * otherwise, with an end listener that gets this cell and the flag. Nothing happens unless
     * playing is set.
     */
    void animateAlpha(boolean start){
        if(playing) {
            if(start)
                animator = TransitionAnimations.loadFadeOutProgress(playImage, new AudioCellFadeInEndListener(this, start));
            else
                animator = TransitionAnimations.loadFadeInProgress(playImage, new AudioCellFadeOutEndListener(this, start));
            animator.setDuration(400);
            animator.start();
        }
    }

    /**
     * Any asset state other than NONE or NORMAL hides the icon, spinner and text and drops the
     * text panel's click listener, so the bubble cannot start playback. updateForPlayState calls
     * this last, so it overrides the visibility the show methods set.
     */
    private void updateClickState(AudioMessageController item){
        if (actionsHolder != null) {
            actionsHolder.setStatus(item.getAssetState());
        }

        if(item.getAssetState() != ItemState.NONE &&
                item.getAssetState() != ItemState.NORMAL) {
            playImage.setVisibility(View.INVISIBLE);
            loadProgress.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.INVISIBLE);
            textPanel.setOnClickListener(null);
        }else {
            messageText.setVisibility(View.VISIBLE);
            textPanel.setOnClickListener(this);
        }
    }

    private void bindViews(){
        // Only AUDIO_LEFT cells are marked incoming; AUDIO_RIGHT and any other type are not.
        cellState.setIncoming(cellType == ChatCellType.AUDIO_LEFT);

        // These five views report their size changes to onLayoutChange. The text panel's click
        // listener is set later by updateClickState, not here.
        containerPanel.addOnLayoutChangeListener(this);
        contentPanel.addOnLayoutChangeListener(this);
        messageText.addOnLayoutChangeListener(this);
        infoPanel.addOnLayoutChangeListener(this);
        infoText.addOnLayoutChangeListener(this);

        avatarView.setOnClickListener(this);
    }

    private void setupViews(){
        //region Views
        View v = getContentView();
        setupDecor(v, cellType == ChatCellType.AUDIO_RIGHT);

        if(cellType == ChatCellType.AUDIO_LEFT)
            actionsHolder = new MessageStatusView(v.findViewById(R.id.pnlMessageActions));

        containerPanel = v.findViewById(R.id.pnlMessageContainer);
        avatarView = (ImageView) v.findViewById(R.id.imgAvatar);
        messageText = (TextView)v.findViewById(R.id.txtMessageText);
        infoText = (TextView)v.findViewById(R.id.txtMessageInfo);
        contentPanel = v.findViewById(R.id.pnlMessageContent);
        textPanel = v.findViewById(R.id.pnlMessageText);
        infoPanel = v.findViewById(R.id.pnlMessageInfo);
        cellState = (ChatCellState) v.findViewById(R.id.chatCellState);
        playImage = (ImageView)v.findViewById(R.id.imgPlay);
        loadProgress = (ProgressBar)v.findViewById(R.id.loadProgress);
        //endregion
    }

    private void showLoading() {
        loadProgress.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.GONE);
        messageText.setText(getModel().getDurationText());
        stopAnimation();
    }

    private void showPlaying() {
        loadProgress.setVisibility(View.GONE);
        playImage.setVisibility(View.VISIBLE);
        playImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_audio));
        // Must be set before animateAlpha, which does nothing while playing is false.
        playing = true;
        animateAlpha(true);
    }

    private void showStopped() {
        loadProgress.setVisibility(View.GONE);
        playImage.setVisibility(View.VISIBLE);
        playImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_play));
        messageText.setText(getModel().getDurationText());
        stopAnimation();
    }

    private void stopAnimation(){
        // Cleared first so that any later animateAlpha call starts no new fade.
        playing = false;
        if(animator != null) {
            animator.cancel();
            animator = null;
        }
        // A fade cancelled midway can leave the icon partly transparent, so its alpha is reset to
        // opaque.
        playImage.setAlpha(1f);
    }

    //region Override

    @Override
    protected int getGravity(ChatCellType cellType) {
        // Only AUDIO_RIGHT aligns right; every other cell type falls back to left.
        return cellType == ChatCellType.AUDIO_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
    }

    @Override
    protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
        // Phones get the same padding on both sides. On TABLET and TABLET_HD the i10_indent
        // dimension replaces the first value for AUDIO_RIGHT and the second value otherwise. For
        // example, with padding 8 and an indent of 40.6 px, a right cell gets (40, 8), because the
        // cast truncates.
        if (DeviceInfo.getDeviceType() != DeviceType.TABLET && DeviceInfo.getDeviceType() != DeviceType.TABLET_HD)
            return new Pair<Integer, Integer>(padding, padding);

        return cellType == ChatCellType.AUDIO_RIGHT ?
                new Pair<Integer, Integer>((int) getContext().getResources().getDimension(R.dimen.i10_indent), padding)
                : new Pair<Integer, Integer>(padding, (int) getContext().getResources().getDimension(R.dimen.i10_indent));
    }

    // region Override
    @Override
    public void onRetry() {
        AudioMessageController<MediaStateListener> item = getModel();
        // reload runs before the rebind so that bindModel reads the refreshed play and asset
        // state.
        item.reload();
        bindModel(item);
    }
    // endregion

    @Override
    public void onBitmapResult(BitmapDrawable bmp) {
        avatarView.setImageDrawable(bmp);
    }

    @Override
    public void onChanged(Object model, int state, Object param) {

    }
    //endregion

    //region Bind model

    @Override
    protected void bindModel(AudioMessageController item) {
        super.bindModel(item);
        updateForPlayState(item.getPlayState());
        getModel().addListener(this);
        // Matches the text panel's minimum width to the info panel's current width. Before the
        // first layout that width can be 0, so onLayoutChange repeats this once infoText is laid
        // out.
        textPanel.setMinimumWidth(infoPanel.getWidth());
        infoText.setText(item.getDebugInfo());
        setEmotion(item.getFeedbackType());
        setAssetState(item.getAssetState());
        cellState.setState(item);
        avatarView.setImageDrawable(item.getImage());
        wrapContentSize(infoText);
        wrapContentSize(messageText);
        wrapContentSize(infoPanel);
        wrapContentSize(contentPanel);
        wrapContentSize(containerPanel);
    }

    @Override
    public boolean canReplace(AudioMessageController<MediaStateListener> oldItem, AudioMessageController<MediaStateListener> newItem) {
        // The base result is ignored and true is always returned. The old item stops calling this
        // cell, which may now be bound to another item.
        super.canReplace(oldItem, newItem);
        if(oldItem != null)
            oldItem.removeListener(this);
        return true;
    }
    //endregion

    @Override
    public void onStateChanged(PlaybackState playbackState) {
        updateForPlayState(playbackState);
    }

    @Override
    public void onTimeChanged(int total, int elapsed) {
        // Posted to the view's message queue so the text changes on the UI thread, whatever thread
        // reports the time.
        messageText.post(new AudioCellProgressUpdateRunnable(this, total, elapsed));
    }

    /**
     * state must not be null, because switching on a null enum throws NullPointerException. PAUSED
     * only stops the fade and keeps the current icon; STOPPED also refreshes cellState from the
     * model.
     */
    private void updateForPlayState(PlaybackState state) {
        switch (state) {
            case NONE:
                showLoading();
                performClick();
                break;
            case PLAYING:
                showPlaying();
                performClick();
                break;
            case PAUSED:
                stopAnimation();
                break;
            case STOPPED:
                showStopped();
                cellState.setState(getModel());
                break;
        }

        updateClickState(getModel());
    }

    //region Listeners

    @Override
    public void onClick(View view) {
        // A text-panel tap pauses while PLAYING and plays while STOPPED; in NONE or PAUSED it
        // changes no playback state.
        if(view.getId() == textPanel.getId()){
            performClick();
            if(getModel().getPlayState() == PlaybackState.PLAYING)
                getModel().pause();
            else if(getModel().getPlayState() == PlaybackState.STOPPED)
                getModel().play();
        }else if(view.getId() == avatarView.getId()) {
            notifyStateChanged(cellType == ChatCellType.AUDIO_RIGHT);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // An infoText resize re-matches the text panel width and re-wraps the content panel. The
        // content panel's own resize then re-wraps the container, so a size change climbs outward
        // one level per callback.
        if(view.getId() == infoText.getId()){
            textPanel.setMinimumWidth(infoPanel.getWidth());
            wrapContentSize(contentPanel);
        }else if(view.getId() == contentPanel.getId()){
            wrapContentSize(containerPanel);
        }

        //update size if needed
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Pins the layout params to the actual size. For example, a WRAP_CONTENT width (-2)
        // against an actual 180 px becomes 180 and triggers requestLayout; the next callback finds
        // the values equal and requests nothing.
        if (lp.width != view.getWidth() || lp.height != view.getHeight()) {
            lp.width = view.getWidth();
            lp.height = view.getHeight();
            view.requestLayout();
        }
    }
    //endregion
}
