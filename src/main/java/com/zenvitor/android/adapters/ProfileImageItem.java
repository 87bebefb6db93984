/*
 * Manages one tile of the profile image strip. getView inflates the layout once, finds its three
 * image views and attaches tap handlers, and setItem then binds a list item into those views.
 * Because binding writes into those views, getView must run before setItem. An add item shows a
 * plus icon with no action button. An avatar item loads its picture through the adapter and, when
 * editing is on, shows an edit or delete button whose taps go back to the adapter.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AvatarItem;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemType;
import com.zenvitor.android.help_classes.ListItem;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class ProfileImageItem implements View.OnClickListener, DrawableCallback {

	private View view;
    private ImageView profileImage;
    private ImageView actionButton;
    private ImageView selectionOverlay;
    private ListItem item;
    private DrawableCallback loadCallback;
    final AdapterProfileImages adapter;
    private final Context context;
    /**
     * Index of the bound item, set through setPosition; binding an add item resets it to -1.
     */
    int position;

	ProfileImageItem(AdapterProfileImages adapter, Context context) {
		this.adapter = adapter;
        this.context = context;
	}

	private void bindItem() {		
		if (item.getType() == ItemType.SYSTEM_ADD) {
            position = -1; //reset
            profileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            profileImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_plus_gray));
            actionButton.setVisibility(View.GONE);
		} else {
            profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With adapter.premium set and developer mode off, a fixed banned image replaces the
            // account's picture and nothing is loaded.
            if (adapter.premium && !AppPreferences.instance.getServerSettings().isDeveloperMode())
                profileImage.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_user_avatar_banned));
            else {
                // The bound item is captured so that a late result is dropped once the tile has
                // been rebound to another item, because the callback compares by reference.
                final ListItem requested = item;
                // Kept in a field: the cache holds its callbacks softly.
                loadCallback = new DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(BitmapDrawable _drawable, EnabledMediaFile _mediaFile) {
                        if (item == requested)
                            ProfileImageItem.this.onDrawableLoaded(_drawable, _mediaFile);
                    }
                };
                // The adapter returns a drawable that is shown right away; the callback replaces
                // it when the URL's image arrives.
                profileImage.setImageDrawable(adapter.loadImageFromUrl(((AvatarItem) item).getAccount().getUrl(), loadCallback));
            }
            profileImage.invalidate();

            if (adapter.editable) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                // With exactly two entries the button shows the edit image and a tap goes to
                // onPrimaryClick; with more it shows delete and goes to onRemoveClick, matching
                // onClick.
                if (adapter.getCount() == 2)
                    actionButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.btn_edit_angle_normal));
                else
                    actionButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.btn_delete_angle_normal));
            } else {
                actionButton.setVisibility(View.GONE);
                // Clearing the listener stops a rebound tile from reacting to taps when editing is
                // off.
                actionButton.setOnClickListener(null);
            }
        }
	}
	
	private void findViews() {
        profileImage = (ImageView) view.findViewById(R.id.imgProfile);
        actionButton = (ImageView) view.findViewById(R.id.imgAction);
        selectionOverlay = (ImageView) view.findViewById(R.id.imgSelection);
	}
	
	private void setListeners() {
        view.setOnClickListener(new ProfileImageClickListener(this));
        // Decided once, at inflation, so a later change to adapter.editable does not add or remove
        // long-press.
        if (adapter.editable)
		    view.setOnLongClickListener(new ProfileImageLongClickListener(this));
	}

	public ListItem getItem() {
		return item;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable _drawable, EnabledMediaFile _mediaFile) {		
		// Reached from bindItem's wrapper only after it confirms that the tile still shows the
		// requested item.
		profileImage.setImageDrawable(_drawable);
        profileImage.invalidate();
	}

	public void setItem(ListItem _item) {
		item = _item;
		bindItem();
	}
	
	/**
	 * Goes through getView, so it inflates the tile if needed before touching the overlay.
	 */
	public void setSelected(boolean selected) {
		getView().setBackgroundColor(context.getResources().getColor(selected ? R.color.lrp_green4 : R.color.lrp_gray7));
        if (selected)
            selectionOverlay.setVisibility(View.VISIBLE);
        else
            selectionOverlay.setVisibility(View.GONE);
	}

	public View getView() {
		if(view == null) {
			// Inflated without a parent, so the root's layout attributes apply only once a
			// container sets its own.
			view = LayoutInflater.from(context).inflate(R.layout.layout_settings_profile_image, null);
			findViews();
			setListeners();
		}
		return view;
	}

    @Override
    public void onClick(View v) {
        // Acts only for the action button while editing is on: more than two entries removes this
        // tile's item, otherwise the tap goes to onPrimaryClick.
        if(v.getId() == actionButton.getId() && adapter.editable) {
            if (adapter.getCount() > 2)
                adapter.onRemoveClick(this);
            else
                adapter.onPrimaryClick(this);
        }
    }
}
