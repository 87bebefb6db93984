package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AxLinkItem;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.CompositeChatList;

import java.util.List;

/**
 * Row for a group entry: name, unread badge and a line of mini avatars for its chats.
 */
public class GroupItemController extends BaseItemController<AxLinkItem> implements View.OnClickListener, BitmapLoadListener {

	private TextView nameText;
	private ImageView flagImage;
	private TextView badgeText;
	LinearLayout chatItemsLayout;
	private GroupItemClickListener listener;
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GroupItemLayoutListener(this);

	public GroupItemController(Context context) {
		super(context, R.layout.control_group_item);
	}

	@Override
	protected void onItemBound(AxLinkItem item) {
		super.onItemBound(item);
		this.item.getAxEntry().addObserver(this);
		bindGroup();
	}

	@Override
	protected void onItemUnbound(AxLinkItem item) {
		super.onItemUnbound(item);
	}

	private void bindGroup() {
		// The bound entry is cast, so it must be a CompositeChatList.
		final CompositeChatList group = (CompositeChatList) item.getAxEntry();
		nameText.setText(group.getUniqueKey());
		flagImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_flag_bot_big));
		// The position is used as the unread count. Zero or less hides the badge with INVISIBLE,
		// which keeps its space.
		int unreadCount = group.getPosition();
		if (unreadCount > 0) {
			badgeText.setText(String.valueOf(unreadCount));
			badgeText.setVisibility(View.VISIBLE);
		} else {
			badgeText.setText(null);
			badgeText.setVisibility(View.INVISIBLE);
		}

		// Width 0 means the row is not laid out yet. GroupItemLayoutListener lays it out once a
		// width exists.
		if (chatItemsLayout.getWidth() == 0)
			chatItemsLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		else 
			layoutChatItems();
	}

	// fills the row with mini avatars; if not all fit, the last slot shows the count of the rest
	final void layoutChatItems() {
		if (item != null) {

			// Cleared on every call because each layout pass adds new views.
			chatItemsLayout.removeAllViews();
			
			if (chatItemsLayout.getWidth() > 0) {
				CompositeChatList group = (CompositeChatList) item.getAxEntry();
				int parentW = chatItemsLayout.getWidth();
				int smallAvaWidth = AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.list_free_chat_items_line);
				int offset = AppUtils.getProgramController().getResources().getDimensionPixelOffset(R.dimen.indent_10);
				// Each slot is an avatar plus a trailing gap, but the last slot has no gap, hence
				// the extra offset on the parent width. Example: (300 + 10) / (40 + 10) = 6 slots.
				int maxItemsFit = (parentW + offset) / (smallAvaWidth + offset);
				List<ChatItem> chatItems = group.getItems();
				// Overflow: maxItemsFit - 1 avatars, then a counter in the last slot. Example: 10
				// items with 6 slots show 5 avatars and "+5".
				if (maxItemsFit < chatItems.size()) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallAvaWidth, smallAvaWidth);
					layoutParams.setMargins(0, 0, offset, 0);
					for (int i = 0; i < maxItemsFit - 1; ++i) {
						ChatItem itemSim = chatItems.get(i);
						MiniAvatarController view = new MiniAvatarController(context);
						view.setItem(itemSim);
						chatItemsLayout.addView(view.getView(), layoutParams);
					}
					TextView txt = (TextView) LayoutInflater.from(context).inflate(R.layout.control_txt_chat_item_simple, null);
					txt.setText(String.format("+%s", chatItems.size() - maxItemsFit + 1));
					chatItemsLayout.addView(txt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, smallAvaWidth));
				} else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallAvaWidth, smallAvaWidth);
					layoutParams.setMargins(0, 0, offset, 0);
					for (int i = 0; i < chatItems.size(); ++i) {
						ChatItem itemSim = chatItems.get(i);
						MiniAvatarController view = new MiniAvatarController(context);
						view.setItem(itemSim);
						// The last avatar gets no right margin, which matches the fit calculation.
						if (i + 1 == chatItems.size())
							chatItemsLayout.addView(view.getView(), new LinearLayout.LayoutParams(smallAvaWidth, smallAvaWidth));
						else
							chatItemsLayout.addView(view.getView(), layoutParams);
					}
				}
			}			
		}
	}

	public ViewController setListener(GroupItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void initViews() {
		super.initViews();
		nameText = (TextView) getView().findViewById(R.id.txtName);
		flagImage = (ImageView) getView().findViewById(R.id.imgFlag);
		badgeText = (TextView) getView().findViewById(R.id.txtBadge);
		chatItemsLayout = (LinearLayout) getView().findViewById(R.id.lvChatItems);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		getView().setOnClickListener(this);
	}

	@Override
	public ViewController getParentController() {
		// Returns a new controller that shares only the listener.
		return new GroupItemController(context).setListener(listener);
	}

	@Override
	public void onClick(View view) {
		// A click anywhere on the row reports the group entry.
		if (listener != null)
			listener.onItemClicked(item.getAxEntry());
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bitmap) {
		
	}

}
