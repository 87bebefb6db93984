/*
 * Shows a user's profile images as avatar items, plus a trailing add entry while editing is on,
 * and routes taps to a listener. The editable and premium flags decide what a tap does: in edit
 * mode tapping an avatar selects it, otherwise it opens it, and the add entry always asks the
 * listener to add. Removal needs a confirmation dialog and is refused when only one avatar is
 * left.
 */
package com.zenvitor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.AvatarItem;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.ItemType;
import com.zenvitor.android.help_classes.ListItem;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.SystemAddSource;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class AdapterProfileImages extends BaseAdapter {
	private ImageSelectionListener listener;
	boolean editable;
	boolean premium;
	List<ListItem> items = new ArrayList<ListItem>();
	String selectedImageId;
	private final Context context;
	private final LayoutInflater inflater;
	private final PortraitCache cache;
	public AdapterProfileImages(Context context, PortraitCache cache) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.cache = cache; 
	}

	/**
	 * Delegates to the shared PortraitCache with the given view type and callback.
	 */
	private BitmapDrawable loadImageFromCache(int viewType, DrawableCallback callback, EnabledMediaFile sourceFile) {
		return cache.getOrLoadDrawable(viewType, callback, sourceFile);
	}

	final BitmapDrawable loadImageFromUrl(String avatarId, DrawableCallback callback) {
		String filePath = MediaEndpoint.getAvatarUrl(avatarId);
		// Avatar loads use view type -1.
		final int VIEW_TYPE = -1;
		AvatarCacheFile cacheFile = new AvatarCacheFile(filePath);		
		return loadImageFromCache(VIEW_TYPE, callback, new EnabledMediaFile(cacheFile));
	}
	
	/**
	 * The add entry is checked first, so it behaves the same in both modes; outside edit mode an
	 * avatar tap reaches the listener only in developer mode or for a non-premium account.
	 */
	void handleClick(ProfileImageItem item) {
		if (item.getItem().getType() == ItemType.SYSTEM_ADD) {
			if (listener != null)
				listener.onAddClicked();
		} else if (editable) {
			this.selectedImageId = ((AvatarItem) item.getItem()).getAccount().getUrl();
			this.notifyDataSetChanged();
		} else {
			if (listener != null && (AppPreferences.instance.getServerSettings().isDeveloperMode() || !premium))
				listener.onAvatarClicked(((AvatarItem) item.getItem()).getAccount().getUrl(), item.position);
		}

	}

	/**
	 * Opens an avatar only in edit mode, under the same developer-or-non-premium rule as
	 * handleClick.
	 */
	void handleAvatarClick(ProfileImageItem item) {
		if (editable && listener != null && item.getItem().getType() == ItemType.AVATAR && (AppPreferences.instance.getServerSettings().isDeveloperMode() || !premium))
			listener.onAvatarClicked(((AvatarItem) item.getItem()).getAccount().getUrl(), item.position);
	}

	final void onRemoveClick(final ProfileImageItem item) {
		if (!editable)
			return;
		// In edit mode the list ends with the add entry, so two items means a single avatar
		// remains. Example: three avatars plus add give 4 and the dialog is shown; one avatar plus
		// add gives 2 and only a toast appears.
		if (items.size() == 2) {
			Toast.makeText(this.context, this.context.getString(R.string.you_cant_remove_last_item), Toast.LENGTH_SHORT).show();
		} else if (items.size() > 2) {
			Activity activity = AppUtils.getProgramController().getCurrentActivity();
			// Without a current activity no dialog is shown and nothing is removed.
			if (activity != null) {
				DeleteImageListener positive = new DeleteImageListener(this, item);
				
				DialogFactory.show(activity, null, AppUtils.getProgramController().getString(R.string.delete_avatar_confirmation), 
						AppUtils.getProgramController().getString(R.string.yes), positive, 
						AppUtils.getProgramController().getString(R.string.no),null, null, null);				
			}
		}
	}

	final void onPrimaryClick(ProfileImageItem item) {
		// Fires only in edit mode with exactly two items, that is one avatar beside the add entry.
		if (editable && items.size() == 2) {
			if (listener != null)
				listener.onPrimaryClicked(((AvatarItem) item.getItem()).getAccount().getUrl());
		}
	}

	public ListItem getProfileImage(int position) {
		return items.size() > position ? items.get(position) : null;
	}
	
	public String getSelectedImageId() {
		return selectedImageId;
	}

	public void setListener(ImageSelectionListener listener) {
		this.listener = listener;
	}

	public void setSelectedImageId(String uuid) {
		this.selectedImageId = uuid;
		this.notifyDataSetChanged();
	}

	/**
	 * Wraps each image in an AvatarItem and appends the add entry only when edit mode is already
	 * on; otherwise a later setEditable(true) appends it.
	 */
	public void setImages(List<ImageItem> items) {
		this.items.clear();
		for(ImageItem item : items) {
			this.items.add(new AvatarItem(item));
		}
		if(this.editable)
			this.items.add(new SystemAddSource());
		this.notifyDataSetChanged();
	}

	public void setEditable(boolean editable) {
		// Only a real change acts: turning editing off removes the first add entry and notifies,
		// while turning it on appends one without notifying.
		if (editable != this.editable) {
			this.editable = editable;
			if (!this.editable) {
				for(int i = 0; i< this.items.size(); ++i) {
					if(this.items.get(i).getType() == ItemType.SYSTEM_ADD) {
						items.remove(i);
						break;
					}
				}
				this.notifyDataSetChanged();
			} else
				this.items.add(new SystemAddSource());
		}
	}

	/**
	 * Only AVATAR items are returned, so the add entry never appears in the result.
	 */
	public List<ImageItem> getAvatars() {
		List<ImageItem> list = new ArrayList<ImageItem>();
		for(ListItem item : this.items) {
			if(item.getType() == ItemType.AVATAR)
				list.add(((AvatarItem)item).getAccount());
		}
		return list;
	}
	
	public void setPremium(boolean premium) {
		this.premium = premium;
	}
	
	public List<ImageSource> getUploadableAvatars() {
		List<ImageSource> list = new ArrayList<ImageSource>();
		for(ImageItem item : getAvatars()) {
			// Each avatar gets the cache as its callback before being returned.
			item.setCallback(this.cache);
			list.add(item);
		}
		return list;
	}
	

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProfileImage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		final ListItem item = getProfileImage(position);
		// A new holder and view are built on every call and convertView is ignored, so no state
		// carries over between rows.
		ProfileImageItem viewHolder = new ProfileImageItem(this, this.context);
		View rowView = viewHolder.getView();
		viewHolder.setPosition(position);
		viewHolder.setItem(item);

		// Selection is set only for avatar rows while an id is selected; a compareTo result of 0
		// marks the row selected.
		if (this.selectedImageId != null && item.getType() == ItemType.AVATAR)
			viewHolder.setSelected(((AvatarItem) item).getAccount().getUrl().compareTo(this.selectedImageId) == 0);
			
		return rowView;
	}
}
