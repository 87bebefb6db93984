/*
 * Controller for picture chat bubbles. It sizes the image area to the model's expected rectangle,
 * shows transfer progress as a percentage, swaps in the bitmap when it arrives and keeps nested
 * panels sized to their content. The model reports back through the BitmapProgressListener calls;
 * bindModel registers this controller and canReplace removes it when another model takes over.
 * Layout changes on the tracked panels feed onLayoutChange, which pins each panel's layout params
 * to its measured size. Taps on a loaded image run the click action, and taps on the avatar notify
 * the listener.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.BitmapProgressListener;
import com.zenvitor.android.chat.ItemState;
import com.zenvitor.android.chat.PictureCell;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.model.MessageStatus;
import com.zenvitor.android.ui.custom.ChatCellState;
import com.zenvitor.android.ui.custom.ViewHudPanel;

import java.text.NumberFormat;

public class PictureCellController extends DecoratedChatCellController<PictureCell, BitmapProgressListener> implements View.OnClickListener, View.OnLayoutChangeListener, ItemChangeListener, BitmapProgressListener {
	
	private View contentPanel;
	private View containerPanel;
	private ImageView avatarView;
	private ImageView imageView;
	private MessageStatusView actionsPanel;
	private View imagePanel;
	private ChatCellState cellState;
	private TextView infoText;
	private TextView progressText;
	private View infoPanel;
	private NumberFormat percentFormat;
	
	public PictureCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener listener, PopupController actions) {
		super(context, cellType, hudPanel, listener, actions);
		findViews();
		bindListeners();
	}	
	
	private void bindListeners() {
		// PICTURE_LEFT cells are marked incoming; any other type is marked outgoing.
		cellState.setIncoming(cellType == ChatCellType.PICTURE_LEFT);
		
		infoText.addOnLayoutChangeListener(this);
		containerPanel.addOnLayoutChangeListener(this);
		contentPanel.addOnLayoutChangeListener(this);
		imagePanel.addOnLayoutChangeListener(this);
		infoPanel.addOnLayoutChangeListener(this);
		avatarView.setOnClickListener(this);
	}

	private void findViews() {
		View view = getContentView();
		// Decoration is set up for the right side only when the cell type is PICTURE_RIGHT.
		setupDecor(view, cellType == ChatCellType.PICTURE_RIGHT);
		// Only PICTURE_LEFT cells get a status panel; for other types actionsPanel stays null and
		// bindModel checks for that.
		if (cellType == ChatCellType.PICTURE_LEFT)
			actionsPanel = new MessageStatusView(view.findViewById(R.id.pnlMessageActions));
		containerPanel = view.findViewById(R.id.pnlMessageContainer);
		avatarView = (ImageView)view.findViewById(R.id.imgAvatar);
		imageView = (ImageView)view.findViewById(R.id.img);
		infoText = (TextView)view.findViewById(R.id.txtMessageInfo);
		contentPanel = view.findViewById(R.id.pnlMessageContent);
		imagePanel = view.findViewById(R.id.pnlMessageImage);
		infoPanel = view.findViewById(R.id.pnlMessageInfo);
		cellState = (ChatCellState)view.findViewById(R.id.chatCellState);
		// Some layouts have no progress text; progressText then stays null and onProgressChanged
		// returns at once.
		View txtProgress = view.findViewById(R.id.txtProgress);
		if (txtProgress != null)
			progressText = (TextView) txtProgress;
	}

	private NumberFormat getPercentFormat() {
		// Created on first use and then reused. It formats fractions as percentages in the default
		// locale, so 0.25 becomes 25%.
		if (percentFormat == null)
			percentFormat = NumberFormat.getPercentInstance();
		return percentFormat;
	}

	@Override
	protected int getGravity(ChatCellType cellType) {
		return cellType == ChatCellType.PICTURE_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int i4Indent) {
		// Tablets put an i10_indent gap on the side opposite the bubble's alignment and the base
		// indent on the other side; other devices use the base indent on both sides.
		return DeviceInfo.getDeviceType() == DeviceType.TABLET || DeviceInfo.getDeviceType() == DeviceType.TABLET_HD ? 
					( cellType == ChatCellType.PICTURE_RIGHT ? 
						new Pair<Integer, Integer>((int)getContext().getResources().getDimension(R.dimen.i10_indent), i4Indent) 
						: 
						new Pair<Integer, Integer>(i4Indent, (int)getContext().getResources().getDimension(R.dimen.i10_indent))
					)
					:
					new Pair<Integer, Integer>(i4Indent, i4Indent);
	}
	
	@Override
	public void onRetry() {
		PictureCell model = getModel();
		model.detachListener();
		bindModel(model);
	}
	
	@Override
	public void onProgressChanged(int current, int total) {
		if (progressText == null)
			return;
		// The progress text is stretched to the picture's expected size, so it covers the area the
		// image will fill.
		Rect rcExpected = getModel().getSize();
		progressText.setMinimumWidth(rcExpected.width());
		progressText.setMinimumHeight(rcExpected.height());
		// With current 50 and total 200, the fraction is 0.25 and the text shows 25%. Above 0.99
		// the text is hidden.
		if (current > 0 && total > 0) {
			double dPercent = (double)current / (double)total;
			if (dPercent > 0.99)
				progressText.setVisibility(View.GONE);
			else {
				progressText.setVisibility(View.VISIBLE);
				progressText.setText(getPercentFormat().format(dPercent));
			}
		} else {
			if (getModel().getDeliveryState() != MessageStatus.SEND_PROGRESS)
				progressText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBitmapResult(BitmapDrawable drawable) {
		if (drawable != null)
			avatarView.setImageDrawable(drawable);
	}
	
	@Override
	protected void bindModel(PictureCell item) {
		// The base class binds its decoration first. The image click is then cleared until a
		// drawable is known.
		super.bindModel(item);
		imageView.setOnClickListener(null);
		
		item.addListener(this);
		// The cursor values are passed as current and total progress, so the text matches the
		// model before any further callback.
		onProgressChanged(item.getCursorX(), item.getCursorY());
		Rect rcExpected = item.getSize();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = rcExpected.width();
		params.height = rcExpected.height();
		imageView.requestLayout();

		// The image panel is made at least as wide as the info panel; onLayoutChange repeats this
		// whenever the info text changes size.
		imagePanel.setMinimumWidth(infoPanel.getWidth());
		infoText.setText(item.getDebugInfo());
		ItemState state = item.getAssetState();
		
		setEmotion(item.getFeedbackType());
		setAssetState(state);
		cellState.setState(item);
		
		avatarView.setImageDrawable(item.getImage());
		// Only the NONE, NORMAL and REPEAT states show the bitmap; other states clear the image.
		// The click stays off until a drawable exists.
		if (state == ItemState.NONE || state == ItemState.NORMAL || state == ItemState.REPEAT) {
			BitmapDrawable drawable = item.getDrawable();
			imageView.setImageDrawable(drawable);
			if (drawable != null)
				imageView.setOnClickListener(this);
		} else {
			imageView.setImageDrawable(null);
		}
		
		
		if (actionsPanel != null)
			actionsPanel.setStatus(state);
		// Children are wrapped before their parents, from the info text out to the container, so
		// each parent measures around its resized content.
		wrapContentSize(infoText);
		wrapContentSize(infoPanel);
		wrapContentSize(imagePanel);
		wrapContentSize(contentPanel);
		wrapContentSize(containerPanel);
	}
	
	@Override
	public void onChanged(Object source, int eventId, Object value) {
	}
	
	@Override
	public boolean canReplace(PictureCell oldItem, PictureCell newItem) {
		// Unregisters this controller from the previous picture, so that picture no longer sends
		// progress or bitmaps to a cell that now shows another model.
		super.canReplace(oldItem, newItem);
		if (oldItem != null)
			oldItem.removeListener(this);
		return true;
	}
	
	@Override
	public void onBitmapReady(BitmapDrawable drawable) {
		if (drawable != null) {
			// A bitmap that arrives after binding fills the image and enables the click.
			imageView.setImageDrawable(drawable);
			imageView.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Hides any open popup, then attaches the model's listener before running the click
		// action.
		if (imageView.getId() == v.getId()) {
			if (getActions() != null)
				getActions().hide();
			getModel().attachListener();
			performClick();
		} else if (v.getId() == avatarView.getId()) {
			// The flag is true for PICTURE_RIGHT cells and false for all others.
			notifyStateChanged(cellType == ChatCellType.PICTURE_RIGHT);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A layout change of the info text is pushed into the image panel's minimum width, and the
		// enclosing panels are wrapped again.
		if (v.getId() == infoText.getId()) {
			imagePanel.setMinimumWidth(infoPanel.getWidth());
			wrapContentSize(imagePanel);
			wrapContentSize(contentPanel);
			wrapContentSize(containerPanel);
		}
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Layout params are pinned to the measured size, and layout is requested only when they
		// differ, so a later pass with equal sizes stops here.
		if (params.width != v.getWidth() || params.height != v.getHeight()) {
			params.width = v.getWidth();
			params.height = v.getHeight();
			v.requestLayout();
		}
	}
}
