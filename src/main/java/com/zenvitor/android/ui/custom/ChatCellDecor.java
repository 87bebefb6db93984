/*
 * Vertical strip attached to a chat cell that holds a hidden retry button and two image panels,
 * each an image with an overlay stacked on top. Two controllers drive the panels: a
 * ReactionFeedbackView for the top panel and a ChatMessageItemView for the bottom one, with the
 * first also set as the second's dialog listener. The setters forward the message, state,
 * read-only flag, data listener and HUD panel to both controllers, so the cell acts as one unit.
 * Retry taps go to an ActionListener.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.controllers.ChatMessageItemView;
import com.zenvitor.android.controllers.ReactionFeedbackView;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;

public class ChatCellDecor extends LinearLayout implements View.OnClickListener {

	private ImageView retryButton;
	private RelativeLayout topPanel;
	private RelativeLayout bottomPanel;
	private ImageView topImage;
	private ImageView topOverlay;
	private ImageView bottomImage;
	private ImageView bottomOverlay;
	private ViewHudPanel viewHud;
	private ReactionFeedbackView stateController;
	private ChatMessageItemView emotionController;
	private PopupController keyboardHolder;
	private ItemBase model;
	private boolean incoming;
	
	public ChatCellDecor(Context context) {
		super(context);
		init();
	}

	public ChatCellDecor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatCellDecor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * The button's id is what onClick compares against to recognise it; it starts hidden until a
	 * failure state shows it.
	 */
	private void addRetryButton(int imgSize, int imgMargin) {
		retryButton = new ImageView(getContext());
		retryButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		retryButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_message_retry));
		retryButton.setId(R.id.imageView0);
		retryButton.setOnClickListener(this);
		retryButton.setVisibility(View.GONE);
		retryButton.setOnClickListener(this);
		
		LinearLayout.LayoutParams lpRetry = new LinearLayout.LayoutParams(imgSize, imgSize);
		lpRetry.setMargins(imgMargin, 0, imgMargin, imgMargin);
		addView(retryButton, lpRetry);
	}
	
	/**
	 * Both children match the RelativeLayout's size, so the overlay is drawn exactly over the
	 * image.
	 */
	private void addTopPanel(int imgSize, int imgMargin, int imgPadding) {
		topPanel = new RelativeLayout(getContext());
		LinearLayout.LayoutParams lpTopImage = new LinearLayout.LayoutParams(imgSize, imgSize);
		lpTopImage.setMargins(imgMargin, 0, imgMargin, 0);
		topImage = new ImageView(getContext());
		topImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		topImage.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
		topOverlay = new ImageView(getContext());
		topOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		topPanel.addView(topImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		topPanel.addView(topOverlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(topPanel, lpTopImage);
	}
	
	/**
	 * Unlike the top panel, this one carries a bottom margin, given here as marginTop.
	 */
	private void addBottomPanel(int imgSize, int imgMargin, int marginTop, int imgPadding) {
		bottomPanel = new RelativeLayout(getContext());
		LinearLayout.LayoutParams lpBottomImage = new LinearLayout.LayoutParams(imgSize, imgSize);
		lpBottomImage.setMargins(imgMargin, 0, imgMargin, marginTop);		
		bottomImage = new ImageView(getContext());
		bottomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bottomImage.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
		bottomOverlay = new ImageView(getContext());
		bottomOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bottomPanel.addView(bottomImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		bottomPanel.addView(bottomOverlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(bottomPanel, lpBottomImage);
	}
	
	/**
	 * Only incoming cells show the button, in REPEAT or BROKEN. An outgoing cell in those states
	 * keeps its current visibility, and every other state hides the button.
	 */
	private void updateRetryVisibility(ItemState state) {
		if (state == ItemState.REPEAT || state == ItemState.BROKEN) {
			if (incoming)
				retryButton.setVisibility(View.VISIBLE);
		} else {
			retryButton.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Skipped in the layout editor, which leaves every child and controller null.
	 */
	private void init() {
		if (isInEditMode())
			return;
		
		setOrientation(LinearLayout.VERTICAL);
        int imgSize = (int)AppUtils.getContext().getResources().getDimension(R.dimen.feed_back_smile_size);
        int imgMargin = (int) AppUtils.getContext().getResources().getDimension(R.dimen.indent_4);
        int imgPadding = 0;
        
        // In a vertical layout, add order is display order: the retry button, then the bottom
        // panel, then the top panel.
        addRetryButton(imgSize, imgMargin);
        addBottomPanel(imgSize, imgMargin, imgMargin, imgPadding);
        addTopPanel(imgSize, imgMargin, imgPadding);
        
        // The state controller must exist first, because it is passed as the emotion controller's
        // dialog listener.
        stateController = new ReactionFeedbackView(topPanel, topImage, topOverlay);
		emotionController = new ChatMessageItemView(bottomPanel, bottomImage, bottomOverlay).setDialogListener(stateController);
	}
	

	public void refresh() {
		stateController.refresh();
		emotionController.refresh();
	}

	/**
	 * The button hides itself before the listener is told, so it stays hidden until a later state
	 * change shows it again.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == retryButton.getId()) {
			retryButton.setVisibility(View.GONE);
			if (listener != null)
				listener.onRetry();
		} 
	}
	
	private ActionListener listener;
	
	/**
	 * Call setIncoming first, because the retry button's visibility depends on the incoming flag.
	 */
	public void setAssetState(ItemState state) {
		emotionController.setState(state);
		stateController.setState(state);
		updateRetryVisibility(state);
	}
	
	public void setEmotionType(int type) {
		stateController.setFeedbackType(type);
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
		stateController.setReadOnly(this.incoming);
		emotionController.setReadOnly(this.incoming);
	}

	/**
	 * Every setter below passes the same object to both controllers, so they always share it.
	 */
	public void setKeyboardHolder(PopupController keyboardHolder) {
		this.keyboardHolder = keyboardHolder;
		emotionController.setDataListener(this.keyboardHolder);
		stateController.setDataListener(this.keyboardHolder);
	}
	
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	public void setModel(ItemBase model) {
		this.model = model;
		stateController.setMessage(this.model);
		emotionController.setMessage(this.model);
	}

	public void setViewHud(ViewHudPanel viewHud) {
		this.viewHud = viewHud;
		stateController.setHudPanel(this.viewHud);
		emotionController.setHudPanel(this.viewHud);
	}
}
