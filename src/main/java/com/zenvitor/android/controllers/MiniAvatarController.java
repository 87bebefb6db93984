/*
 * Shows one small avatar for a ChatItem. It inflates its layout in the constructor and observes
 * the current item, and a loaded bitmap replaces the image. The background follows the author's
 * gender, and a click on the avatar opens the profile preview for the author's user.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.ui.activities.ActivityPreviewProfile;

public class MiniAvatarController implements View.OnClickListener, BitmapLoadListener {

	private Context context;
	private ChatItem item;
	private View rootView;
	private ImageView avatarView;

	public MiniAvatarController(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.control_freechatitemsimple,
				null);
		initViews();
		initListeners();
	}

	public View getView() {
		return rootView;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bitmap) {
		if (bitmap != null)
			avatarView.setImageDrawable(bitmap);
	}

	public void setItem(ChatItem item) {
		// Unregistering from the old item stops it from updating this avatar after a switch.
		if (this.item != null)
			this.item.removeObserver(this);
		this.item = item;
		// item must not be null here, because addObserver is called on it directly.
		this.item.addObserver(this);
		updateAvatar();
	}

	public void initViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.imgAva);
	}

	protected void initListeners() {
		avatarView.setOnClickListener(this);
	}

	private void updateAvatar() {
		if (item == null)
			return;

		// flag 128: banned user
		if (item.getAuthor().getPublicProfile().hasFeature(128) && !AppPreferences.instance.getServerSettings().isDeveloperMode())
			avatarView.setImageBitmap(ImageUtils
					.loadResourceBitmap(R.drawable.ic_user_avatar_banned));
		else {
			// Unlike the chat row, a missing thumbnail leaves the previous image in place rather
			// than clearing it.
			final BitmapDrawable avaImage = item.getThumbnail();
			if (avaImage != null)
				avatarView.setImageDrawable(avaImage);
		}

		// Any gender other than FEMALE gets the male background.
		Gender gender = Gender.fromCode(item.getAuthor().getGender());
		if (gender == Gender.FEMALE)
			rootView.setBackgroundResource(R.drawable.ic_chat_mini_avatar_female);
		else 
			rootView.setBackgroundResource(R.drawable.ic_chat_mini_avatar_male);

	}

	@Override
	public void onClick(View v) {
		// setItem must have been called before a click, because item is dereferenced without a
		// check.
		if (v == avatarView) {
			IUser user = item.getAuthor().getUser();
			// With no user, the click does nothing.
			if (user != null) {
				Intent openProfileIntent = new Intent(context, ActivityPreviewProfile.class);
				openProfileIntent.putExtra("User", user);
				context.startActivity(openProfileIntent);
			}

		}
	}

}
