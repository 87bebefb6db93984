/*
 * Caches chat input icons as tinted bitmaps and binds them to views. The shared instance keeps two
 * maps, one per selection state, so each input type is loaded from resources and tinted at most
 * once per state, on first request. bindIcon then puts the cached bitmap on the view's image child
 * and sets either a selected background color or transparency.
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

public class ChatIconCache {
	public static final ChatIconCache instance = new ChatIconCache();
	private Map<ChatInputType, Bitmap> normalIcons = new HashMap<ChatInputType, Bitmap>();
	private Map<ChatInputType, Bitmap> selectedIcons = new HashMap<ChatInputType, Bitmap>();

	/**
	 * Maps each input type to its drawable resource. Any type without a case yields null, which is
	 * passed on to tintBitmap.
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
		// Selected icons are tinted with the chat input normal color and unselected ones with
		// gray, at full alpha. The result is stored even when null, so containsKey stays true and
		// the load runs only once per type and state.
		if (!cache.containsKey(chatInputItem))
			if (isSelected)
				cache.put(chatInputItem, ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal), 255, loadIcon(chatInputItem)));
			else
				cache.put(chatInputItem, ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_gray4), 255, loadIcon(chatInputItem)));
		return cache.get(chatInputItem);
	}

	public void bindIcon(ChatInputType chatInputItem, View view, boolean isSelected) {
		// A null view is ignored. Otherwise the view must contain an ImageView with id img.
		if (view != null) {
			((ImageView) view.findViewById(R.id.img)).setImageBitmap(getCachedIcon(chatInputItem, isSelected));
			view.setBackgroundColor(isSelected ? AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_selected) : Color.TRANSPARENT);
		}
	}

}
