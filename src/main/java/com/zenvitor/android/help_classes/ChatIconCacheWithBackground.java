/*
 * Does the same lazy, per-state caching of tinted chat input icons, but draws the selected state
 * with a background resource chosen by slide direction instead of a flat color. Its maps are
 * separate from ChatIconCache's, so the same icon is loaded and tinted again here.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.ChatInputType;

import java.util.HashMap;
import java.util.Map;

public class ChatIconCacheWithBackground {
	public static final ChatIconCacheWithBackground instance = new ChatIconCacheWithBackground();
	private Map<ChatInputType, Bitmap> normalIcons = new HashMap<ChatInputType, Bitmap>();
	private Map<ChatInputType, Bitmap> selectedIcons = new HashMap<ChatInputType, Bitmap>();

	/**
	 * Any type without a case returns null.
	 */
	private Bitmap loadIcon(ChatInputType chatInputItem) {
		Bitmap icon = null;
		switch (chatInputItem) {
		case TEXT:
			icon = ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_keyboard);
			break;
		case AUDIO:
			icon = ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_audio_messages);
			break;
		case PHRASE_BOOK:
			icon = ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_phrase_book);
			break;
		case Q_AND_A:
			icon = ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_q_and_a);
			break;
		case ADD:
			icon = ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_add);
			break;
		default:
			break;
		}
		return icon;
	}

	private Bitmap getCachedIcon(ChatInputType chatInputItem, boolean isSelected) {
		Map<ChatInputType, Bitmap> cache = null;
		if (isSelected)
			cache = selectedIcons;
		else
			cache = normalIcons;
		// Selected and unselected states use different tint colors. Whatever tintBitmap returns is
		// cached, so each type and state is built once.
		if (!cache.containsKey(chatInputItem))
			if (isSelected)
				cache.put(chatInputItem, ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal), 255, loadIcon(chatInputItem)));
			else
				cache.put(chatInputItem, ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_gray4), 255, loadIcon(chatInputItem)));
		return cache.get(chatInputItem);
	}

	public void bindIcon(ChatInputType chatInputItem, View view, boolean isSelected, SlideDirection slideDirection) {
		if (view != null) {
			((ImageView) view.findViewById(R.id.img)).setImageBitmap(getCachedIcon(chatInputItem, isSelected));
			// Unselected views get a transparent background whatever the direction. Selected views
			// get the left, right or plain selected skin, the plain one for any other direction. A
			// null slideDirection with isSelected true throws NullPointerException from the
			// switch.
			if (isSelected)
				switch (slideDirection) {
				case LEFT:
					view.setBackgroundResource(R.drawable.skin_feedback_button_selected_left);
					break;
				case RIGHT:
					view.setBackgroundResource(R.drawable.skin_feedback_button_selected_right);
					break;
				default:
					view.setBackgroundResource(R.drawable.skin_feedback_button_selected);
					break;
				}
			else
				view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

}
