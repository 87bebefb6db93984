/*
 * Shows a read-only preview of another member's profile inside a settings screen. A host passes in
 * a pair of account data and pal entry through setSelection, and updateActions and updateProfile
 * fill every row from that pair. Both update methods return early until the pair and the view
 * exist, and onResume runs them again, so a selection made before the view was built still shows.
 * onViewCreated binds the row holders to their layout views and then sets up headers and adapters.
 * Profile-change and time-tick receivers are registered on resume and removed on pause. The
 * dialog, menu and restrictedDialog fields block opening a second popup of their kind while they
 * are non-null.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterConnections;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.adapters.AdapterLearningLanguages;
import com.zenvitor.android.adapters.AdapterNativeLanguages;
import com.zenvitor.android.adapters.AdapterProfileImages;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.controllers.GenderSettingHolder;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.controllers.ListSettingHolder;
import com.zenvitor.android.controllers.ProductActionButtonsHolder;
import com.zenvitor.android.controllers.ProductActionListener;
import com.zenvitor.android.controllers.ProfilePhotoController;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.JsonFlags;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.zodiac.ZodiacHelper;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.UserProfile;
import com.zenvitor.android.servers.messages.AboutTextProvider;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.TimeUtils;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as the click listener for its own buttons, the listener for the action row, and the
 * item-change and tutorial-navigation target for its host.
 */
public class PreviewProfileFragment  extends Fragment implements View.OnClickListener, ProductActionListener, ItemChangeListener, TutorialNavigable {

	/**
	 * Clicking this sends onChanged(this, 0, null) to callback; nothing happens when no callback
	 * is set.
	 */
	private View backButton;
    private ScrollView scrollView;
    private View progressView;
    private View openMenuButton;
    /**
     * Its tag holds the blocked state that updateActions stores: a Boolean, or null when the state
     * is unknown. onToggleChatClick reads the tag instead of asking the chat service again.
     */
    private ProductActionButtonsHolder actionsRow;
    private SettingsTextValueHolder usernameRow;
    private ProfilePhotoController photoRow;
    private SettingsTextValueHolder memberIdRow;
    private SettingsTextValueHolder memberSinceRow;
    private SettingsTextValueHolder lastActivityRow;
    private SettingsTextValueHolder aboutRow;
    private GenderSettingHolder horoscopeRow;
    private TextHeaderHolder headerPlaces;
    private SettingsTextValueHolder nationalityRow;
    private SettingsTextValueHolder currentLocationRow;
    private SettingsTextValueHolder stateRow;
    private SettingsTextValueHolder cityRow;
    private ListSettingHolder connectionsRow;
    TextHeaderHolder headerLanguages;
    private ListSettingHolder iSpeakRow;
    private ListSettingHolder imLearningRow;
    TextHeaderHolder headerOtherInfo;
    private SettingsTextValueHolder schoolRow;
    private SettingsTextValueHolder interestsRow;
    private SettingsTextValueHolder occupationRow;
    private SettingsTextValueHolder companyRow;
    private SettingsTextValueHolder localTimeRow;

    private AdapterNativeLanguages nativeLanguagesAdapter;
    private AdapterLearningLanguages learningLanguagesAdapter;
    private AdapterConnections connectionsAdapter;
    private AdapterCountries countriesAdapter;
    /**
     * Created lazily by getProfileImagesAdapter, so code should read it through that getter rather
     * than use the field directly.
     */
    AdapterProfileImages profileImagesAdapter;
    /**
     * Created lazily by getPhotoHolder and shared by photoRow and the profile image adapter, so
     * both draw from one cache with the same default portrait.
     */
    private PortraitCache photoHolder;

    /**
     * Set through setMessageListener and may stay null.
     */
    private ItemChangeListener callback;
    /**
     * Kept so that setupViews can apply a loading state that was set before the views existed.
     */
    private boolean loading;
    private LayoutInflater inflater;
    /**
     * Both receivers are created once with a reference to this fragment. The same instances must
     * be passed to register in onResume and to unregister in onPause.
     */
    private ReceiverProfile profileReceiver = new ProfileUpdateReceiver(this);
    private BroadcastReceiver timeTickReceiver = new RefreshBroadcastReceiver(this);

    /**
     * Stays null until setSelection. The first element supplies every displayed field, and the
     * second may be null, in which case last activity shows the unknown text.
     */
    Pair<AuthorizeBase, PalEntry> userPair;
    ImagePreviewController imagePreviewController;

    /**
     * Runs the report task on the shared ExecutorPools pool rather than the default serial
     * executor. The user ID, note and reason are passed through unchanged.
     */
    void runProfileTask(String userId, String note, int reason) {
        new PreviewProfileReportUserTask(this, userId, note, reason).executeOnExecutor(ExecutorPools.pool);
    }

    /**
     * Returns what getLocalVisibleRect returns: true when any part of the view is currently
     * visible on screen. That call overwrites bounds with the view's own visible rectangle.
     */
    boolean isViewVisible(View view){
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    /**
     * Shows or hides the secondary rows and section headers together. updateProfile calls it with
     * false for terminated accounts. The username, member ID, photo and about rows are not in this
     * list, so they keep their own visibility.
     */
    private void setControlsEnabled(boolean value){
        horoscopeRow.setVisible(value);
        lastActivityRow.setVisible(value);
        nationalityRow.setVisible(value);
        currentLocationRow.setVisible(value);
        stateRow.setVisible(value);
        cityRow.setVisible(value);
        connectionsRow.setVisible(value);
        iSpeakRow.setVisible(value);
        imLearningRow.setVisible(value);
        schoolRow.setVisible(value);
        interestsRow.setVisible(value);
        occupationRow.setVisible(value);
        companyRow.setVisible(value);
        memberSinceRow.setVisible(value);
        headerPlaces.setVisible(value);
        headerLanguages.setVisible(value);
        headerOtherInfo.setVisible(value);
        actionsRow.setVisible(value);
        localTimeRow.setVisible(value);
    }

    /**
     * Builds the cache on first use and stores the blank portrait as the default under key -1. The
     * cast requires that resource to be a bitmap drawable; any other drawable type throws
     * ClassCastException.
     */
    private PortraitCache getPhotoHolder(){

        if (photoHolder == null) {
            photoHolder = new PortraitCache();
            Drawable drawable = AppUtils.getContext().getResources().getDrawable(R.drawable.blank_portrait);
            BitmapDrawable bitmapDrawable =  (BitmapDrawable)drawable;
            photoHolder.putDefaultDrawable(-1, bitmapDrawable);
        }

        return photoHolder;
    }

    /**
     * Needs a non-null getView(), so it runs from onViewCreated. Each holder wraps one included
     * layout, found by its ID.
     */
    private void bindViews(){
        backButton = getView().findViewById(R.id.btnBack);
        // Progress view
        progressView = getView().findViewById(R.id.progress);
        // Options button
        openMenuButton =  getView().findViewById(R.id.btnOpenMenu);
        // Scroll view
        scrollView = (ScrollView) getView().findViewById(R.id.scroll);

        //bindrows
        photoRow = new ProfilePhotoController(getView().findViewById(R.id.viewProfilePhoto), getPhotoHolder());
        actionsRow = new ProductActionButtonsHolder(getView().findViewById(R.id.viewActions));
        usernameRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewUsername));
        memberIdRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewMemberId));
        lastActivityRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewLastActivity));
        aboutRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewAboutYou), true);
        horoscopeRow = new GenderSettingHolder(getView().findViewById(R.id.viewHoroscope));
        headerPlaces = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderPlaces));
        nationalityRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewNationality));
        currentLocationRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewCurrentLocation));
        stateRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewState));
        cityRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewCity));
        connectionsRow = new ListSettingHolder(getView().findViewById(R.id.viewConnections));
        headerLanguages = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderLanguages));
        iSpeakRow = new ListSettingHolder(getView().findViewById(R.id.viewISpeak));
        imLearningRow = new ListSettingHolder(getView().findViewById(R.id.viewImLearning));
        headerOtherInfo = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderOtherInformation));
        schoolRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewSchool));
        interestsRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewInterests));
        occupationRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewOccupation));
        companyRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewCompany));
        memberSinceRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewMemberSince));
        localTimeRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewLocalTime));
    }

    /**
     * Must run after bindViews because every holder it touches is created there. Row headers get a
     * trailing colon, and section headers are also upper-cased. The Pals tab colour tints the
     * divider line and all three section headers.
     */
    private void setupViews(){

        int color = NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.PALS, true);
        getView().findViewById(R.id.line).setBackgroundColor(color);

        backButton.setOnClickListener(this);
        openMenuButton.setOnClickListener(this);

        actionsRow.setListener(this);

        // Shares the lazily built image adapter and turns editing off, so the photo row is
        // display-only.
        photoRow.setAdapter(getProfileImagesAdapter());
        photoRow.setEditable(false);
        usernameRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.username) + ":");
        memberIdRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.member_id) + ":");
        lastActivityRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.last_activity) + ":");
        aboutRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.about) + ":");
        aboutRow.setMultiLineValue();
        horoscopeRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.horoscope) + ":");
        headerPlaces.setText(AppUtils.getContext().getResources().getString(R.string.places).toUpperCase() + ":");
        nationalityRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.nationality) + ":");
        currentLocationRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.current_location) + ":");
        stateRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.state_of_province) + ":");
        cityRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.city) + ":");
        connectionsRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.connected_places) + ":");
        headerLanguages.setText(AppUtils.getContext().getResources().getString(R.string.languages).toUpperCase() + ":");
        iSpeakRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_speak) + ":");
        imLearningRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_m_learning) + ":");
        headerOtherInfo.setText(AppUtils.getContext().getResources().getString(R.string.other_information).toUpperCase() + ":");
        schoolRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.education) + ":");
        interestsRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.interests) + ":");
        occupationRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.occupation) + ":");
        companyRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.company) + ":");
        memberSinceRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.member_since) + ":");
        localTimeRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.local_time) + ":");
        // updateProfile writes to these three adapters, so setupViews must finish before
        // updateProfile runs against a live view.
        connectionsAdapter = new AdapterConnections(getActivity());
        connectionsRow.setAdapter(connectionsAdapter);
        nativeLanguagesAdapter = new AdapterNativeLanguages(getActivity(), AdapterNativeLanguages.VIEW_TYPE_ITEM);
        iSpeakRow.setAdapter(nativeLanguagesAdapter);
        learningLanguagesAdapter = new AdapterLearningLanguages(getActivity());
        imLearningRow.setAdapter(learningLanguagesAdapter);
        headerPlaces.setBackground(color);
        headerLanguages.setBackground(color);
        headerOtherInfo.setBackground(color);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new PreviewScrollListener(this));
        // Re-applies a loading state that may have been set before the progress view and menu
        // button were bound.
        setLoading(loading);
    }

    /**
     * ChatServiceFacade.isUserBlocked returns a nullable Boolean. Null hides the block toggle;
     * true or false shows it and picks its look.
     */
    final void updateActions(){

        if(userPair == null || getView() == null)
            return;

        Boolean isBlocked = ChatServiceFacade.isUserBlocked(userPair.first.getName());
        actionsRow.setTag(isBlocked);

        if (isBlocked == null){
            actionsRow.setToggleVisible(false);

        } else {
            actionsRow.setToggleVisible(true);

            // When blocked, the icon is tinted red at full alpha (255) and the background drawable
            // is cleared. When not blocked, the plain icon sits on the red block background.
            if (isBlocked){
                actionsRow.setToggleBitmap(ImageUtils.tintBitmap(AppUtils.getContext().getResources().getColor(R.color.lrp_red2), 255, ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_block)));
                actionsRow.setToggleDrawable(null);
            } else {
                actionsRow.setToggleBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_block));
                actionsRow.setToggleBackgroundResource(R.drawable.btn_red_block);
            }
        }

    }

    /**
     * Fills every row from userPair. Each section header is shown only when at least one row in
     * that section is shown. Rows with empty data are hidden instead of showing blanks.
     */
    final void updateProfile(){

        if(userPair == null || getView() == null)
            return;

        // Built from the pal entry and the user; it is used later only to pick the last-activity
        // text.
        ProfileInfo profileInfo = new ProfileInfo(userPair.second, userPair.first.getUser());

        AuthorizeBase authorizer = userPair.first;

        TextView txtHeader = (TextView)getView().findViewById(R.id.txtHeader);
        txtHeader.setText(authorizer.getEmail());

        UserPublicSettings publicSettings = authorizer.getPublicProfile();

        UserProfile userProfile = authorizer.getUserProfile();

        // feature bit 128: banned, bit 64: account terminated
        boolean isBanned = publicSettings.hasFeature(128);
        boolean isTerminated = authorizer.getPublicProfile().hasFeature(64);

        // For terminated accounts the age is hidden. The about text is taken, in order, from the
        // long description in the current app language, then the long description's default value,
        // then the plain about text. Only a non-empty result is turned into a spannable. Example:
        // no text for the current language and a default of "Hi" gives "Hi".
        if (isTerminated) {
            horoscopeRow.setAgeVisible(false);
            CharSequence about = authorizer.getUserProfile().getLongDesc().get(LanguageManager.getLanguage());
            if (TextUtils.isEmpty(about))
                about = authorizer.getUserProfile().getLongDesc().getValue();
            if (TextUtils.isEmpty(about))
                about = userProfile.getAbout();
            if (!TextUtils.isEmpty(about))
                about = AboutTextProvider.buildSpannable(about);
            aboutRow.setValueText(about);
            aboutRow.setVisible(!TextUtils.isEmpty(about));
        } else {
            horoscopeRow.setAgeVisible(true);
            aboutRow.setValueText(userProfile.getAbout());
            aboutRow.setVisible(!TextUtils.isEmpty(userProfile.getAbout()));
        }

        usernameRow.setValueText(authorizer.getEmail());
        usernameRow.setValueTypeface(Typeface.DEFAULT_BOLD);

        // With no wallpaper path, a built-in background is chosen by wallpaper ID and the tag
        // records that ID. With a path, banned profiles get built-in background 0 and tag Integer
        // 0 unless developer mode is on; otherwise the tag and background use the path.
        if (StringUtils.isEmpty(userProfile.getWallpaperPath())) {
            photoRow.setTag(userProfile.getWallpaperId());
            photoRow.setBackgroundResource(BackgroundCatalog.instance.getBackgroundDrawable(userProfile.getWallpaperId().intValue()));
        } else {
            if (!isBanned || AppPreferences.instance.getServerSettings().isDeveloperMode()) {
                photoRow.setTag((Object) userProfile.getWallpaperPath());
                photoRow.setBackgroundPath(userProfile.getWallpaperPath());
            } else {
                photoRow.setTag(Integer.valueOf(0));
                photoRow.setBackgroundResource(BackgroundCatalog.instance.getBackgroundDrawable(0));
            }
        }

        // The birth date is parsed from getLogin(). If parsing fails, birthDate stays null and the
        // stack trace is printed. The age step catches any exception, so in that case the age text
        // is left unchanged.
        java.util.Date birthDate = null;
        try {
            birthDate = TimeUtils.parseDateTime(authorizer.getLogin());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            int years = DateUtils.yearsBetween(birthDate, Calendar.getInstance().getTime());
            horoscopeRow.setAgeText(String.valueOf(years));
        } catch (Exception e){
            e.printStackTrace();
        }

        // Shows the name followed by " (" + the unverified string + ")" only when the role is
        // NOT_VERIFIED and the account is not terminated. Otherwise the name is shown alone.
        memberIdRow.setValueText(authorizer.getName() + (authorizer.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED && !isTerminated ? String.format(" (%s)", AppUtils.getStringById(R.string.unverified)) : ""));
        horoscopeRow.setGender(Gender.fromCode(authorizer.getGender()));
        horoscopeRow.setIcon(ZodiacHelper.signIconRes(ZodiacHelper.signForDate(birthDate)));
        horoscopeRow.setValueText(ZodiacHelper.signName(ZodiacHelper.signForDate(birthDate)));

        // The nationality row is shown only when the code is non-empty and the countries adapter
        // can build a view for it. In the other cases the unknown text is written, but the row is
        // hidden anyway.
        String code = publicSettings.getNationality();
        boolean nationalityVisible = false;
        if (!StringUtils.isEmpty(code)){
            View cuntryfView = getCountriesAdapter().createCountryView(code);
            if (cuntryfView != null) {
                nationalityVisible = true;
                nationalityRow.setCustomView(cuntryfView);
            } else
                nationalityRow.setValueText(AppUtils.getContext().getString(R.string.unknown));
        } else
            nationalityRow.setValueText(AppUtils.getContext().getString(R.string.unknown));
        nationalityRow.setVisible(nationalityVisible);

        // Uses the same rule as nationality, applied to the current location, and reuses the code
        // variable.
        code = userProfile.getCurrentLocation();
        boolean locationVisible = false;
        if (!StringUtils.isEmpty(code)){
            View locationfView = getCountriesAdapter().createCountryView(code);
            if (locationfView != null) {
                locationVisible = true;
                currentLocationRow.setCustomView(locationfView);
            } else
                currentLocationRow.setValueText(AppUtils.getContext().getString(R.string.unknown));
        } else
            currentLocationRow.setValueText(AppUtils.getContext().getString(R.string.unknown));
        currentLocationRow.setVisible(locationVisible);


        // This flag is true when the state text is empty. The row and the places header use its
        // negation, so the row is shown only when text exists. The city, school, interests,
        // occupation and company rows below follow the same pattern.
        boolean stateVisible = TextUtils.isEmpty(userProfile.getStateOfProvince());
        stateRow.setValueText(userProfile.getStateOfProvince());
        stateRow.setVisible(!stateVisible);

        boolean cityVisible = TextUtils.isEmpty(userProfile.getCity());
        cityRow.setValueText(userProfile.getCity());
        cityRow.setVisible(!cityVisible);

        boolean connectionsVisible = userProfile.getConnections().size() > 0;
        connectionsAdapter.setConnections(userProfile.getConnections());
        connectionsRow.setVisible(connectionsVisible);

        // The places header is shown when any of the five place rows (connections, state, city,
        // location, nationality) is visible.
        headerPlaces.setVisible(connectionsVisible || !stateVisible || !cityVisible || locationVisible || nationalityVisible);

        // The language rows are shown only when their lists are non-empty, and the languages
        // header is shown if either row is shown.
        boolean iSpeakVisible = publicSettings.getNativeLanguages().size() > 0;
        nativeLanguagesAdapter.setLanguages(publicSettings.getNativeLanguages());
        iSpeakRow.setVisible(iSpeakVisible);

        boolean iLearnVisible = publicSettings.getLearningLanguages().size() > 0;
        learningLanguagesAdapter.setLanguages(publicSettings.getLearningLanguages());
        imLearningRow.setVisible(iLearnVisible);
        headerLanguages.setVisible(iSpeakVisible || iLearnVisible);

        boolean schoolVisible = TextUtils.isEmpty(userProfile.getSchool());
        schoolRow.setValueText(userProfile.getSchool());
        schoolRow.setVisible(!schoolVisible);

        boolean interestsVisible = TextUtils.isEmpty(userProfile.getInterests());
        interestsRow.setValueText(userProfile.getInterests());
        interestsRow.setVisible(!interestsVisible);

        boolean occupationVisible = TextUtils.isEmpty(userProfile.getOccupation());
        occupationRow.setValueText(userProfile.getOccupation());
        occupationRow.setVisible(!occupationVisible);

        boolean companyVisible = TextUtils.isEmpty(userProfile.getCompany());
        companyRow.setValueText(userProfile.getCompany());
        companyRow.setVisible(!companyVisible);

        // Member since and the other-information header are always shown for non-terminated
        // accounts, even when every other row in that section is empty.
        memberSinceRow.setValueText(TimeUtils.getInstance().formatShortDate(publicSettings.getRegistrationDate(), LanguageManager.getLanguage()));
        memberSinceRow.setVisible(true);
        headerOtherInfo.setVisible(true);

        // The play button is shown when the bit with value 2 is set in the features. Example: 6 &
        // 2 = 2, so it is shown; 5 & 2 = 0, so it is hidden.
        actionsRow.setPlayVisible((publicSettings.getFeatures() & 2) == 2);

        // Works on a copy so that reordering and trimming do not change the list held by the user
        // profile.
        List<ImageItem> avatars = new ArrayList<>(userProfile.getAvatars());

        // move the main image to the front
        for (int i=0;i<avatars.size();i++) {
            ImageItem imageItem = avatars.get(i);
            try {
                if (authorizer.getSecret().compareTo(imageItem.getUrl()) == 0) {
                    avatars.remove(i);
                    avatars.add(0, imageItem);
                    break;
                }
            }
            catch (Exception e) {
                AppLog.log(e);
            }
        }

        // restriction bit 0x80: show only the first image
        if ((authorizer.getPublicProfile().getRestrictions().getFlags() & 0x80) != 0 && avatars.size() > 1){
            ImageItem imageItem = avatars.get(0);
            avatars.clear();
            avatars.add(imageItem);
        }

        // Passes the banned flag into the adapter's premium setting before setting the images.
        getProfileImagesAdapter().setPremium(isBanned);
        getProfileImagesAdapter().setImages(avatars);

		// Banned accounts show the banned text. With a pal entry, the row shows "online" when the
		// server time is valid and the server time string otherwise. Without a pal entry it shows
		// the unknown text.
		PalEntry palEntry = userPair.second;
        if (isBanned){
            lastActivityRow.setValueText(AppUtils.getProgramController().getString(R.string.banned));

        } else if (palEntry != null){
            String lastActivity = profileInfo.isServerTimeValid() ? AppUtils.getProgramController().getString(R.string.online) : profileInfo.getServerTime();
            lastActivityRow.setValueText(lastActivity);
        } else
            lastActivityRow.setValueText(AppUtils.getProgramController().getString(R.string.unknown));

        // Has to run after the row updates above, which set many of these rows visible; calling it
        // earlier would let those calls show them again.
        if(isTerminated)
            setControlsEnabled(false);

        updateLocalTime();
    }

    /**
     * Takes the current GMT time and adds the profile's time offset in seconds, then formats it in
     * that same GMT zone so the device's zone is not applied. Example: 10:00 GMT with an offset of
     * 3600 shows 11:00.
     */
    final void updateLocalTime(){
        if(userPair == null || getView() == null)
            return;

        TimeZone timeZoneUTC = TimeZone.getTimeZone("GMT");
        Calendar calendar = Calendar.getInstance(timeZoneUTC);
        calendar.add(Calendar.SECOND, userPair.first.getPublicProfile().getTimeOffset());
        localTimeRow.setValueText(TimeUtils.formatTime(calendar, timeZoneUTC));
    }

    /**
     * Builds and shows the menu only when the menu field is null, so further taps do nothing while
     * it is set. The click and dismiss listeners get this fragment.
     */
    private void showOptionsMenu(){
        if (menu ==null) {
            menu = new PopupMenu(AppUtils.getContext(), openMenuButton);
            menu.getMenuInflater().inflate(R.menu.menu_preview_profile, menu.getMenu());
            menu.setOnMenuItemClickListener(new ReportMenuClickListener(this));
            menu.setOnDismissListener(new PreviewProfileMenuDismissListener(this));
            menu.show();
        }
    }

    /**
     * Shared by showReportDialog and onToggleChatClick; while it is non-null, neither opens
     * another dialog.
     */
    PopupDialog dialog;
    boolean flagN;
    PopupMenu menu;
    boolean flagO;

    /**
     * Returns true when the current user may report. If a restricted dialog is already open, it
     * returns false without checking again. Flag 0x100 blocks in every case; flag 0x200 blocks
     * only unverified users. With both flags set (0x300), the 0x100 branch wins and its message is
     * used. No session means the action is allowed. A blocked action with no activity returns
     * false without showing a dialog.
     */
    final boolean checkRestrictedAction(){
        boolean valid = false;

        if (restrictedDialog == null){

            valid = true;

            String message = "";

            UserSession authorizer = Authorizer.getSession();
            if (authorizer != null) {

                JsonFlags flags = authorizer.getPublicProfile().getRestrictions();

                if ((flags.getFlags() & 0x100) != 0) {
                    message = AppUtils.getStringById(R.string.action_restricted_report_user);
                    valid = false;
                } else if ((flags.getFlags() & 0x200) != 0 && authorizer.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED) {
                    message = AppUtils.getStringById(R.string.action_restricted_verify_report_user);
                    valid = false;
                }
            }

            if (!valid) {
                Activity activity = getActivity();
                if (activity != null) {
                    restrictedDialog = DialogFactory.createDialog(activity, AppUtils.getStringById(R.string.action_restricted), message, AppUtils.getStringById(R.string.ok), null, null, null, null, null);
                    restrictedDialog.setDismissListener(new PreviewProfileRestrictedDismissListener(this));
                }
            }
        }

        return valid;
    }

    PopupDialog restrictedDialog;

    /**
     * Offers three choices: report at once, report with a note, or cancel. It does nothing when a
     * dialog is already held or when the fragment has no activity.
     */
    final void showReportDialog(){

        if (dialog == null) {

            final Activity context = getActivity();

            if (context != null) {

                dialog = DialogFactory.createDialog(context,
                        null,
                        context.getString(R.string.are_you_sure_want_to_report_user),
                        context.getString(R.string.report),
                        new PreviewProfileSimpleReportListener(this, context),

                        context.getString(R.string.yes_with_note),
                        new CancelReportListener(this),
                        context.getString(R.string.cancel),
                        null
                );

                dialog.setDismissListener(new ProfileDialogDismissListener(this));
            }

        }
    }

    /**
     * Asks for a free-text note before reporting. No field guards this dialog, so repeated calls
     * can open more than one.
     */
    final void showReportNoteDialog(){

        Activity context = getActivity();
        if (context != null){

            DialogFactory.createInputDialog(context,
                    context.getString(R.string.input_report_note),
                    null,
                    null,
                    context.getString(R.string.report),
                    new PreviewProfileReportReasonListener(this, context),
                    context.getString(R.string.cancel), null
            );

        }
    }

    /**
     * Logs a Start Chat analytics event, then opens a chat room with the previewed user.
     */
    @Override
	public void onChatClick() {
		if (userPair != null){
            Map<String, String> values = new HashMap<String, String>();
            values.put("Action", "Start Chat");
            AnalyticsTracker.logEventWithParams("Action Preview Profile", values);
			AuthorizeBase authorizer = userPair.first;
			ChatRoomIntent intent = new ChatRoomIntent(getActivity());
			intent.setUser(authorizer.getUser());
			startActivity(intent.buildIntent());
		}
	}

	@Override
	public void setMessageListener(ItemChangeListener callback) {
		this.callback = callback;
	}

	/**
	 * The cast is unchecked, so an object of the wrong type fails only when its elements are used.
	 * If the view does not exist yet, both updates return early and onResume fills the rows later.
	 */
	@Override
	public void setSelection(Object obj) {
		userPair = (Pair<AuthorizeBase, PalEntry>)obj;
        updateActions();
		updateProfile();
	}

	@Override
	public void onChanged(Object sender, int msg, Object value) {
	}

	/**
	 * May be called before the views exist; the value is stored and setupViews applies it. The
	 * progress view and the menu button are never visible at the same time.
	 */
	public void setLoading(boolean value){
		loading = value;
		if (progressView != null){
			progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (openMenuButton != null){
			openMenuButton.setVisibility(loading ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Returns false so that key events are not consumed here.
	 */
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * Only shows a coming-soon toast.
	 */
	@Override
	public void onAddClick() {
		Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns early when there is no pair, no view, an open dialog, or an unknown block state (a
	 * non-Boolean tag). If the user is not blocked, it asks for confirmation on the program
	 * controller's current activity. If the user is blocked, it turns loading on and unblocks
	 * through a FollowRequest with false.
	 */
	@Override
	public void onToggleChatClick() {
        if (userPair == null || getView() == null || dialog != null)
            return;

        if (!(actionsRow.getTag() instanceof Boolean))
            return;

        final String userID = userPair.first.getName();

		boolean blocked = ((Boolean) actionsRow.getTag()).booleanValue();
        if (!blocked){
            Activity context = AppUtils.getProgramController().getCurrentActivity();
            if (context != null){
                dialog = DialogFactory.createDialog(context
                        , null
                        , AppUtils.getProgramController().getString(R.string.hide_chat_confirmation)
                        , AppUtils.getProgramController().getString(R.string.yes), new ReportConfirmClickListener(this, userID)
                        , AppUtils.getProgramController().getString(R.string.no), null
                        , null, null);

                dialog.setDismissListener(new ReportDialogDismissListener(this));
            }

        } else {
            setLoading(true);
            new UnblockUserTask(this).execute(new FollowRequest(this, userID, false));
        }

    }

	/**
	 * Works like onChatClick but sets chat type 1 and logs no analytics event.
	 */
	@Override
	public void onPlayClick() {
		if (userPair != null){
			AuthorizeBase authorizer = userPair.first;
			ChatRoomIntent intent = new ChatRoomIntent(getActivity());
			intent.setChatType(1);
			intent.setUser(authorizer.getUser());
			startActivity(intent.buildIntent());
		}
	}
	
	/**
	 * Creates a read-only adapter on first call that shares the portrait cache and sends avatar
	 * clicks to AvatarClickListener.
	 */
	public AdapterProfileImages getProfileImagesAdapter(){
		if (profileImagesAdapter == null){
			profileImagesAdapter = new AdapterProfileImages(getActivity(), getPhotoHolder());
			profileImagesAdapter.setEditable(false);
			profileImagesAdapter.setListener(new AvatarClickListener(this));
		}
		return profileImagesAdapter;
	}
	
	/**
	 * Created on first use with the image-and-text value layout; updateProfile uses it to build
	 * country views.
	 */
	public AdapterCountries getCountriesAdapter(){
		if (countriesAdapter == null)
			countriesAdapter = new AdapterCountries(getActivity(), R.layout.layout_settings_value_imagewithtext);
		return countriesAdapter;
	}
	
	/**
	 * Reports this fragment as the Profile settings tab.
	 */
	@Override
	public int getTabId() {
		return SettingsTab.PROFILE.getValue();
	}

    /**
     * Matches the clicked view by ID against the back and menu buttons; other views are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            if (callback != null){
                callback.onChanged(this, 0, null);
            }

        } else if (view.getId() == openMenuButton.getId()) {
            showOptionsMenu();
        }
    }

    /**
     * Keeps the inflater and inflates the layout without a parent, so the root is not attached to
     * the container here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.inflater = inflater;
        return this.inflater.inflate(R.layout.fragment_previewprofile, null);
    }

	/**
	 * Binding must come before setup, because setupViews uses the holders that bindViews creates.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupViews();
	}

    /**
     * Ends the timed analytics event and unregisters both receivers, matching the registrations in
     * onResume.
     */
    @Override
    public void onPause(){
        super.onPause();
        AnalyticsTracker.endTimedEvent("Show Preview Profile");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppUtils.getContext());
        manager.unregisterReceiver(profileReceiver);
        manager.unregisterReceiver(timeTickReceiver);
    }

    /**
     * Registers both receivers with the local broadcast manager, so only broadcasts sent through
     * it arrive. This includes the custom TIME_TICK_ACTION, not the system time tick. It then
     * starts the timed event, adding the user ID when known, and refreshes the actions and the
     * profile.
     */
    @Override
    public void onResume(){
        super.onResume();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppUtils.getContext());
        manager.registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        manager.registerReceiver(timeTickReceiver, new IntentFilter("TIME_TICK_ACTION"));
        Map<String, String> values = new HashMap<String, String>();
        if (userPair != null && userPair.first != null)
            values.put("User ID", userPair.first.getName());
        AnalyticsTracker.logTimedEvent("Show Preview Profile", values, true);
        updateActions();
        updateProfile();
    }
}
