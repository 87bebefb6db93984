/*
 * Shows a message together with its translation in a left or right cell. bindModel registers this
 * controller as a TextResultListener on the message and toggles the progress panel. It then sizes
 * the panels to the widest text line and fills in the info, state, avatar, source text and
 * translation. When the message reports text ready, onTextReady rebinds the current model.
 * canReplace removes the listener from the outgoing item. Avatar clicks report the cell's side,
 * and onBitmapResult places a delivered avatar bitmap into the avatar view.
 */
package com.zenvitor.android.controllers;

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
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.chat.TextResultListener;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.ui.custom.ChatCellState;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class TranslationCellController extends DecoratedChatCellController<TextMessage, TextResultListener> implements View.OnClickListener, View.OnLayoutChangeListener, TextResultListener  {

	private View containerPanel;
	private View dataPanel;
	private View topPanel;
	private View bottomPanel;
	private ImageView avatarView;
	private TextView textView;
	private TextView infoText;
	private TextView bottomText;
	private View contentPanel;
	private View progressPanel;
	
	private ChatCellState stateView;
	private ProgressBar progressBar;
	
	public TranslationCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener itemListener, PopupController cellHud) {
		super(context, cellType, hudPanel, itemListener, cellHud);
		findViews();
		initListeners();
	}
	
	// Sizes the panels to the widest of the text lines
	private void sizeToContent(TextMessage data) {
		// Widths and minimums are reset first, so the measurements below reflect the content and
		// not sizes left over from an earlier bind.
		containerPanel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		contentPanel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		dataPanel.setMinimumWidth(0);
		bottomPanel.setMinimumWidth(0);
		topPanel.setMinimumWidth(0);
		
		// getTranslatedText caches the chosen line. When it is null, each text line is measured in
		// topPanel and the widest is stored back, so later binds skip the loop. Example: lines
		// measuring 80, 140 and 100 px select the second, with bestWidth 140. On a tie the earlier
		// line wins. If the list is empty or every width is 0, null is stored and the loop runs
		// again next time.
		CharSequence bestText = data.getTranslatedText();
		int bestWidth = 0;
		if (bestText == null) {
			for (CharSequence text : data.getTextLines()) {
				// The text set here is temporary; bindModel replaces it with getPlainSpanned after
				// sizing.
				textView.setText(text);
				topPanel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int width = topPanel.getMeasuredWidth();
				if (bestWidth < width) {
					bestWidth = width;
					bestText = text;
				}
			}
			data.setTranslatedText(bestText);
		} else {
			textView.setText(bestText);
			topPanel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bestWidth = topPanel.getMeasuredWidth();
		}
		// Example: bestWidth 140 plus an indent_4 of 16 px gives a minimum of 156, applied to the
		// top, bottom and data panels alike.
		int iminWidth = bestWidth + getContext().getResources().getDimensionPixelSize(R.dimen.indent_4);
		topPanel.setMinimumWidth(iminWidth);
		bottomPanel.setMinimumWidth(iminWidth);
		dataPanel.setMinimumWidth(iminWidth);
		topPanel.requestLayout();
		bottomPanel.requestLayout();
		dataPanel.requestLayout();
		
		// contentPanel is measured only after the three minimum widths are set, and containerPanel
		// after contentPanel's width is fixed, so each outer width includes its inner one.
		contentPanel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentPanel.getLayoutParams().width = contentPanel.getMeasuredWidth();
		contentPanel.requestLayout();
		
		containerPanel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		containerPanel.getLayoutParams().width =containerPanel.getMeasuredWidth();
		containerPanel.requestLayout();
	}
	
	private void updateProgress(TextMessage data) {
		// isTranslationRead returns a Boolean that may be null; null or false hides the progress
		// views, and only true shows them.
		Boolean bRead = data.isTranslationRead();
		if (bRead != null && bRead) {
			progressPanel.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressPanel.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void findViews() {
		View contentView = getContentView();
		// The decor is created before the other views are looked up; super.bindModel
		// dereferences it.
		setupDecor(contentView, cellType == ChatCellType.TRANSLATION_RIGHT);

		containerPanel = contentView.findViewById(R.id.pnlMessageContainer);
		dataPanel = contentView.findViewById(R.id.pnlData);
		topPanel = contentView.findViewById(R.id.pnlTop);
		bottomPanel = contentView.findViewById(R.id.pnlBottom);
		progressBar = (ProgressBar) contentView.findViewById(R.id.loadProgress);
		avatarView = (ImageView) contentView.findViewById(R.id.imgAvatar);
		stateView = (ChatCellState) contentView.findViewById(R.id.chatCellState);
		infoText = (TextView) contentView.findViewById(R.id.txtMessageInfo);
		textView = (TextView) contentView.findViewById(R.id.txtMessageText);
		bottomText = (TextView) contentView.findViewById(R.id.txtMessageBottom);		
		contentPanel = contentView.findViewById(R.id.pnlMessageContent);
		progressPanel  = contentView.findViewById(R.id.pnlProgress);
	}

	private void initListeners() {
		// Only TRANSLATION_LEFT is passed as incoming; every other type gets setIncoming(false).
		stateView.setIncoming(cellType == ChatCellType.TRANSLATION_LEFT);
		avatarView.setOnClickListener(this);
	}

	@Override
	protected int getGravity(ChatCellType cellType) {
		return cellType == ChatCellType.TRANSLATION_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}
	
	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
		// On phones both sides get the caller's padding. On tablets i10_indent replaces the first
		// value for TRANSLATION_RIGHT, and the second for other types.
		if (DeviceInfo.getDeviceType() == DeviceType.TABLET || DeviceInfo.getDeviceType() == DeviceType.TABLET_HD)
		{
			return cellType == ChatCellType.TRANSLATION_RIGHT ? new Pair<>((int)getContext().getResources().getDimension(R.dimen.i10_indent), padding) : new Pair<>(padding, (int)getContext().getResources().getDimension(R.dimen.i10_indent));
		} else
			return new Pair<>(padding, padding);
	}

	@Override
	public void onRetry() {
		
	}
	
	@Override
	public void onBitmapResult(BitmapDrawable drawable) {
		avatarView.setImageDrawable(drawable);		
	}
	
	@Override
	protected void bindModel(TextMessage data) {
		super.bindModel(data);
		// The listener is added on every bind, including the rebinds triggered by onTextReady.
		// canReplace removes it from the old item.
		data.addListener(this);
		
		// Progress and sizing run before the texts are set, so the final setText calls are what
		// the cell ends up showing.
		updateProgress(data);
		sizeToContent(data);

		infoText.setText(data.getDebugInfo());

		setEmotion(data.getFeedbackType());
		setAssetState(data.getAssetState());
		stateView.setState(data);
		avatarView.setImageDrawable(data.getImage());

		textView.setText(data.getPlainSpanned(), TextView.BufferType.SPANNABLE);
		CharSequence translation = data.getTranslationText();
		// When getTranslationText returns null, bottomText is not updated.
		if (translation != null)
			bottomText.setText(translation, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onTextReady(CharSequence text) {
		// The text argument is not used; instead the full bind is repeated with getModel(),
		// including sizing and listener registration.
		bindModel(getModel());
	}	
	
	@Override
	public boolean canReplace(TextMessage oldItem, TextMessage newItem) {
		super.canReplace(oldItem, newItem);
		// Only a non-null old item is unsubscribed, and replacement is allowed in every case.
		if (oldItem != null)
			oldItem.removeListener(this);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == avatarView.getId()) {
			notifyStateChanged(cellType == ChatCellType.TRANSLATION_RIGHT);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Layout params are copied from the laid-out size, and requestLayout runs only when they
		// differ, so repeated callbacks settle once they match.
		if (lp.width != v.getWidth() || lp.height != v.getHeight()) {
			lp.width = v.getWidth();
			lp.height = v.getHeight();
			v.requestLayout();
		}
	}	
}
