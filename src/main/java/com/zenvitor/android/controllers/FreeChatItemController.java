/*
 * Fills a chat-list row from an AxItem's ChatItem entry: name with a hidden or locked prefix,
 * message, avatar, nationality flags or a bot description, and one of three indicators. getView
 * must be called before bind, because bindItem uses the child views that initViews looks up. While
 * bound, the controller is registered as an observer of the entry, and the registration moves with
 * each rebind. Row, long and avatar clicks are forwarded to an optional ItemActionListener.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AxItem;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AboutTextProvider;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatRoom;

public class FreeChatItemController extends BaseItemController<AxItem> implements View.OnClickListener, View.OnLongClickListener, BitmapLoadListener {

	private ImageView avatar;
	private TextView nameText;
	private TextView messageText;
	private TextView lastSeenText;
	private TextView fluentLangText;
	private TextView learningLangText;
	private TextView badgeText;
	private View infoPanel;
	private TextView systemText;
	private LinearLayout flagsLayout;
	private ProgressBar progressBar;
	/**
	 * May be null, in which case clicks are ignored, although a long click on the row is still
	 * consumed.
	 */
	private ItemActionListener listener;

	public FreeChatItemController(Context context) {
		super(context, R.layout.control_freechatitem);
	}

	@Override
	protected void onItemBound(AxItem item) {
		super.onItemBound(item);
		// Registering here and removing in onItemUnbound keeps a reused controller from staying
		// registered on the entry it showed before.
		this.item.getAxEntry().addObserver(this);
		bindItem();
	}

	@Override
	protected void onItemUnbound(AxItem item) {
		super.onItemUnbound(item);
		// this.item is still the previous item here, and it is null on the first bind.
		if (this.item != null)
			this.item.getAxEntry().removeObserver(this);
	}

	private void bindItem() {
		final ChatItem item = this.item.getAxEntry();
		final ChatRoom status = item.getStatus();
		// A hidden status takes precedence, so a room that is both hidden and locked shows
		// "[ignored]".
		if (status.isHidden())
			nameText.setText("[ignored] " + item.getUniqueKey());
		else if (status.isLocked())
			nameText.setText("[removed] " + item.getUniqueKey());
		else
			nameText.setText(item.getUniqueKey());
		messageText.setText(item.getDisplayText(), TextView.BufferType.SPANNABLE);
		lastSeenText.setText(item.getTitle());

		// flag 128: banned user
		if (item.getAuthor().getPublicProfile().hasFeature(128) && !AppPreferences.instance.getServerSettings().isDeveloperMode())
			avatar.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_user_avatar_banned));
		else {
			// With no thumbnail yet, the ImageView is cleared. onBitmapLoaded
			// sets the image later.
			final BitmapDrawable avaImage = item.getThumbnail();
			if (avaImage != null)
				avatar.setImageDrawable(avaImage);
			else
				avatar.setImageDrawable(null);
		}

		// The controller is rebound to other items, so flags from the previous item must be
		// cleared or they would pile up.
		flagsLayout.removeAllViews();
		// flag 64: bot
		if (item.getAuthor().getPublicProfile().hasFeature(64)) {
			// INVISIBLE rather than GONE keeps the panel's space in the row while the system text
			// is shown.
			infoPanel.setVisibility(View.INVISIBLE);
			systemText.setVisibility(View.VISIBLE);
			// The text is taken from the first non-empty source in this order: current language,
			// then the default short description, then the about text. It may still end up empty, and only
			// non-empty text is turned into a spannable.
			CharSequence systemMessage = item.getAuthor().getUserProfile().getShortDesc().get(LanguageManager.getLanguage());
			if (TextUtils.isEmpty(systemMessage))
				systemMessage = item.getAuthor().getUserProfile().getShortDesc().getValue();
			if (TextUtils.isEmpty(systemMessage))
				systemMessage = item.getAuthor().getUserProfile().getAbout();
			if (!TextUtils.isEmpty(systemMessage))
				systemMessage = AboutTextProvider.buildSpannable(systemMessage);
			systemText.setText(systemMessage);
			ImageViewHolder holder = new ImageViewHolder();
			holder.setBitmapById(R.drawable.ic_flag_bot_big);
			// Height -1 is MATCH_PARENT; the bot flag uses the full flag width.
			flagsLayout.addView(
					holder.getImageView(),
					new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(
							R.dimen.profile_flag_width), -1));
		}else {
			systemText.setVisibility(View.GONE);
			learningLangText.setText(item.getSubtitle());
			fluentLangText.setText(item.getTimeLabel());
			infoPanel.setVisibility(View.VISIBLE);
			// Only the first usable flag is large. For example, with attachments [null, A, B],
			// null is skipped, A gets profile_flag_width with no margin, and B gets the small
			// width, FIT_END scaling and an indent_2 left margin.
			boolean bMainFlag = true;
			for (CountryInfo flagInfo: item.getAttachments()) {
				// Entries with no source are skipped, and they do not use up the main-flag slot.
				if (flagInfo == null || flagInfo.getSource() == null)
					continue;
				ImageViewHolder holder = new ImageViewHolder();
				holder.bindItem(flagInfo);
				ImageView flag = holder.getImageView();
				LinearLayout.LayoutParams llParams = null;
				if (bMainFlag) {
					int flagDimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.profile_flag_width);
					llParams = new LinearLayout.LayoutParams(flagDimensionPixelSize, -1);
					bMainFlag = false;
				}else {
					flag.setScaleType(ImageView.ScaleType.FIT_END);
					int flagDimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.profile_flag_width_small);
					llParams = new LinearLayout.LayoutParams(flagDimensionPixelSize, -1);
					llParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.indent_2), 0, 0, 0);
				}
				flagsLayout.addView(flag, llParams);
			}
		}

		// A pinned item shows progress. Otherwise a position of 3 shows badge "3", and a position
		// of 0 or below shows the date text.
		if (item.isPinned())
			showIndicator(ItemIndicator.PROGRESS);
		else {
			int position = item.getPosition();
			if (position > 0) {
				showIndicator(ItemIndicator.BADGE);
				badgeText.setText(String.valueOf(position));
			} else
				showIndicator(ItemIndicator.DATE);
		}
	}

	/**
	 * Returns this so that it can be chained after the constructor, as getParentController does.
	 */
	public FreeChatItemController setActionListener(ItemActionListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void initViews() {
		super.initViews();
		avatar = (ImageView) getView().findViewById(R.id.imgAva);
		systemText = (TextView) getView().findViewById(R.id.txtSystem);
		nameText = (TextView) getView().findViewById(R.id.txtName);
		messageText = (TextView) getView().findViewById(R.id.txtMessage);
		fluentLangText = (TextView) getView().findViewById(R.id.txtFluentLangValues);
		learningLangText = (TextView) getView().findViewById(R.id.txtLearningLangValues);
		lastSeenText = (TextView) getView().findViewById(R.id.txtLastSeen);
		flagsLayout = (LinearLayout) getView().findViewById(R.id.lvNationalityFlags);
		badgeText = (TextView) getView().findViewById(R.id.txtBadge);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		infoPanel = getView().findViewById(R.id.pnlInfo2);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		getView().setOnClickListener(this);
		getView().setOnLongClickListener(this);
		avatar.setOnClickListener(this);
	}

	/**
	 * Exactly one of the three views ends up visible; lastSeenText becomes INVISIBLE rather than
	 * GONE so the row layout does not shift.
	 */
	public void showIndicator(ItemIndicator indicator) {
		switch (indicator) {
		case DATE:
			progressBar.setVisibility(View.GONE);
			badgeText.setVisibility(View.GONE);
			lastSeenText.setVisibility(View.VISIBLE);
			break;
		case BADGE:
			lastSeenText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.GONE);
			badgeText.setVisibility(View.VISIBLE);
			break;
		case PROGRESS:
			lastSeenText.setVisibility(View.INVISIBLE);
			badgeText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public ViewController getParentController() {
		// Returns a new, unbound controller with the same context and listener; its view is not
		// inflated until getView is called.
		return new FreeChatItemController(context).setActionListener(listener);
	}

	@Override
	public void onClick(View view) {
		// Tells the row apart from the avatar by view id; this relies on an item having been
		// bound, since item is dereferenced.
		if (view.getId() == getView().getId()) {
			if (listener != null)
				listener.onItemClicked(item.getAxEntry());
		} else if (view.getId() == avatar.getId()) {
			if (listener != null)
				listener.onAvatarClicked(item.getAxEntry());
		}
	}

	@Override
	public boolean onLongClick(View view) {
		boolean result = false;
		if (view.getId() == getView().getId()) {
			if (listener != null)
				listener.onItemLongClicked(item.getAxEntry(), nameText);
			// True is returned for the row even with no listener, so the long click is consumed
			// either way.
			result = true;
		}
		return result;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bitmap) {
		// A null bitmap leaves the current image in place.
		if (bitmap != null)
			avatar.setImageDrawable(bitmap);
	}

}
