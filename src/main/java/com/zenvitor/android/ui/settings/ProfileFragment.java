/*
 * Shows a read-only profile screen in settings for the account passed in through setSelection.
 * After the view is created, bindViews wraps each layout row in a holder and setupViews labels the
 * rows and attaches the list adapters. refreshProfile fills the rows from the account's public
 * settings and server profile on every resume and on every new selection. Back, edit and, for
 * unverified accounts, member-id clicks go to the host listener as codes 0, 1 and 2. Avatar taps
 * open a preview dialog whose state lives in the imagePreview and imageDialog fields, which the
 * listener classes share with this fragment.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterConnections;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.adapters.AdapterLearningLanguages;
import com.zenvitor.android.adapters.AdapterNativeLanguages;
import com.zenvitor.android.adapters.AdapterProfileImages;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.controllers.GenderSettingHolder;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.controllers.ListSettingHolder;
import com.zenvitor.android.controllers.ProfilePhotoController;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.zodiac.ZodiacHelper;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.servers.central.UserProfile;
import com.zenvitor.android.servers.messages.TimeUtils;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProfileFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

	private LayoutInflater inflater;
	/**
	 * Host callback for the navigation codes sent from onClick; it is null until
	 * setMessageListener runs, and clicks are dropped while it is null.
	 */
	private ItemChangeListener listener;
	/**
	 * The account being shown. Only setSelection sets it, and setupViews, refreshProfile and
	 * onPause read it without a null check, so it must be assigned before the view is created and
	 * before the fragment pauses.
	 */
	private AuthorizeBase authorize;
	/**
	 * Built on first use by getPortraitCache and shared by the photo controller and the avatar
	 * adapter.
	 */
	private PortraitCache portraitCache;
	private AdapterLearningLanguages learningAdapter;
	private AdapterNativeLanguages nativeAdapter;

	private View backButton;
	private View editButton;
	private SettingsTextValueHolder nameView;
	private SettingsTextValueHolder memberIdView;
	private SettingsTextValueHolder aboutView;
	private GenderSettingHolder horoscopeView;
	private TextHeaderHolder placesHeader;
	private SettingsTextValueHolder nationalityView;
	private SettingsTextValueHolder currentLocationView;
	private SettingsTextValueHolder stateView;
	private SettingsTextValueHolder cityView;
	private ListSettingHolder connectionsView;
	private ListSettingHolder nativeLanguagesView;
	private ListSettingHolder learningLanguagesView;
	private SettingsTextValueHolder schoolView;
	private SettingsTextValueHolder interestsView;
	private SettingsTextValueHolder occupationView;
	private SettingsTextValueHolder companyView;
	private SettingsTextValueHolder memberSinceView;
	private TextHeaderHolder languagesHeader;
	private ProfilePhotoController photoController;
	private TextHeaderHolder otherInfoHeader;
	/**
	 * Package-visible so ProfileImageSelectionListener can read the avatars; it stays null until
	 * getProfileImagesAdapter first runs.
	 */
	AdapterProfileImages profileImagesAdapter;
	private AdapterConnections connectionsAdapter;
	private AdapterCountries countriesAdapter;

	/**
	 * Both are non-null only while an avatar preview is open. ProfileImageSelectionListener sets
	 * them and PreviewDismissListener clears them, and a non-null imageDialog blocks opening a
	 * second preview.
	 */
	ImagePreviewController imagePreview;
	PopupDialog imageDialog;

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. The host receives 0 for back, 1 for edit and 2 for
		// the verification request.
		if (v.getId() == backButton.getId()) {
			if (listener != null)
				listener.onChanged(this, 0, null);
		} else if (v.getId() == editButton.getId()){
			if (listener != null)
				listener.onChanged(this, 1, null);
		} else if(v.getId() == memberIdView.getId()) {
			// Tapping the member id of an unverified account asks the host to start verification
			if (authorize != null && authorize.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED)
				if (listener != null)
					listener.onChanged(this, 2, null);
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    	Bundle savedInstanceState) {
    	this.inflater = inflater;  	
        return this.inflater.inflate(R.layout.fragment_profilesettings, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	// The holders must exist before setupViews configures them, and refreshProfile does
    	// nothing until nameView is bound.
    	bindViews();
    	setupViews();
    }

	private void bindViews() {
		backButton = getView().findViewById(R.id.btnBack);
		editButton = getView().findViewById(R.id.btnEdit);
		photoController = new ProfilePhotoController(getView().findViewById(R.id.viewProfilePhoto), getPortraitCache());
		nameView = new SettingsTextValueHolder(getView().findViewById(R.id.viewUsername));
		memberIdView = new SettingsTextValueHolder(getView().findViewById(R.id.viewMemberId));
		aboutView = new SettingsTextValueHolder(getView().findViewById(R.id.viewAboutYou), true);
		horoscopeView = new GenderSettingHolder(getView().findViewById(R.id.viewHoroscope));
		placesHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderPlaces));
		nationalityView = new SettingsTextValueHolder(getView().findViewById(R.id.viewNationality));
		currentLocationView = new SettingsTextValueHolder(getView().findViewById(R.id.viewCurrentLocation));
		stateView = new SettingsTextValueHolder(getView().findViewById(R.id.viewState));
		cityView = new SettingsTextValueHolder(getView().findViewById(R.id.viewCity));
		connectionsView = new ListSettingHolder(getView().findViewById(R.id.viewConnections));
		languagesHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderLanguages));
		nativeLanguagesView = new ListSettingHolder(getView().findViewById(R.id.viewISpeak));
		learningLanguagesView = new ListSettingHolder(getView().findViewById(R.id.viewImLearning));
		otherInfoHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderOtherInformation));
		schoolView = new SettingsTextValueHolder(getView().findViewById(R.id.viewSchool));
		interestsView = new SettingsTextValueHolder(getView().findViewById(R.id.viewInterests));
		occupationView = new SettingsTextValueHolder(getView().findViewById(R.id.viewOccupation));
		companyView = new SettingsTextValueHolder(getView().findViewById(R.id.viewCompany));
		memberSinceView = new SettingsTextValueHolder(getView().findViewById(R.id.viewMemberSince));
	}

	private void setupViews() {
		// Colors the divider with the settings tab's navigation color and titles the screen with
		// the account email, which needs authorize already set.
		getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
        ((TextView)getView().findViewById(R.id.txtHeader)).setText(authorize.getEmail());
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

		// The avatar strip is display-only on this screen.
		photoController.setAdapter(getProfileImagesAdapter());
		photoController.setEditable(false);
		nameView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.username) + ":");
		nameView.setValueTypeface(Typeface.DEFAULT_BOLD);
		memberIdView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.member_id) + ":");
		memberIdView.setClickListener(this);
		aboutView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.about_you) + ":");
		aboutView.setMultiLineValue();
		horoscopeView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.horoscope) + ":");
		placesHeader.setText(AppUtils.getContext().getResources().getString(R.string.places).toUpperCase() + ":");
		nationalityView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.nationality) + ":");
		currentLocationView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.current_location) + ":");
		stateView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.state_of_province) + ":");
		cityView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.city) + ":");
		connectionsView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.connected_places) + ":");
		languagesHeader.setText(AppUtils.getContext().getResources().getString(R.string.languages).toUpperCase() + ":");
		nativeLanguagesView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_speak) + ":");
		learningLanguagesView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_m_learning) + ":");
		otherInfoHeader.setText(AppUtils.getContext().getResources().getString(R.string.other_information).toUpperCase() + ":");
		schoolView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.education) + ":");
		interestsView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.interests) + ":");
		occupationView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.occupation) + ":");
		companyView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.company) + ":");
		memberSinceView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.member_since) + ":");

		// The adapters are kept in fields so refreshProfile can hand them new data without
		// rebuilding the lists.
		connectionsView.setAdapter(connectionsAdapter = new AdapterConnections(getActivity()));
		nativeLanguagesView.setAdapter(nativeAdapter = new AdapterNativeLanguages(getActivity(), AdapterNativeLanguages.VIEW_TYPE_ITEM));
		learningLanguagesView.setAdapter(learningAdapter = new AdapterLearningLanguages(getActivity()));
	}

    @Override
    public void onResume(){
        super.onResume();
		AnalyticsTracker.logScreen("Show Profile");
		// Re-reads the account each time the screen becomes visible, so values changed while it
		// was hidden show up.
		refreshProfile();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
		// Store the selected profile image when it differs from the saved one
		String secret = authorize.getSecret();
		String selected = getProfileImagesAdapter().getSelectedImageId();
		// Writes only when there is a selection that differs from the stored value. With "a"
		// stored, selecting "b" stores "b", while selecting "a" or selecting nothing leaves the
		// stored value unchanged.
		if (!TextUtils.isEmpty(selected))
			if (TextUtils.isEmpty(secret))
				authorize.setSecret(getProfileImagesAdapter().getSelectedImageId());
			else if (!selected.equals(secret))
				authorize.setSecret(getProfileImagesAdapter().getSelectedImageId());
    }
    
    @Override
    public void onChanged(Object item, int pos, Object params) {
    }

	private void refreshProfile() {
		// nameView is null until bindViews runs. A setSelection call made before the view exists
		// therefore only stores the account, and onResume fills the rows later.
		if (nameView != null) {
            UserPublicSettings profile = authorize.getPublicProfile();
			UserProfile profileServer = authorize.getUserProfile();

			nameView.setValueText(authorize.getEmail());
			// A wallpaper path takes precedence; with no path, the catalog drawable for the
			// wallpaper id is used. The tag records whichever value was applied.
			if (StringUtils.isEmpty(profileServer.getWallpaperPath())){
				photoController.setTag(profileServer.getWallpaperId());
				photoController.setBackgroundResource(BackgroundCatalog.instance.getBackgroundDrawable(profileServer.getWallpaperId()));
			} else{
				photoController.setTag(profileServer.getWallpaperPath());
				photoController.setBackgroundPath(profileServer.getWallpaperPath());
			}

			Date birthday = null;
			try {
				// The birthday is parsed from getLogin(). If parsing fails it stays null, and that
				// null date is passed to the age and zodiac calls below.
				birthday = TimeUtils.parseDateTime(authorize.getLogin());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Any exception while computing the age is caught, so the remaining rows still get
			// filled.
			try {
				horoscopeView.setAgeText(String.valueOf(DateUtils.yearsBetween(birthday, Calendar.getInstance().getTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			horoscopeView.setGender(Gender.fromCode(authorize.getGender()));

			// Shows the account name. For NOT_VERIFIED accounts the localized unverified label is
			// appended in parentheses, and tapping the row then sends code 2.
			memberIdView.setValueText(authorize.getName() + (authorize.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED ? String.format(" (%s)", AppUtils.getStringById(R.string.unverified)) : ""));
			aboutView.setValueText(profileServer.getAbout());

			horoscopeView.setIcon(ZodiacHelper.signIconRes(ZodiacHelper.signForDate(birthday)));
			horoscopeView.setValueText(ZodiacHelper.signName(ZodiacHelper.signForDate(birthday)));
			String nationality = profile.getNationality();
			// The country is shown as a custom view built by the countries adapter. An empty code,
			// or a code the adapter returns no view for, falls back to the "unknown" text; current
			// location below uses the same rule.
			if (!StringUtils.isEmpty(nationality)){
				View view = getCountriesAdapter().createCountryView(nationality);
				if (view != null)
					nationalityView.setCustomView(view);
				else
					nationalityView.setValueText(AppUtils.getContext().getString(R.string.unknown));
			} else
				nationalityView.setValueText(AppUtils.getContext().getString(R.string.unknown));

			String currentLocation = profileServer.getCurrentLocation();
			if (!StringUtils.isEmpty(currentLocation)) {
				View view = getCountriesAdapter().createCountryView(currentLocation);
				if (view != null)
					currentLocationView.setCustomView(view);
				else
					currentLocationView.setValueText(AppUtils.getContext().getString(R.string.unknown));
			} else
				currentLocationView.setValueText(AppUtils.getContext().getString(R.string.unknown));

			stateView.setValueText(profileServer.getStateOfProvince());
			cityView.setValueText(profileServer.getCity());

            schoolView.setValueText(profileServer.getSchool());
            interestsView.setValueText(profileServer.getInterests());
            occupationView.setValueText(profileServer.getOccupation());
            companyView.setValueText(profileServer.getCompany());

			connectionsAdapter.setConnections(profileServer.getConnections());
			nativeAdapter.setLanguages(profile.getNativeLanguages());
			learningAdapter.setLanguages(profile.getLearningLanguages());

			// The registration date is formatted in the app's current language.
			memberSinceView.setValueText(TimeUtils.getInstance().formatShortDate(profile.getRegistrationDate(), LanguageManager.getLanguage()));

			// The stored id is applied as the selection before the images are replaced. The
			// avatars are copied into a new ArrayList, so the adapter holds its own list instance.
			getProfileImagesAdapter().setSelectedImageId(authorize.getSecret());
			getProfileImagesAdapter().setImages(new ArrayList<ImageItem>(profileServer.getAvatars()));
		}
	}

	public AdapterProfileImages getProfileImagesAdapter() {
		// Created on first use, which can come from setupViews, refreshProfile or onPause. Its
		// listener opens the avatar preview dialog.
		if (profileImagesAdapter == null) {
			profileImagesAdapter = new AdapterProfileImages(getActivity(), getPortraitCache());
			profileImagesAdapter.setEditable(false);
			profileImagesAdapter.setListener(new ProfileImageSelectionListener(this));
		}
		return profileImagesAdapter;
	}

	@Override
	public void setMessageListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(Object item) {
		// Unchecked cast, so item must be an AuthorizeBase. Any open avatar preview is closed so
		// the previous account's images do not stay on screen.
		authorize = (AuthorizeBase)item;
		refreshProfile();
		if (imageDialog != null)
			imageDialog.dismiss();
	}

	@Override
	public int getTabId() {
		return SettingsTab.PROFILE.getValue();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Never consumes key events.
		return false;
	}

	public PortraitCache getPortraitCache() {
		if (portraitCache == null) {
			portraitCache = new PortraitCache();
			// The blank portrait is registered as the default under key -1. The cast requires that
			// resource to be a bitmap drawable.
			BitmapDrawable drawable = (BitmapDrawable)AppUtils.getContext().getResources().getDrawable(R.drawable.blank_portrait);
			portraitCache.putDefaultDrawable(-1, drawable);
		}
		return portraitCache;
	}

	public AdapterCountries getCountriesAdapter() {
		if (countriesAdapter == null) {
			// Country rows use the image-with-text layout.
			countriesAdapter = new AdapterCountries(getActivity(), R.layout.layout_settings_value_imagewithtext);
		}
		return countriesAdapter;
	}
}
