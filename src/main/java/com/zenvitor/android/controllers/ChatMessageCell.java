/*
 * Drives one chat bubble for an ItemListView model: a label and value text pair, an optional
 * phrasebook image, a play icon with a loading spinner, and play and next buttons. Binding
 * registers the cell as the model's listener and sizes the bubble from the item's texts.
 * updateContent then draws the primary text and the current playback state, and every later state
 * change repeats updateContent. Taps on the top panel pause or resume playback, taps on the bottom
 * panel refresh content when the model asks for it, and canReplace detaches the cell from an item
 * it no longer shows. FadeInEndListener, FadeOutEndListener and ProgressUpdateRunnable reach back
 * into this cell through its package-private playing, playImage, messageText and animateAlpha
 * members.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ChainedText;
import com.zenvitor.android.chat.ItemListView;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.chat.ThumbnailListener;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.ui.custom.ChatCellState;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.util.List;

public class ChatMessageCell extends DecoratedChatCellController<ItemListView<ThumbnailListener>, ThumbnailListener>
    implements View.OnClickListener, View.OnLayoutChangeListener, ThumbnailListener {

    //region Fields
    private ImageView avatarView;
    private View contentPanel;
    private View topPanel;
    private View bottomPanel;
    ImageView playImage;
    private ImageView nextImage;
    private ControlOverlayImageView phrasebookImage;
    private TextView infoText;
    TextView messageText;
    private TextView bottomText;
    private View phrasebookPanel;
    private ProgressBar loadProgress;
    private ChatCellState cellState;
    private View containerPanel;
    private View dataPanel;
    private View infoPanel;
    /**
     * Only CELL_ASSEMBLY_LEFT cells get one; right cells leave it null.
     */
    private MessageStatusView actionsHolder;
    private AnimatorSet animator;
    /**
     * True only while a PLAYING state is shown; the fade end listeners keep alternating fades only
     * while it is set.
     */
    boolean playing;
    private View playButtonPanel;
    private View nextButtonPanel;
    //endregion

    public ChatMessageCell(Context context, ChatCellType cellType, ViewHudPanel pnlBubble, ItemChangeListener viewController, PopupController popup) {
        super(context, cellType, pnlBubble, viewController, popup);
        // bindViews looks the views up, so it must run before setupViews, which uses
        // phrasebookImage, cellState and avatarView.
        bindViews();
        setupViews();
    }

    /**
     * Starts one 400 ms fade, out when start is true and in otherwise. When a fade's end listener
     * runs, it calls back with the opposite flag, so fades alternate out, in, out while playing
     * stays true. Once playing is false, that call does nothing and the listener posts an alpha
     * reset instead.
     */
    void animateAlpha(boolean start) {
        if(playing) {
            if(start)
                animator = TransitionAnimations.loadFadeOutProgress(playImage, new FadeInEndListener(this, start));
            else
                animator = TransitionAnimations.loadFadeInProgress(playImage, new FadeOutEndListener(this, start));
            animator.setDuration(400);
            animator.start();
        }
    }

    /**
     * Widths and minimums from an earlier bind are cleared first, so a recycled cell measures its
     * own content. The minimum width of the top, bottom and data panels then comes from the
     * selected text or, when none is selected, from the widest of all texts. Finally the content
     * and container widths are pinned to their measured sizes.
     */
    private void updateBubbleWidth(ItemListView<ThumbnailListener> item) {
        //reset layout to get bubble real size
        containerPanel.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentPanel.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dataPanel.setMinimumWidth(0);
        bottomPanel.setMinimumWidth(0);
        topPanel.setMinimumWidth(0);

        ChainedText text = item.getSelectedText();
        int maxWidth = 0;
        // With no selected text, each text is loaded into the views and measured in turn, with the
        // phrasebook panel shown or hidden to match its tag. The widest wins, and a tie keeps the
        // earlier one. It is stored as selected so later binds skip this loop; an empty list
        // stores null again.
        if(text == null) {
            ChainedText mutable = null;
            List<ChainedText> texts = item.getAllTexts();
            for(ChainedText sentence : texts) {
                if(sentence.hasTag()) {
                    if(phrasebookPanel.getVisibility() != View.VISIBLE)
                        phrasebookPanel.setVisibility(View.VISIBLE);
                }else {
                    if(phrasebookPanel.getVisibility() != View.GONE)
                        phrasebookPanel.setVisibility(View.GONE);
                }
                messageText.setText(sentence.getLabel(), TextView.BufferType.SPANNABLE);
                bottomText.setText(sentence.getValue(), TextView.BufferType.SPANNABLE);
                topPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                bottomPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int w2 = Math.max(topPanel.getMeasuredWidth(), bottomPanel.getMeasuredWidth());
                if(maxWidth < w2) {
                    maxWidth = w2;
                    mutable = sentence;
                }
            }
            item.setSelectedText(mutable);
        }else{
            if(text.hasTag()) {
                if(phrasebookPanel.getVisibility() != View.VISIBLE)
                    phrasebookPanel.setVisibility(View.VISIBLE);
            }else {
                if(phrasebookPanel.getVisibility() != View.GONE)
                    phrasebookPanel.setVisibility(View.GONE);
            }
            messageText.setText(text.getLabel(), TextView.BufferType.SPANNABLE);
            bottomText.setText(text.getValue(), TextView.BufferType.SPANNABLE);
            topPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            maxWidth = Math.max(topPanel.getMeasuredWidth(), bottomPanel.getMeasuredWidth());
        }

        // Adds the indent_4 margin. For example, a widest panel of 200 px and an indent of 12 px
        // give a 212 px minimum for all three panels.
        maxWidth += getContext().getResources().getDimensionPixelSize(R.dimen.indent_4);
        topPanel.setMinimumWidth(maxWidth);
        bottomPanel.setMinimumWidth(maxWidth);
        dataPanel.setMinimumWidth(maxWidth);

        topPanel.requestLayout();
        bottomPanel.requestLayout();
        dataPanel.requestLayout();

        // The content panel is measured and its width fixed before the container around it, so the
        // container measures the updated content.
        contentPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentPanel.getLayoutParams().width = contentPanel.getMeasuredWidth();
        contentPanel.requestLayout();

        containerPanel.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerPanel.getLayoutParams().width = containerPanel.getMeasuredWidth();
        containerPanel.requestLayout();
    }

    /**
     * NONE, NORMAL and REPEAT keep the bubble interactive. Any other asset state hides the texts,
     * images, spinner and bottom panel and removes the top panel's click listener. The interactive
     * branch restores only the bottom panel and the click listener.
     */
    private void updateClickState(ItemListView item) {
        if (actionsHolder != null) {
            actionsHolder.setStatus(item.getAssetState());
        }

        if(item.getAssetState() != ItemState.NONE && item.getAssetState() != ItemState.NORMAL && item.getAssetState() != ItemState.REPEAT) {
            bottomText.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.INVISIBLE);
            phrasebookImage.setVisibility(View.INVISIBLE);
            playImage.setVisibility(View.INVISIBLE);
            loadProgress.setVisibility(View.INVISIBLE);
            topPanel.setOnClickListener(null);
            bottomPanel.setVisibility(View.INVISIBLE);
        }else {
            topPanel.setOnClickListener(this);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(){
        View v = getContentView();
        setupDecor(v, cellType == ChatCellType.CELL_ASSEMBLY_RIGHT);

        //region Actions Holder
        if(cellType == ChatCellType.CELL_ASSEMBLY_LEFT)
            actionsHolder = new MessageStatusView(v.findViewById(R.id.pnlMessageActions));
        //endregion

        //region Views
        containerPanel = v.findViewById(R.id.pnlMessageContainer);
        infoPanel = v.findViewById(R.id.pnlMessageInfo);
        dataPanel = v.findViewById(R.id.pnlData);
        topPanel = v.findViewById(R.id.pnlTop);
        bottomPanel = v.findViewById(R.id.pnlBottom);
        playImage = (ImageView)v.findViewById(R.id.imgPlay);
        playButtonPanel = v.findViewById(R.id.pnlPlayButton);
        nextButtonPanel = v.findViewById(R.id.pnlNextButton);
        loadProgress = (ProgressBar)v.findViewById(R.id.loadProgress);
        nextImage = (ImageView)v.findViewById(R.id.imgNext);
        phrasebookImage = (ControlOverlayImageView)v.findViewById(R.id.imgPhrasebook);
        phrasebookPanel = v.findViewById(R.id.pnlImgPhrasebook);
        avatarView = (ImageView) v.findViewById(R.id.imgAvatar);
        cellState = (ChatCellState) v.findViewById(R.id.chatCellState);
        infoText = (TextView)v.findViewById(R.id.txtMessageInfo);
        messageText = (TextView)v.findViewById(R.id.txtMessageText);
        bottomText = (TextView)v.findViewById(R.id.txtMessageBottom);
        contentPanel = v.findViewById(R.id.pnlMessageContent);
        //endregion
    }

    private void setupViews(){
        phrasebookImage.setOverlayProxySource(-3);

        cellState.setIncoming(cellType == ChatCellType.CELL_ASSEMBLY_LEFT);

        avatarView.setOnClickListener(this);
    }

    /**
     * Redraws the bubble from the model. It first shows the texts and phrasebook image again,
     * which updateClickState may have hidden for an earlier asset state. It then loads the primary
     * text, and the play state picks the icon, spinner and bottom-panel click handling.
     * updateClickState runs last, so non-interactive asset states still win.
     */
    private void updateContent() {
        //	Refresh current sentence
        if(bottomText.getVisibility() != View.VISIBLE)
            bottomText.setVisibility(View.VISIBLE);

        if(messageText.getVisibility() != View.VISIBLE)
            messageText.setVisibility(View.VISIBLE);

        if(phrasebookImage.getVisibility() != View.VISIBLE)
            phrasebookImage.setVisibility(View.VISIBLE);

        ItemListView<ThumbnailListener> item = getModel();
        // getPrimaryText must not return null here, because hasTag is called on it directly.
        ChainedText label = item.getPrimaryText();
        if(label.hasTag()){
            if(phrasebookPanel.getVisibility() != View.VISIBLE)
                phrasebookPanel.setVisibility(View.VISIBLE);
            // The proxy is the item's chat manager.
            phrasebookImage.setProxy(item.getProxy());
            phrasebookImage.setImageDrawable(item.getImageDrawable());
        }else {
            if(phrasebookPanel.getVisibility() != View.GONE)
                phrasebookPanel.setVisibility(View.GONE);
        }
        messageText.setText(label.getLabel(), TextView.BufferType.SPANNABLE);
        bottomText.setText(label.getValue(), TextView.BufferType.SPANNABLE);

        //	Show audio state
        switch (item.getPlayState()){
            // The bottom panel is clickable in every play state except PLAYING.
            case NONE:
                performClick();
                loadProgress.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);
                stopPlayAnimation();
                bottomPanel.setOnClickListener(this);
                break;
            case PLAYING:
                performClick();
                bottomPanel.setOnClickListener(null);
                loadProgress.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_audio));
                // The previous animator is cancelled before playing is set again, because
                // stopPlayAnimation clears the flag and animateAlpha would otherwise start
                // nothing.
                stopPlayAnimation();
                playing = true;
                animateAlpha(true);
                break;
            case PAUSED:
                bottomPanel.setOnClickListener(this);
                stopPlayAnimation();
                break;
            case STOPPED:
                bottomPanel.setOnClickListener(this);
                loadProgress.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chat_play));
                stopPlayAnimation();
                cellState.setState(item);
                break;
        }

        updateClickState(item);
    }

    /**
     * Clearing playing first keeps the fade listeners from starting another step. Resetting alpha
     * to 1 undoes a fade cancelled midway.
     */
    private void stopPlayAnimation() {
        playing = false;
        if(animator != null) {
            animator.cancel();
            animator = null;
        }
        playImage.setAlpha(1f);
    }

    /**
     * Changes nothing while no model is bound. The play button shows only when the item can play,
     * and the next button only when it is not the last item.
     */
    private void updateButtons() {
        ItemListView<ThumbnailListener> item = getModel();
        if(item == null)
            return;

        if(item.canPlay())
            playButtonPanel.setVisibility(View.VISIBLE);
        else
            playButtonPanel.setVisibility(View.GONE);

        if(item.isLastItem())
            nextButtonPanel.setVisibility(View.GONE);
        else
            nextButtonPanel.setVisibility(View.VISIBLE);
    }

    //region override
    @Override
    protected int getGravity(ChatCellType cellType) {
        return cellType == ChatCellType.CELL_ASSEMBLY_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
    }

    @Override
    protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
        // Phones get the same padding on both sides. On tablets the i10_indent dimension,
        // truncated to int, replaces the first value for CELL_ASSEMBLY_RIGHT and the second value
        // otherwise.
        if (DeviceInfo.getDeviceType() != DeviceType.TABLET && DeviceInfo.getDeviceType() != DeviceType.TABLET_HD)
            return new Pair<Integer, Integer>(padding, padding);

        return cellType == ChatCellType.CELL_ASSEMBLY_RIGHT ?
                new Pair<Integer, Integer>((int) getContext().getResources().getDimension(R.dimen.i10_indent), padding)
                : new Pair<Integer, Integer>(padding, (int) getContext().getResources().getDimension(R.dimen.i10_indent));
    }
    //endregion

    // region Override
    @Override
    public void onRetry() {
        ItemListView<ThumbnailListener> item = getModel();
        // reload runs before the rebind so that bindModel reads the item's refreshed state.
        item.reload();
        bindModel(item);
    }
    // endregion

    // region Override from ThumbnailListener
    @Override
    public void onTimeChanged(int total, int elapsed) {
        // Posted so the text changes on the UI thread; the runnable shows the remaining time only
        // while the model is playing.
        messageText.post(new ProgressUpdateRunnable(this, total, elapsed));
    }

    @Override
    public void onBitmapResult(BitmapDrawable bmp) {
        avatarView.setImageDrawable(bmp);
    }

    @Override
    public void onStateChanged(PlaybackState playbackState) {
        // Every playback state change redraws the whole content, texts included, not just the play
        // icon.
        updateContent();
    }
    // endregion

    @Override
    protected void bindModel(ItemListView<ThumbnailListener> item) {
        super.bindModel(item);
        // The cell receives this item's callbacks until canReplace detaches it.
        item.addListener(this);
        updateButtons();
        // Width is computed before updateContent, which replaces the texts left by the measuring
        // loop with the primary text.
        updateBubbleWidth(item);
        infoText.setText(item.getDebugInfo());
        setEmotion(item.getFeedbackType());
        setAssetState(item.getAssetState());
        cellState.setState(item);
        avatarView.setImageDrawable(item.getImage());
        updateContent();
    }

    @Override
    public boolean canReplace(ItemListView<ThumbnailListener> oldItem, ItemListView<ThumbnailListener> newItem) {
        // The base result is ignored and true is always returned; the old item stops calling this
        // cell.
        super.canReplace(oldItem, newItem);
        if (oldItem != null)
            oldItem.removeListener(this);
        return true;
    }

    @Override
    public void onThumbnailReady(BitmapDrawable bmp) {
        phrasebookImage.setImageDrawable(bmp);
    }

    @Override
    public void onFullBitmapReady(BitmapDrawable bmp) {
        // postInvalidate queues a redraw, so this callback may arrive on any thread.
        messageText.postInvalidate();
    }

    @Override
    public void onClick(View view) {
        // The bottom panel has this listener only outside PLAYING. A tap redraws content only when
        // the model reports that a refresh is needed.
        if (view.getId() == bottomPanel.getId()) {
            performClick();
            if(getModel().isRefreshNeeded()) {
                updateContent();
            }
        }else if(view.getId() == topPanel.getId()){
            // A top-panel tap pauses while PLAYING and plays while STOPPED; NONE and PAUSED change
            // no playback state.
            performClick();
            if (getModel().getPlayState() == PlaybackState.PLAYING)
                getModel().pause();
            else if (getModel().getPlayState() == PlaybackState.STOPPED)
                getModel().play();
        }else if (view.getId() == avatarView.getId()) {
            notifyStateChanged(cellType == ChatCellType.CELL_ASSEMBLY_RIGHT);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //update size if needed
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Pins the layout params to the actual size. For example, a WRAP_CONTENT width (-2)
        // against an actual 150 px becomes 150 with one requestLayout; the next call finds the
        // values equal.
        if (lp.width != view.getWidth() || lp.height != view.getHeight()) {
            lp.width = view.getWidth();
            lp.height = view.getHeight();
            view.requestLayout();
        }
    }
}
