/*
 * Shows a text chat message as a left or right cell built on DecoratedChatCellController. During
 * construction the controller finds its views, sets up the decor, and registers itself as both
 * layout and click listener on several views. bindModel draws the text either as bare smileys or
 * inside a colored bubble. It then fills the info text, emotion, asset state, state view and
 * avatar, and shrinks the nested panels to fit their content. Layout callbacks keep each watched
 * view's layout params equal to its actual size. A tap on the avatar reports the cell's side
 * through notifyStateChanged.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.chat.TextResultListener;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.DeviceType;
import com.zenvitor.android.ui.custom.ChatCellState;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class TextMessageCellController extends DecoratedChatCellController<TextMessage, TextResultListener> implements View.OnClickListener, View.OnLayoutChangeListener, ItemChangeListener {

	private View containerPanel;
	private View angleView;

	private ImageView avatarView;
	private TextView messageText;
	private TextView infoText;
	private View contentPanel;
	private View infoPanel;
	private View textPanel;
	
	private ChatCellState stateView;

	public TextMessageCellController(Context context, ChatCellType cellType, ViewHudPanel hudPanel, ItemChangeListener itemListener, PopupController cellHud) {
		super(context, cellType, hudPanel, itemListener, cellHud);
		// findViews must run first, because initListeners dereferences every field it sets. It
		// also creates the decor that bindModel relies on.
		findViews();
		initListeners();
	}
	
	private void initListeners() {
		if (cellType == ChatCellType.TEXT_RIGHT) {}
		
		// The message text gets a floor width from chat_text_min_width. LinkMovementMethod makes
		// links inside the spanned text respond to taps.
		messageText.setMinimumWidth(getContentView().getResources().getDimensionPixelSize(R.dimen.chat_text_min_width));
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Only TEXT_LEFT is passed as incoming; every other type, including TEXT_RIGHT, gets
		// setIncoming(false).
		stateView.setIncoming(cellType == ChatCellType.TEXT_LEFT);
		
		// One controller instance listens to five views; onLayoutChange tells them apart by view
		// id.
		containerPanel.addOnLayoutChangeListener(this);
		contentPanel.addOnLayoutChangeListener(this);
		messageText.addOnLayoutChangeListener(this);
		infoPanel.addOnLayoutChangeListener(this);
		infoText.addOnLayoutChangeListener(this);
		
		avatarView.setOnClickListener(this);
		
		containerPanel.setOnClickListener(this);
		messageText.setOnClickListener(this);
	}

	private void findViews() {
		View contentView = getContentView();
		
		containerPanel = contentView.findViewById(R.id.pnlMessageContainer);
		angleView = contentView.findViewById(R.id.imgAngle);
		avatarView = (ImageView) contentView.findViewById(R.id.imgAvatar);
		messageText = (TextView) contentView.findViewById(R.id.txtMessageText);
		infoText = (TextView) contentView.findViewById(R.id.txtMessageInfo);
		contentPanel = contentView.findViewById(R.id.pnlMessageContent);
		textPanel = contentView.findViewById(R.id.pnlMessageText);
		infoPanel = contentView.findViewById(R.id.pnlMessageInfo);
		stateView = (ChatCellState) contentView.findViewById(R.id.chatCellState);
		// The right-hand decor is chosen only for TEXT_RIGHT.
		setupDecor(contentView, cellType == ChatCellType.TEXT_RIGHT);
	}

	@Override
	protected int getGravity(ChatCellType cellType) {
		return (cellType == ChatCellType.TEXT_RIGHT) ? Gravity.RIGHT : Gravity.LEFT;
	}

	@Override
	protected Pair<Integer, Integer> getPadding(ChatCellType cellType, int padding) {
		// On phones both sides receive the caller's padding unchanged. On tablets one side is
		// replaced by i10_indent: the first value for TEXT_RIGHT, and the second for any other
		// type.
		if (DeviceInfo.getDeviceType() == DeviceType.TABLET || DeviceInfo.getDeviceType() == DeviceType.TABLET_HD)
			return cellType == ChatCellType.TEXT_RIGHT ? new Pair<>((int)getContext().getResources().getDimension(R.dimen.i10_indent), padding) : new Pair<>(padding, (int)getContext().getResources().getDimension(R.dimen.i10_indent));
		else
			return new Pair<>(padding, padding);
	}

	@Override
	public void onRetry() {
		
	}

	@Override
	protected void bindModel(TextMessage data) {
		super.bindModel(data);

		// Uses the info panel's current width, which is 0 before its first layout pass.
		// onLayoutChange applies this again once infoText has been laid out.
		textPanel.setMinimumWidth(infoPanel.getWidth());
		
		// Smile-only messages are shown without the bubble
		if (!data.hasTranslation() && (data.getSmileSpan().isOnlySmileys() || data.getSmileSpan().isSingleSmiley())) {
			// This branch runs only when there is no translation and the span is all smileys or a
			// single smiley. The angle is hidden, the background is removed, padding is zeroed,
			// and smileys are drawn at smile_image_size.
			angleView.setVisibility(View.GONE);
			textPanel.setBackground(null);
			messageText.setPadding(0, 0, 0, 0);
			messageText.setText(data.getSpanned(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.smile_image_size)), TextView.BufferType.SPANNABLE);
		} else {
			// The bubble branch sets padding and angle visibility explicitly, because an earlier
			// bind of this same controller may have zeroed the padding and hidden the angle in the
			// smiley branch.
			int indent2 = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.indent_2);
			int indent3 = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.chat_cell_text_indent);
			messageText.setPadding(indent3, indent2, indent3, indent2);

			angleView.setVisibility(View.VISIBLE);
			if (cellType == ChatCellType.TEXT_RIGHT)
				textPanel.setBackgroundResource(R.drawable.bubble_green);
			else
				textPanel.setBackgroundResource(R.drawable.bubble_blue);
			messageText.setText(data.getPlainSpanned(), TextView.BufferType.SPANNABLE);
		}
		
		infoText.setText(data.getDebugInfo());

		setEmotion(data.getFeedbackType());
		setAssetState(data.getAssetState());
		stateView.setState(data);
		avatarView.setImageDrawable(data.getImage());

		// The views are wrapped from the innermost text views out to containerPanel, so each outer
		// panel is wrapped after the views inside it.
		wrapContentSize(infoText);
		wrapContentSize(messageText);

		wrapContentSize(infoPanel);
		wrapContentSize(contentPanel);
		wrapContentSize(containerPanel);
	}


	@Override
	public void onChanged(Object source, int id, Object data) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by id. An avatar tap reports true only for right cells, and taps on
		// the container or on the text both go to performClick.
		if (v.getId() == avatarView.getId()) {
			notifyStateChanged(cellType == ChatCellType.TEXT_RIGHT);
		} else if (v.getId() == containerPanel.getId()) {
			performClick();
		} else if (v.getId() == messageText.getId()) {
			performClick();
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// When infoText is relaid out, the text panel's minimum width is refreshed and
		// contentPanel is wrapped again. When contentPanel changes, the outer containerPanel is
		// wrapped in turn.
		if (v.getId() == infoText.getId()) {
			textPanel.setMinimumWidth(infoPanel.getWidth());
			wrapContentSize(contentPanel);
		}else if (v.getId() == contentPanel.getId()) {
			wrapContentSize(containerPanel);
		}
		
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Layout params are pinned to the laid-out size, and requestLayout runs only on a
		// mismatch, so the cycle stops once they agree. Example: a view laid out at 120×40 whose
		// params still hold WRAP_CONTENT gets 120 and 40, then one more layout pass.
		if (lp.width != v.getWidth() || lp.height != v.getHeight()) {
			lp.width = v.getWidth();
			lp.height = v.getHeight();
			v.requestLayout();
		}
	}	
}
