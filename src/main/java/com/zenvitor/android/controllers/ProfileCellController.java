/*
 * Binds an ImageHolder to a profile card showing the avatar, name, age and gender badge,
 * nationality flags, language rows, last-seen text and a row of action buttons that depends on the
 * relation to that user. Each bind first rebuilds the action buttons and registers this controller
 * for the avatar bitmap, then fills the views. System profiles get their own layout, and both info
 * panels are hidden when the item has no session. A tap on the card logs an analytics event with
 * the source section and user ID. Button taps log and reach the ChatEventListener only when a
 * listener is set.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.messages.AboutTextProvider;
import com.zenvitor.android.servers.messages.BitmapCallback;

import java.util.HashMap;
import java.util.Map;

public class ProfileCellController extends BaseItemController<ImageHolder> implements View.OnClickListener, View.OnLongClickListener, BitmapCallback {
	/**
	 * Set through setListener. When it is null, button taps are ignored and a card tap only logs.
	 */
	private ChatEventListener listener;
	private ImageView avatarView;
	private TextView nameView;
	private View ageRoot;
	private ImageView genderView;
	private TextView ageView;
	/**
	 * Emptied and refilled on every bind.
	 */
	private LinearLayout flagsLayout;
	private TextView fluentLangView;
	private TextView learningLangView;
	private RelativeLayout actionsPanel;
	private TextView lastSeenView;
	private View actionsView, backAvatarPanel;
	/**
	 * Hold the buttons from the most recent updateActions, and onClick matches clicks against them
	 * by view id.
	 */
	private View inviteButton, acceptButton, discardButton, playButton, chatButton, info1Panel, info2Panel;
	private View fluentRoot, learningRoot;
    /**
     * Shown only for system profiles; the other branch hides it.
     */
    private TextView systemLabel;

	public ProfileCellController(Context context) {
		super(context, R.layout.control_profile);
		
	}

	/**
	 * Returns this so the call can be chained after the constructor, as getParentController does.
	 */
	public ProfileCellController setListener(ChatEventListener value) {
		listener = value;
		return this;
	}

    @Override
    public void onBitmapLoaded(BitmapDrawable source) {
        // Called back after item.setBitmap(this) in onItemBound, and replaces the drawable that
        // bind set from item.getDrawable().
        avatarView.setImageDrawable(source);
    }

    @Override
	protected void onItemBound(ImageHolder item) {
        updateActions(item);
		// Registers this controller to receive the avatar through onBitmapLoaded. onItemUnbound
		// undoes this with clearBitmap.
		item.setBitmap(this);
		// Both language rows are shown up front, and the system-profile branch below hides them
		// again.
		fluentRoot.setVisibility(View.VISIBLE);
		learningRoot.setVisibility(View.VISIBLE);

        avatarView.setImageDrawable(item.getDrawable());
        nameView.setText(item.getName());

        AuthorizeBase authorize = item.getItem().getSession();
        // Reset to gray on every bind so that the red background of an earlier bot item does not
        // carry over.
        backAvatarPanel.setBackgroundColor(context.getResources().getColor(R.color.lrp_gray8));
        if (authorize != null) {
            // flag 32 marks a bot profile
            if (authorize.getPublicProfile().hasFeature(32) && AppPreferences.instance.getServerSettings().isDeveloperMode()) {
                // Only in developer mode. The name also gets a "[B] " prefix, so a name X becomes
                // "[B] X".
                backAvatarPanel.setBackgroundColor(context.getResources().getColor(R.color.lrp_red2));
                nameView.setText(String.format("[B] %s", item.getName()));
            }
            // flag 64 marks a system profile
            if (authorize.getPublicProfile().hasFeature(64))
            {
                // A system profile shows one bot flag and the description, and hides the age and
                // language rows.
                ageView.setText("");
                // Cleared first so that flags from a previous bind do not stay in the layout.
                flagsLayout.removeAllViews();
                ImageView ivCountry = new ImageView(context);
                ivCountry.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivCountry.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_flag_bot_big));
                // The single bot flag takes the full profile_flag_width and fills the height.
                flagsLayout.addView(ivCountry,
                        context.getResources().getDimensionPixelSize(R.dimen.profile_flag_width), LinearLayout.LayoutParams.MATCH_PARENT);

                info1Panel.setVisibility(View.VISIBLE);

                systemLabel.setVisibility(View.VISIBLE);
                ageRoot.setVisibility(View.GONE);
                fluentRoot.setVisibility(View.GONE);
                learningRoot.setVisibility(View.GONE);

                // Fallback order is the description in the current language, then the default
                // description, then the about text. If all three are empty, the empty text is set without
                // buildSpannable.
                CharSequence linkText = authorize.getUserProfile().getLongDesc().get(LanguageManager.getLanguage());
                if (TextUtils.isEmpty(linkText)) {
                    linkText = authorize.getUserProfile().getLongDesc().getValue();
                }
                if (TextUtils.isEmpty(linkText)) {
                    linkText = authorize.getUserProfile().getAbout();
                }
                CharSequence linkSourceText = !TextUtils.isEmpty(linkText) ? AboutTextProvider.buildSpannable(linkText)
                        : linkText;
                systemLabel.setText(linkSourceText);
            }
            else {
                ageRoot.setVisibility(View.VISIBLE);
                // applyGender picks the badge color and icon from this code.
                Gender gender = Gender.fromCode(authorize.getGender());
                applyGender(gender);
                ageView.setText(item.getItem().getAge());
                // The learning row takes the item title, and the fluent row below takes the
                // subtitle.
                learningLangView.setText(item.getTitle());

                flagsLayout.removeAllViews();
                // Flips only when a flag is actually added, so skipped entries do not use up the
                // wide slot. For the list [null, A, B], A gets the full profile_flag_width, and B
                // gets the small width, FIT_END scaling and a left margin of indent_2.
                boolean firstFlag = true;
                for (CountryInfo country : item.getList()) {
                    // Entries that are null or have no source are skipped.
                    if (country != null && country.getSource() != null) {
                        ImageViewHolder imageGV = new ImageViewHolder();
                        imageGV.bindItem(country);

                        ImageView ivCountry = imageGV.getImageView();

                        LinearLayout.LayoutParams flagLayoutParams;
                        if (firstFlag) {
                            firstFlag = false;
                            flagLayoutParams = new LinearLayout.LayoutParams(
                                    context.getResources().getDimensionPixelSize(R.dimen.profile_flag_width), LinearLayout.LayoutParams.MATCH_PARENT);
                        } else {
                            ivCountry.setScaleType(ImageView.ScaleType.FIT_END);
                            flagLayoutParams = new LinearLayout.LayoutParams(
                                    context.getResources().getDimensionPixelSize(R.dimen.profile_flag_width_small), LinearLayout.LayoutParams.MATCH_PARENT);
                            flagLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.indent_2), 0, 0, 0);
                        }
                        flagsLayout.addView(ivCountry, flagLayoutParams);
                    }
                }
                fluentLangView.setText(item.getSubtitle());
                systemLabel.setVisibility(View.GONE);

                // Shown again here because an earlier system-profile bind may have hidden them.
                fluentRoot.setVisibility(View.VISIBLE);
                learningRoot.setVisibility(View.VISIBLE);
                info1Panel.setVisibility(View.VISIBLE);
                info2Panel.setVisibility(View.VISIBLE);
            }

            // Shows the online string when the server time is valid. Otherwise it shows the server
            // time text as given.
            if (item.getItem().isServerTimeValid()) {
                lastSeenView.setText(context.getString(R.string.online));
            } else {
                lastSeenView.setText(item.getItem().getServerTime());
            }
		} else {
			// With no session only the info panels are hidden. The other views, lastSeenView
			// included, keep whatever an earlier bind set.
			info1Panel.setVisibility(View.GONE);
			info2Panel.setVisibility(View.GONE);
		}
	}
	
	private void applyGender(Gender gender) {
		int genderImage;
		int colorBG;
		// Any gender other than FEMALE, null included, gets the male icon and the blue background.
		if (gender == Gender.FEMALE){
			genderImage = R.drawable.ic_settings_age_female;
			colorBG = R.color.lrp_pink2;
		} else {
			genderImage = R.drawable.ic_settings_age_male;
			colorBG = R.color.lrp_blue3;
		}
		ageRoot.setBackgroundColor(ageRoot.getResources().getColor(colorBG));
		genderView.setImageBitmap(ImageUtils.loadResourceBitmap(genderImage));
	}

    @Override
	protected void initViews() {
		info1Panel = getView().findViewById(R.id.pnlInfo1);
		info2Panel = getView().findViewById(R.id.pnlInfo2);
		avatarView = (ImageView)getView().findViewById(R.id.imgAva);
		nameView = (TextView)getView().findViewById(R.id.txtName);
		ageRoot = getView().findViewById(R.id.pnlAgeRoot);
		// The gender icon and age text are looked up inside ageRoot, so hiding ageRoot hides them
		// too.
		genderView = (ImageView)ageRoot.findViewById(R.id.imgGender);
		ageView = (TextView)ageRoot.findViewById(R.id.txtAge);
		flagsLayout = (LinearLayout)getView().findViewById(R.id.lvNationalityFlags);
		fluentLangView = (TextView)getView().findViewById(R.id.txtFluentLangValues);
		learningLangView = (TextView)getView().findViewById(R.id.txtLearningLangValues);
		actionsPanel = (RelativeLayout)getView().findViewById(R.id.pnlActions);
		lastSeenView = (TextView)getView().findViewById(R.id.txtLastSeen);
        backAvatarPanel = getView().findViewById(R.id.pnlBackAva);

		fluentRoot = getView().findViewById(R.id.pnlFluentRoot);
		learningRoot =getView().findViewById(R.id.pnlLearningRoot);

        systemLabel = (TextView)getView().findViewById(R.id.txtSystem);
	}
	
	@Override
	protected void onItemUnbound(ImageHolder item) {
		if (item != null) {
			// Pairs with setBitmap(this) in onItemBound. A null item is skipped.
			item.clearBitmap(this);
		}
	}
	
	private void updateActions(ImageHolder item) {
		RelationType relation = item.getItem().getAccount().getRelationType();
		
		// Old buttons are removed on every bind. An invite received gets accept and reject; the
		// BIT_8 relation or a session gets chat (or play), and invite while there is no relation.
		actionsPanel.removeAllViews();
		actionsView = null;
		if (relation.hasAllFlags(RelationType.BIT_128)) {
			// Inflated without a parent and added to actionsPanel at the end of this method.
			actionsView = inflater.inflate(R.layout.layout_actions_invite, null);
			acceptButton = actionsView.findViewById(R.id.btnAccept);
			discardButton = actionsView.findViewById(R.id.btnDiscard);
			acceptButton.setOnClickListener(this);
			discardButton.setOnClickListener(this);
		}
		else if (relation.hasAllFlags(RelationType.BIT_8) || this.item.getItem().getSession() != null) {
			actionsView = inflater.inflate(R.layout.layout_actions_profilepal, null);

			chatButton = actionsView.findViewById(R.id.btnChat);
            playButton = actionsView.findViewById(R.id.btnPlay);
			// In the FindPalGame section the play button takes the place of chat. Both buttons get
			// this as listener, but a GONE button cannot be tapped.
			if (item.getContext() == HomeSection.FindPalGame) {
                playButton.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.GONE);
            } else {
                chatButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            }

			chatButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
			inviteButton = actionsView.findViewById(R.id.btnAdd);
			// Invite shows only when the relation has no flags at all. For example, flags 0 show
			// it, and BIT_8 alone hides it.
			inviteButton.setVisibility(relation.getFlags() == 0 ? View.VISIBLE : View.GONE);
			inviteButton.setOnClickListener(this);
		}
        else if (relation.hasAllFlags(RelationType.BIT_256)) {
		}
		// actionsView is null when no branch inflated it on this bind.
		if (actionsView != null) {
			// Added at wrap-content size, with the panel centering its content vertically.
			actionsPanel.addView(actionsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			actionsPanel.setGravity(RelativeLayout.CENTER_VERTICAL);
		}
	}
	
	@Override
	protected void initListeners() {
		// Card taps and long taps arrive in onClick and onLongClick with the root view as
		// argument.
		getView().setOnClickListener(this);
		getView().setOnLongClickListener(this);
	}

    @Override
	public ViewController getParentController() {
		// Returns a new, unbound controller of the same type that shares this one's listener.
		ProfileCellController controller = new ProfileCellController(context);
		controller.setListener(listener);
		return controller;
	}

	public String getSourceName() {
		// Any section other than the three below gives an empty label.
		String eventlabel = "";
		switch (item.getContext()) {
			case Recommended: {

				eventlabel = "Recommended";
				break;
			}
			case FindPal: {
				eventlabel = "Find A Pal";
				break;
			}
			case Discover: {
				eventlabel = "Discover";
			}
			break;
		}

		return eventlabel;
	}

	@Override
	public void onClick(View v) {
		// The root view is checked first, then each button by id. A card tap logs even with no
		// listener and calls onFailed only when a listener is set.
		if (v.getId() == getView().getId()) {
			Map<String,String> params = new HashMap<String, String>();
			params.put("Action", "Tap on Cell");
			params.put("From", getSourceName());
			params.put("User ID", item.getItem().getUserId());
			AnalyticsTracker.logEventWithParams("Action Profile Cell", params);

			if (listener != null) {
				listener.onFailed(item.getItem());
			}
		}
		else if (inviteButton != null && inviteButton.getId() == v.getId()) {
			// Each button branch logs and calls back only when a listener is set. Invite calls
			// onAdded, accept calls onSent, discard calls onRead, chat calls onUpdated and play
			// calls onRemoved.
			if (listener != null) {
				Map<String,String> params = new HashMap<String, String>();
				params.put("Action", "Send Invite");
				params.put("From", getSourceName());
				params.put("User ID", item.getItem().getUserId());
				AnalyticsTracker.logEventWithParams("Action Profile Cell", params);

                listener.onAdded(item.getItem());
			}
		}
		else if (acceptButton != null && acceptButton.getId() == v.getId()) {
			if (listener != null) {
				Map<String,String> params = new HashMap<String, String>();
				params.put("Action", "Accept Invite");
				params.put("From", getSourceName());
				params.put("User ID", item.getItem().getUserId());
				AnalyticsTracker.logEventWithParams("Action Profile Cell", params);
                listener.onSent(item.getItem());
			}
		}
		else if (discardButton != null && discardButton.getId() == v.getId()) {
			if (listener != null){
				Map<String,String> params = new HashMap<String, String>();
				params.put("Action", "Discard Invite");
				params.put("From", getSourceName());
				params.put("User ID", item.getItem().getUserId());
				AnalyticsTracker.logEventWithParams("Action Profile Cell", params);
                listener.onRead(item.getItem());
			}
		}
		else if (chatButton != null && chatButton.getId() == v.getId()) {
			if (listener != null){
				Map<String,String> params = new HashMap<String, String>();
				params.put("Action", "Start Chat");
				params.put("From", getSourceName());
				params.put("User ID", item.getItem().getUserId());
				AnalyticsTracker.logEventWithParams("Action Profile Cell", params);
                listener.onUpdated(item.getItem());
			}
		}
        else if (playButton != null && playButton.getId() == v.getId()) {
            if (listener != null){
                Map<String,String> params = new HashMap<String, String>();
                params.put("Action", "Start Play");
                params.put("From", getSourceName());
                params.put("User ID", item.getItem().getUserId());
                AnalyticsTracker.logEventWithParams("Action Profile Cell", params);
				listener.onRemoved(item.getItem());
            }
        }
	}

	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		if (v.getId() == getView().getId()) {
			Map<String,String> params = new HashMap<String, String>();
			params.put("Action", "Long Tap on Cell");
			params.put("From", getSourceName());
			params.put("User ID", item.getItem().getUserId());
			AnalyticsTracker.logEventWithParams("Action Profile Cell", params);

			// Returning true marks the long press as handled, so Android does not also deliver a
			// click for it. Views other than the root return false.
			result = true;
		}
		return result;
	}

}
