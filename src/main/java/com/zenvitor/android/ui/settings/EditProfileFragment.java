/*
 * Edits the signed-in user's profile on a settings screen. A working copy, profileData, is built
 * from the tracked user in setSelection. onResume copies it into the form controls through
 * populateViews, and onPause copies the form back through saveFormToProfile, so edits survive
 * pause and resume. The Save button writes the copy into the tracked user and pushes it to the
 * session, while back asks whether to save first. Pickers for dates, countries, languages, places,
 * wallpapers and photo sources share one activeDialog slot. A picked photo comes back through
 * onImageReady and is uploaded by uploadAvatar.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterConnections;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.adapters.AdapterLearningLanguages;
import com.zenvitor.android.adapters.AdapterNativeLanguages;
import com.zenvitor.android.adapters.AdapterProfileImages;
import com.zenvitor.android.adapters.AdapterWallpapersCustom;
import com.zenvitor.android.adapters.AdapterWallpapersSystem;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.DirtyState;
import com.zenvitor.android.authorize.DirtyTrackedUser;
import com.zenvitor.android.controllers.GenderController;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.controllers.ImageSourcePicker;
import com.zenvitor.android.controllers.LanguageEditorController;
import com.zenvitor.android.controllers.ListSettingHolder;
import com.zenvitor.android.controllers.NativeLanguagePanel;
import com.zenvitor.android.controllers.PlaceEditController;
import com.zenvitor.android.controllers.ProfilePhotoController;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.controllers.TextInputController;
import com.zenvitor.android.controllers.WallpaperChooser;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BackgroundCatalog;
import com.zenvitor.android.help_classes.CalendarDate;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.ImagePicker;
import com.zenvitor.android.help_classes.ImageSelectListener;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.UserProfile;
import com.zenvitor.android.help_classes.crop.CropRequest;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.messages.TimeUtils;
import com.zenvitor.android.servers.web.config.ServerInfo;
import com.zenvitor.android.ui.activities.ActivityNavigationSettings;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EditProfileFragment extends Fragment implements TutorialNavigable, View.OnClickListener, ImageSelectListener, ItemChangeListener {

    /**
     * Which field the shared country picker fills; onClick sets it just before showCountryPicker,
     * and getLocationValue and getPickerTitle read it.
     */
    ChoiceTarget locationPickType;

    /**
     * Навигационные кнопки
     */
    private View backButton;
    /**
     * Save, back and the header view are told apart in onClick by comparing view ids.
     */
    private View saveButton;

    /**
     * Текст заголовка
     */
    private View headerText;

    /**
     * Профиль пользоваетеля
     */
    UserProfile profileData = null;
    /**
     * Session user whose changes are tracked; Save writes profileData into it, and saveUserIfDirty
     * pushes it to the session only when it is marked dirty.
     */
    DirtyTrackedUser authUser;

    /**
     * Профиль
     */
    private TextInputController usernameField;
    /**
     * Its tag holds the current wallpaper: an Integer wallpaper id or a String path from
     * populateViews, or an ImageItem, which saveFormToProfile reads back as a URL.
     */
    ProfilePhotoController profilePhotoView;
    private ImageSourcePicker wallpaperMenu;
    /**
     * Created lazily by getProfileImagesAdapter; it holds the avatar list and the selected avatar
     * id that are saved back into profileData.
     */
    AdapterProfileImages profileImagesAdapter;
    private AdapterWallpapersSystem systemWallpapersAdapter;
    AdapterWallpapersCustom customWallpapersAdapter;
    private GenderController genderField;
    private TextInputController aboutField;
    /**
     * Its tag holds the CalendarDate being edited; the date picker and saveFormToProfile read it,
     * so populateViews must have set it before either runs.
     */
    SettingsTextValueHolder birthDateField;
    private AdapterCountries countriesAdapter;
    /**
     * Its tag holds the chosen country object and its text or custom view shows it;
     * currentLocationField below works the same way.
     */
    SettingsTextValueHolder nationalityField;
    SettingsTextValueHolder currentLocationField;
    /**
     * One ListView reused by every country dialog; see getCountryList.
     */
    private ListView countryList;
    private TextInputController stateField;
    private TextInputController cityField;
    private TextInputController schoolField;
    private TextInputController interestsField;
    private TextInputController occupationField;
    private TextInputController companyField;

    /**
     * Languages
     * */
    AdapterLearningLanguages learningLanguagesAdapter;
    private ListSettingHolder imLearningView;
    AdapterNativeLanguages nativeLanguagesAdapter;
    private ListSettingHolder nativeLanguagesView;

    /**
     * Connections
     */
    AdapterConnections connectionsAdapter;
    private ListSettingHolder connectionsView;

    /**
     * Wallpapers
     */
    private WallpaperChooser wallpaperChooser;

    /**
     * Select Image
     */
    private ImagePicker imagePicker;
    /**
     * Image selection source
     */
    static PhotoSource avatarSource;
    /**
     * Path of the avatar that the next picked image replaces; it is null when a new photo is being
     * added, and it is kept across recreation in onSaveInstanceState.
     */
    String replaceAvatar;

    /**
     * Headers
     */
    private TextHeaderHolder placesHeader;
    private TextHeaderHolder languagesHeader;
    private TextHeaderHolder otherInfoHeader;

    /**
     * Receives busy notices (message type 1 with a busy flag) and the finish notice (type 0) from
     * this fragment.
     */
    ItemChangeListener callback;

    private LayoutInflater inflater;

    /**
     * Dialogs
     */
    PopupDialog activeDialog;
    DialogBuilder dialogContainer;
    /**
     * Kept apart from activeDialog, so the restriction notice is not blocked by the one-dialog
     * guard and does not block it.
     */
    PopupDialog restrictionDialog;

    /**
     * Cache
     */
    private PortraitCache blankPortrait;

    ImagePreviewController profileInfoController;

    /*
     * Инициализация полей вьюхи данными
     */
    private void populateViews() {
        // Both checks are needed: profileData is null until setSelection or state restore runs,
        // and the controls are null until bindViews runs.
        if (profileData == null || this.profilePhotoView == null)
            return;

        // The edit listener is reattached on each fill, so each call gives the photo view a new
        // RefreshCallback.
        profilePhotoView.setEditListener(new RefreshCallback(this));
        this.usernameField.setText(profileData.getFirstName());
        this.genderField.setGender(profileData.getGender());
        // The gender control also shows the user id: setupViews labels it with the id string and
        // onClick treats it as read-only.
        this.genderField.setValue(profileData.getUserId());
        this.aboutField.setText(profileData.getAbout());
        // With no wallpaper path the profile uses a built-in background, so the numeric id is kept
        // as the tag and mapped to a drawable; otherwise the path string is the tag and the image
        // is loaded from it.
        if (StringUtils.isEmpty(profileData.getWallpaperPath())) {
            this.profilePhotoView.setTag(profileData.getWallpaperId());
            this.profilePhotoView.setBackgroundResource(BackgroundCatalog.instance.getBackgroundDrawable(profileData.getWallpaperId().intValue()));
        }
        else {
            this.profilePhotoView.setTag((Object) profileData.getWallpaperPath());
            this.profilePhotoView.setBackgroundPath(profileData.getWallpaperPath());
        }

        try {
            // The birth date is stored as text and parsed into year, zero-based month and day for
            // CalendarDate, matching the Calendar fields that DatePickerDialog expects.
            final Date d = TimeUtils.parseDateTime(profileData.getBirthDate());
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            CalendarDate date = new CalendarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            this.birthDateField.setTag(date);
            this.birthDateField.setValueText(date.toDisplayString());
        } catch (ParseException e) { //если не удалось распарсить дату, то отображается 1 января 1990
            // Month 0 is January here, because CalendarDate takes the zero-based Calendar month.
            CalendarDate date = new CalendarDate(1990, 0, 1);
            this.birthDateField.setTag(date);
            this.birthDateField.setValueText(date.toDisplayString());
            e.printStackTrace();
        }

        String strNationality = profileData.getNationality();
        // The country is shown as a custom view only when the adapter can build one for the stored
        // code; an empty code or an unknown one shows the "unknown" text and leaves the tag unset,
        // so saveFormToProfile keeps the old value.
        if (!StringUtils.isEmpty(strNationality)) {
            View viewCountry = getCountriesAdapter().createCountryView(strNationality);
            if (viewCountry != null) {
                this.nationalityField.setCustomView(viewCountry);
                this.nationalityField.setTag(DataRepository.getCountry(strNationality));
            } else {
                this.nationalityField.setValueText(AppUtils.getContext().getString(R.string.unknown));
            }
        } else {
            this.nationalityField.setValueText(AppUtils.getContext().getString(R.string.unknown));
        }

        // Current location follows the same steps as nationality, with the tag set before the
        // custom view.
        String strCurLocation = profileData.getLocation();
        if (!StringUtils.isEmpty(strCurLocation)) {
            View viewCountry = getCountriesAdapter().createCountryView(strCurLocation);
            if (viewCountry != null) {
                this.currentLocationField.setTag(DataRepository.getCountry(strCurLocation));
                this.currentLocationField.setCustomView(viewCountry);
            } else {
                this.currentLocationField.setValueText(AppUtils.getContext().getString(R.string.unknown));
            }
        } else {
            this.currentLocationField.setValueText(AppUtils.getContext().getString(R.string.unknown));
        }

        this.stateField.setText(profileData.getStateOfProvince());
        this.cityField.setText(profileData.getCity());
        this.schoolField.setText(profileData.getSchool());
        this.interestsField.setText(profileData.getInterests());
        this.occupationField.setText(profileData.getOccupation());
        this.companyField.setText(profileData.getCompany());

        // The list adapters are created in setupViews, so this method must run after it; onResume
        // comes after onViewCreated, which keeps that order.
        this.connectionsAdapter.setConnections(profileData.getConnections());

        this.nativeLanguagesAdapter.setLanguages(profileData.getSpeakLanguages());
        this.learningLanguagesAdapter.setLanguages(profileData.getLearnLang());

        // The selected id is set before the list, and the avatars are copied into a new ArrayList
        // so the adapter does not hold the profile's own list object.
        getProfileImagesAdapter().setSelectedImageId(profileData.getAvatar());
        getProfileImagesAdapter().setImages(new ArrayList(profileData.getAvatars()));

        // Every image in the adapter gets the shared blank-portrait cache.
        for(ImageItem item : getProfileImagesAdapter().getAvatars())
            item.setCallback(getBlankPortrait());
    }

    /*
     * Добавление нового места в связи
     */
    void showAddPlaceDialog(final PlaceInfo oPlace) {
        // Adds or edits a connected place. At most five are allowed: with four entries the editor
        // opens, with five a toast is shown instead.
        if (activeDialog != null)
            return;

        // Dialogs are built on the program's current activity; with none, nothing is shown.
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        hideKeyboard();
        if (this.connectionsAdapter.getCount() < 5) {
            // The editor gets the current connection list and the place passed in, and reports the
            // result to ConnectionListener.
            PlaceEditController dialog = new PlaceEditController(getActivity(), new ConnectionListener(this),this.connectionsAdapter.getConnections(), oPlace);

            dialogContainer = new DialogBuilder(activity);
            dialogContainer.setContainerPadding(0);
            dialogContainer.setContentView(dialog.getView());
            dialogContainer.setTitle(AppUtils.getContext().getResources().getString(R.string.add_connected_place));
            activeDialog = DialogFactory.create(activity, dialogContainer);
            // Each dialog gets its own dismiss listener class; the class decides what happens when
            // that dialog closes.
            activeDialog.setOnDismissListener(new ProfileDismissListener(this));
        } else {
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.you_have_maximum_connections_count), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the fragment busy through the callback, then starts the upload; PhotoAddedCallback
     * keeps the file so the result can be tied to it.
     */
    void uploadAvatar(File path) {
        if (callback != null)
            callback.onChanged(this, 1, true); //uploading

        // The file is sent paired with the integer 4, which is passed through unchanged to
        // uploadFile.
        CentralServiceClient.uploadFile(new Pair<File, Integer>(path, Integer.valueOf(4)), new PhotoAddedCallback(this, path));
    }

    /**
     * Opens the photo-source menu; the path given here is kept in replaceAvatar before the menu
     * shows, so the chosen image can replace that avatar, or be added when the path is null.
     */
    void showAvatarSourceDialog(final String strAvatarPath) {
        if (activeDialog != null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        replaceAvatar = strAvatarPath;
        hideKeyboard();

        dialogContainer = new DialogBuilder(activity);
        dialogContainer.setContentView(getGalleryMenu().getView());
        // Button id 1 labelled Cancel has no click listener, so it only closes the dialog.
        dialogContainer.addButton(1, getActivity().getString(R.string.cancel), null);
        dialogContainer.setTitle(AppUtils.getContext().getString(R.string.choose_source));

        activeDialog = DialogFactory.create(activity, dialogContainer);
        activeDialog.setOnDismissListener(new ReleaseDialogDismissListener(this));
    }

    /**
     * Shown without the activeDialog guard; the Retry button gets the failed file through
     * ConfirmDeleteClickListener, and OK has no listener.
     */
    final void showUploadError(final File fileToUpload) {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        DialogFactory.create(activity, null, AppUtils.getProgramController().getString(R.string.cant_upload_avatar),
                AppUtils.getProgramController().getString(R.string.retry), new ConfirmDeleteClickListener(this, fileToUpload),
                AppUtils.getProgramController().getString(R.string.ok), null, null, null);
    }

    /**
     * Built once: its view is created, both wallpaper adapters and the choice listener are
     * attached, and later wallpaper dialogs reuse the same instance.
     */
    private WallpaperChooser getWallpaperChooser() {
        if (this.wallpaperChooser == null) {
            this.wallpaperChooser = new WallpaperChooser(this.getActivity());
            this.wallpaperChooser.getView();
            this.wallpaperChooser.setCustomAdapter(getCustomWallpapersAdapter());
            this.wallpaperChooser.setSystemAdapter(getSystemWallpapersAdapter());
            this.wallpaperChooser.setListener(new WallpaperChoiceListener(this));
        }
        return this.wallpaperChooser;
    }

    /**
     * Uses the back button's window token, so it must only run after bindViews has set backButton.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*
     * Биндинг полей
     */
    private void bindViews() {

        backButton = getView().findViewById(R.id.btnBack);
        saveButton = getView().findViewById(R.id.btnSave);
        headerText = getView().findViewById(R.id.txtHeader);

		/*
         * Заполнение пользователя
		 */
        profilePhotoView = new ProfilePhotoController(getView().findViewById(R.id.viewProfilePhoto), getBlankPortrait());
        profilePhotoView.setEditable(true);
        usernameField = new TextInputController(getView().findViewById(R.id.viewUsername), R.layout.control_settings_inputtext);
        genderField = new GenderController(getView().findViewById(R.id.viewGender));
        // The about field is capped at 140 characters; setupViews formats the same 140 into the
        // field's summary.
        aboutField = new TextInputController(getView().findViewById(R.id.viewAboutYou), R.layout.control_settings_inputtext, Integer.valueOf(140));
        birthDateField = new SettingsTextValueHolder(getView().findViewById(R.id.viewBirthDate));

		/*
		 * Места
		 */
        placesHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderPlaces));
        nationalityField = new SettingsTextValueHolder(getView().findViewById(R.id.viewNationality));
        currentLocationField = new SettingsTextValueHolder(getView().findViewById(R.id.viewCurrentLocation));
        stateField = new TextInputController(getView().findViewById(R.id.viewState), R.layout.control_settings_inputtext);
        cityField = new TextInputController(getView().findViewById(R.id.viewCity), R.layout.control_settings_inputtext);
        connectionsView = new ListSettingHolder(getView().findViewById(R.id.viewConnections));

		/*
		 * Языки
		 */
        languagesHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderLanguages));
        nativeLanguagesView = new ListSettingHolder(getView().findViewById(R.id.viewISpeak));
        imLearningView = new ListSettingHolder(getView().findViewById(R.id.viewImLearning));

		/*
		 * Другая информация
		 */
        otherInfoHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderOtherInformation));
        schoolField = new TextInputController(getView().findViewById(R.id.viewSchool), R.layout.control_settings_inputtext);
        interestsField = new TextInputController(getView().findViewById(R.id.viewInterests), R.layout.control_settings_inputtext);
        occupationField = new TextInputController(getView().findViewById(R.id.viewOccupation), R.layout.control_settings_inputtext);
        companyField = new TextInputController(getView().findViewById(R.id.viewCompany), R.layout.control_settings_inputtext);
    }

    /*
     * Инициализация и подписка на события вьюх
     */
    private void setupViews() {

        // The divider line takes the navigation colour of the settings tab.
        getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));

        backButton.setOnClickListener(this);
        headerText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

		/*
		 * Заполнение пользователя
		 */
        profilePhotoView.setAdapter(getProfileImagesAdapter());

		/*
		 * Заполнение самого пользователя
		 */
        this.usernameField.setHeader(AppUtils.getContext().getResources().getString(R.string.username) + ":");
        this.usernameField.setHint(AppUtils.getContext().getResources().getString(R.string.your_username));

        this.genderField.setHeader(AppUtils.getContext().getResources().getString(R.string.id) + ":");
        this.genderField.setClickable(true);
        // The fragment itself is the click listener for the gender, birth date, nationality and
        // location rows; onClick tells them apart by view id.
        this.genderField.setClickListener(this);

        this.aboutField.setHeader(AppUtils.getContext().getResources().getString(R.string.about_you) + ":");
        this.aboutField.setHint(AppUtils.getContext().getResources().getString(R.string.your_description));
        this.aboutField.setSummary(String.format(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_count_symbols), String.valueOf(140)));

        this.birthDateField.setHeaderText(AppUtils.getContext().getResources().getString(R.string.date_of_birth) + ":");
        this.birthDateField.setClickListener(this);

		/*
		 * Места
		 */
        this.placesHeader.setText(AppUtils.getContext().getResources().getString(R.string.places).toUpperCase() + ":");

        this.nationalityField.setHeaderText(AppUtils.getContext().getResources().getString(R.string.nationality) + ":");
        this.nationalityField.setClickListener(this);

        this.currentLocationField.setHeaderText(AppUtils.getContext().getResources().getString(R.string.current_location) + ":");
        this.currentLocationField.setClickListener(this);

        this.stateField.setHeader(AppUtils.getContext().getResources().getString(R.string.state_of_province) + ":");
        this.stateField.setHint(AppUtils.getContext().getResources().getString(R.string.your_state));
        this.stateField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));

        this.cityField.setHeader(AppUtils.getContext().getResources().getString(R.string.city) + ":");
        this.cityField.setHint(AppUtils.getContext().getResources().getString(R.string.your_city));
        this.cityField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));

        connectionsView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.connected_places) + ":");
        connectionsView.setEditText(AppUtils.getContext().getResources().getString(R.string.add_more));
        // Each "add more" link has its own listener class: ClearSelectionClickListener for places,
        // PrimaryButtonClickListener for spoken languages, SecondaryButtonClickListener for
        // learned languages.
        connectionsView.setEditClickListener(new ClearSelectionClickListener(this));

		/*
		 * Языки
		 */
        languagesHeader.setText(AppUtils.getContext().getResources().getString(R.string.languages).toUpperCase() + ":");

        nativeLanguagesView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_speak) + ":");
        nativeLanguagesView.setEditText(AppUtils.getContext().getResources().getString(R.string.add_more));
        nativeLanguagesView.setEditClickListener(new PrimaryButtonClickListener(this));

        imLearningView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.i_m_learning) + ":");
        imLearningView.setEditText(AppUtils.getContext().getResources().getString(R.string.add_more));
        imLearningView.setEditClickListener(new SecondaryButtonClickListener(this));

		/*
		 * Другая информация
		 */
        otherInfoHeader.setText(AppUtils.getContext().getResources().getString(R.string.other_information).toUpperCase() + ":");

        schoolField.setHeader(AppUtils.getContext().getResources().getString(R.string.education) + ":");
        schoolField.setHint(AppUtils.getContext().getResources().getString(R.string.your_school));
        schoolField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));

        interestsField.setHeader(AppUtils.getContext().getResources().getString(R.string.interests) + ":");
        interestsField.setHint(AppUtils.getContext().getResources().getString(R.string.your_interests));
        interestsField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));

        occupationField.setHeader(AppUtils.getContext().getResources().getString(R.string.occupation) + ":");
        occupationField.setHint(AppUtils.getContext().getResources().getString(R.string.your_occupation));
        occupationField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));

        companyField.setHeader(AppUtils.getContext().getResources().getString(R.string.company) + ":");
        companyField.setHint(AppUtils.getContext().getResources().getString(R.string.your_company));
        companyField.setSummary(AppUtils.getContext().getResources().getString(R.string.max_is_up_to_30_symbols));


        //инициализация адаптеров
        this.connectionsView.setItemClick(true, new TaggedItemClickListener(this));
        // Items can be clicked only in the connections list, through TaggedItemClickListener; the
        // adapter is assigned to the field inside the call so the list and the field share one
        // instance.
        this.connectionsView.setAdapter(connectionsAdapter = new AdapterConnections(getActivity(), true));

        // The native-language adapter is editable and uses the settings row layout with the item
        // view type.
        this.nativeLanguagesView.setAdapter(nativeLanguagesAdapter = new AdapterNativeLanguages(getActivity(),
                true, false, R.layout.layout_settings_value_native_language, AdapterNativeLanguages.VIEW_TYPE_ITEM));

        this.imLearningView.setAdapter(learningLanguagesAdapter = new AdapterLearningLanguages(getActivity(), true));
    }

    /**
     * Collects the locale of each entry in the spoken-language adapter, in adapter order; the
     * result is empty when no language is listed.
     */
    private List<String> getNativeLanguageNames() {
        List<String> names = new ArrayList<>();
        for(HelpEntry he : nativeLanguagesAdapter.getLanguages()) {
            names.add(he.getLocale());
        }
        return names;
    }

    /**
     * The same as getNativeLanguageNames, but for the learned-language adapter.
     */
    private List<String> getLearningLanguageNames() {
        List<String> names = new ArrayList<>();
        for(HelpEntry he : learningLanguagesAdapter.getLanguages()) {
            names.add(he.getLocale());
        }
        return names;
    }

    /**
     * Limits learned languages to five: at four entries the editor opens, at five a toast is
     * shown; the editor gets the current locales and reports through LanguageAddedListener.
     */
    final void showAddLearningLanguage() {
        if (activeDialog != null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        hideKeyboard();
        if (this.learningLanguagesAdapter.getCount() < 5) {
            LanguageEditorController languageEditor = new LanguageEditorController(getActivity(), getLearningLanguageNames(), new LanguageAddedListener(this));
            dialogContainer = new DialogBuilder(activity);
            dialogContainer.setContainerPadding(0);
            dialogContainer.setContentView(languageEditor.getView());
            dialogContainer.setTitle(AppUtils.getContext().getResources().getString(R.string.add_language));

            activeDialog = DialogFactory.create(activity, dialogContainer);
            activeDialog.setOnDismissListener(new ClearDialogDismissListener(this));
        } else {
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.you_have_maximum_learn_languages_count), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same flow as showAddLearningLanguage, but with a limit of twenty: at nineteen entries
     * the panel opens, at twenty a toast is shown.
     */
    final void showAddNativeLanguage() {
        if (activeDialog != null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        hideKeyboard();
        if (this.nativeLanguagesAdapter.getCount() < 20) {
            NativeLanguagePanel initialView = new NativeLanguagePanel(getActivity(), getNativeLanguageNames(),
                new SpeakLanguageListener(this));

            dialogContainer = new DialogBuilder(activity);
            dialogContainer.setContainerPadding(0);
            dialogContainer.setContentView(initialView.getView());
            dialogContainer.setTitle(AppUtils.getContext().getResources().getString(R.string.add_language));

            this.activeDialog = DialogFactory.create(activity, dialogContainer);
            this.activeDialog.setOnDismissListener(new SpeakLanguageDismissListener(this));
        } else {
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.you_have_maximum_speak_languages_count), Toast.LENGTH_SHORT).show();
        }
    }

	/*
	 * Обновление данных авторизации профиля
	 */
    final void saveUserIfDirty() {
        // Only a dirty user is pushed: its data is copied into the session, authorization
        // restarts, and the dirty state is reset so the next save does not push again unless
        // something else changed.
        UserSession authorizer = Authorizer.getSession();
        if (authorizer != null && authUser != null && authUser.getState() == DirtyState.DIRTY) {
            authorizer.copyFrom(authUser);
            authorizer.startAuthorize();
            authUser.resetState();
        }
    }

    /**
     * Opens a date picker that starts at the date in the field's tag; the result goes to
     * EditProfileBirthDateSetListener along with that date.
     */
    private void showBirthDatePicker() {
        if (activeDialog != null)
            return;

        hideKeyboard();

        final CalendarDate date = (CalendarDate)this.birthDateField.getTag();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new EditProfileBirthDateSetListener(this, date), date.getYear(), date.getMonth(),
                date.getDay());
        datePickerDialog.setCanceledOnTouchOutside(false);
        // This dialog is wrapped in PopupDialog directly rather than built through DialogFactory,
        // so it fills the same activeDialog slot.
        activeDialog = new PopupDialog(datePickerDialog);
        activeDialog.show();
        // Runs after show; the maximum date is the current time, so no future birth date can be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        activeDialog.setOnDismissListener(new ProfileDialogCloseListener(this));
    }

    /**
     * Created once and reused by each country dialog; single-choice mode lets the list show a
     * checked row, and clicks go to CountryItemClickListener.
     */
    private ListView getCountryList() {
        if (this.countryList == null) {
            this.countryList = new ListView(getActivity());
            this.countryList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            this.countryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            this.countryList.setOnItemClickListener(new CountryItemClickListener(this));
        }
        return this.countryList;
    }

    /**
     * A new countries adapter is built for each dialog, and the country now stored in the target
     * field is selected in it; the returned position is used to select that row once the list is
     * shown.
     */
    private void showCountryPicker() {
        if (activeDialog != null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        hideKeyboard();
        dialogContainer = new DialogBuilder(activity);
        final AdapterCountries countryAdapter = new AdapterCountries(getActivity(), R.layout.layout_settings_value_imagewithtext);
        final int countrySelected = countryAdapter.selectCountry(getLocationValue());
        ListView countryList = getCountryList();
        countryList.setAdapter(countryAdapter);
        dialogContainer.setContentView(countryList);
        dialogContainer.addButton(1, getActivity().getString(R.string.cancel), null);
        dialogContainer.setTitle(getPickerTitle());
        activeDialog = DialogFactory.create(activity, dialogContainer);
        activeDialog.setOnDismissListener(new CloseDialogDismissListener(this));
        // The selection is posted to the list's message queue, so it runs after this method
        // returns and the dialog has been created.
        countryList.postDelayed(new ListSelectionRunnable(this, countryList, countrySelected), 1);
    }

    /**
     * Returns the short name of the country in the field chosen by locationPickType, or "" when
     * that field's tag is not a ServerInfo, for example after the "unknown" fallback in
     * populateViews.
     */
    private String getLocationValue() {
        switch (this.locationPickType) {
            case NATIONALITY:
                if (this.nationalityField.getTag() instanceof ServerInfo)
                    return ((ServerInfo) this.nationalityField.getTag()).getShortName();
                break;
            case CURRENT_LOCATION:
                if (this.currentLocationField.getTag() instanceof ServerInfo)
                    return ((ServerInfo) this.currentLocationField.getTag()).getShortName();
                break;
        }
        return "";
    }

    /**
     * Photo adding is blocked only when the authorizer is ready, a session exists, and bit 7 of
     * the restriction flags is set: flags 0x80 blocks it, 0x7F does not. In every other case the
     * source dialog opens with no avatar to replace.
     */
    final void onAddPhoto() {
        boolean canAdd = true;
        String sMessage = null;
        if (Authorizer.isReady()) {
            UserSession authorizer = Authorizer.getSession();
            if (authorizer != null) {
                if ((authorizer.getPublicProfile().getRestrictions().getFlags() & (1 << 7)) != 0) {
                    canAdd = false;
                    sMessage = AppUtils.getStringById(R.string.action_restricted_add_photos);
                }
            }
        }

        if (canAdd) {
            showAvatarSourceDialog(null);
        } else {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                // The notice is shown through restrictionDialog, not activeDialog, and
                // ClearPopupDismissListener handles its close.
                restrictionDialog = DialogFactory.create(activity, AppUtils.getStringById(R.string.action_restricted), sMessage,
                        AppUtils.getStringById(R.string.ok), null, null, null, null, null);
                restrictionDialog.setOnDismissListener(new ClearPopupDismissListener(this));
            }
        }
    }

    /**
     * Shows the shared wallpaper chooser in a dialog with a Cancel button; the choice itself comes
     * back through the chooser's listener, not through this method.
     */
    final void showWallpaperPicker() {
        if (activeDialog != null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;

        hideKeyboard();

        dialogContainer = new DialogBuilder(activity);
        dialogContainer.setContentView(getWallpaperChooser().getView());
        dialogContainer.addButton(1, getActivity().getString(R.string.cancel), null);
        dialogContainer.setTitle(AppUtils.getContext().getString(R.string.choose_wallpaper));

        activeDialog = DialogFactory.create(activity, dialogContainer);
        activeDialog.setOnDismissListener(new WallpaperPickerDismissListener(this));
    }

    /**
     * Picks the dialog title from locationPickType; with no target set it returns an empty title.
     */
    private String getPickerTitle() {
        return (locationPickType == ChoiceTarget.CURRENT_LOCATION) ? getActivity().getString(R.string.choose_current_location) :
                (locationPickType == ChoiceTarget.NATIONALITY) ? getActivity().getString(R.string.choose_nationality) : "";
    }

    /**
     * Only marks preferences opened when the host activity is an ActivityNavigationSettings; any
     * other host is left alone.
     */
    final void enableActivityNavigation() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof ActivityNavigationSettings)
            ((ActivityNavigationSettings) activity).setPreferencesOpened(true);
    }

    /**
     * Copies every control back into profileData; the reverse of populateViews. It is called on
     * pause and before saving, and does nothing once Save has cleared profileData.
     */
    final void saveFormToProfile() {
        if (this.profileData == null)
            return;

        // An ImageItem tag stores its URL as the wallpaper path; any other tag is cast to an int
        // wallpaper id and clears the path. If the cast throws, the catch logs it and the rest of
        // the form is still copied.
        try {
            if (this.profilePhotoView.getTag() instanceof ImageItem)
                profileData.setWallpaperPath(((ImageItem) this.profilePhotoView.getTag()).getUrl());
            else {
                profileData.setWallpaperId((int) this.profilePhotoView.getTag());
                profileData.setWallpaperPath("");
            }

        } catch (final Exception e) {
            AppLog.log(e);
        }

        // An empty username does not overwrite the stored first name, while the about text is
        // always copied, even when empty.
        if (!StringUtils.isEmpty(this.usernameField.getText()))
            this.profileData.setFirstName(this.usernameField.getText());
        this.profileData.setAbout(this.aboutField.getText());
        CalendarDate date = (CalendarDate) this.birthDateField.getTag();
        Calendar c = Calendar.getInstance();
        // Rebuilds the date from the tag's year, zero-based month and day; the time of day comes
        // from the current clock before it is formatted.
        c.set(date.getYear(), date.getMonth(), date.getDay());
        profileData.setBirthDate(TimeUtils.formatDateTime(c.getTime()));
        // Nationality and location are written only when a country tag is set, so a field still
        // showing "unknown" keeps the profile's old value.
        if (this.nationalityField.getTag() != null)
            this.profileData.setNationality(((ServerInfo) this.nationalityField.getTag()).getShortName());
        if (this.currentLocationField.getTag() != null)
            this.profileData.setLocation(((ServerInfo) this.currentLocationField.getTag()).getShortName());

        this.profileData.setStateOfProvince(this.stateField.getText());
        this.profileData.setCity(this.cityField.getText());
        this.profileData.setSchool(this.schoolField.getText());
        this.profileData.setInterests(this.interestsField.getText());
        this.profileData.setOccupation(this.occupationField.getText());
        this.profileData.setCompany(this.companyField.getText());
        this.profileData.setConnections(this.connectionsAdapter.getConnections());
        this.profileData.setSpeakLanguages(this.nativeLanguagesAdapter.getLanguages());
        this.profileData.setLearnLang(this.learningLanguagesAdapter.getLanguages());
        this.profileData.setAvatar(getProfileImagesAdapter().getSelectedImageId());
        this.profileData.setAvatars(getProfileImagesAdapter().getAvatars());
    }

    /**
     * Built once with the blank-portrait drawable stored under key -1; every holder of this cache
     * shares the same instance.
     */
    public PortraitCache getBlankPortrait() {
        if (this.blankPortrait == null) {
            this.blankPortrait = new PortraitCache();
            this.blankPortrait.putDefaultDrawable(-1, (BitmapDrawable) AppUtils.getContext().getResources().getDrawable(R.drawable.blank_portrait));
        }
        return this.blankPortrait;
    }

    @Override
    public void setMessageListener(ItemChangeListener callback) {
        this.callback = callback;
    }

    /**
     * The first call builds the working copy without filling the form; onResume does that later.
     * Later calls rebuild the copy only when the user's version or private version changed, then
     * refill the form and close any open dialog. When the versions match, local edits are kept,
     * including a copy restored from saved state.
     */
    @Override
    public void setSelection(Object selection) {
        this.authUser = (DirtyTrackedUser) selection;
        if (this.profileData == null)
            this.profileData = new UserProfile(authUser);
        else if ((this.profileData.getVersion() != this.authUser.getUser().getVersion()) ||
                (this.profileData.getPrivateVersion() != this.authUser.getUser().getPrivateVersion())) {
            this.profileData = new UserProfile(this.authUser);
            populateViews();
            if (this.activeDialog != null)
                this.activeDialog.dismiss();
        }
    }

    @Override
    public void onChanged(Object source, int messageType, Object messageData) {
    }

    /**
     * Passes busy changes on as message type 1, the same type uploadAvatar sends when an upload
     * starts.
     */
    @Override
    public void onBusyChanged(boolean isBusy) {
        if (callback != null) {
            callback.onChanged(this, 1, isBusy);
        }
    }

    /**
     * Uploads only when picking finished and the file exists. The analytics event is logged only
     * when avatarSource is set, and its value picks the gallery or camera label.
     */
    @Override
    public void onImageReady(boolean done, File path) {
        if (done && path.exists()) {
            if (avatarSource != null) {
                final Map<String, String> params = new HashMap<String, String>();
                if (avatarSource == PhotoSource.GALLERY)
                    params.put("Action", "Avatar from Gallery");
                else
                    params.put("Action", "Avatar from Camera");
                AnalyticsTracker.logEventWithParams("Optional Edit Profile", params);
            }

            uploadAvatar(path);
        }
    }

    /**
     * Back is handled by clicking the back button, which asks about saving when there is a profile
     * to edit; other keys are left unhandled and false is returned.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {

        boolean bProcessed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            bProcessed = true;
        }

        return bProcessed;
    }


    /**
     * Built once: no editing, square crop on, output into the avatars directory, and JPEG output
     * at a square size of 1280.
     */
    public ImagePicker getPhotoPicker() {
        if(this.imagePicker == null)
            this.imagePicker = new ImagePicker(this, this)
                    .withEdit(false)
                    .withCrop(true)
                    .withOutputDir(Authorizer.getAvatarsDir().getAbsolutePath())
                    .withSquareSize(1280, Bitmap.CompressFormat.JPEG);
        return this.imagePicker;
    }

    /**
     * Built once; despite the field name it is the photo-source menu shown by
     * showAvatarSourceDialog, and picks go to GalleryPhotoPickListener.
     */
    public ImageSourcePicker getGalleryMenu() {
        if (this.wallpaperMenu == null) {
            this.wallpaperMenu = new ImageSourcePicker();
            this.wallpaperMenu.setListener(new GalleryPhotoPickListener(this));
        }
        return this.wallpaperMenu;
    }

    /**
     * Lists the profile's avatars as custom wallpapers and selects the current one when the photo
     * tag is a String path; the selection is read only when the adapter is first created.
     */
    public AdapterWallpapersCustom getCustomWallpapersAdapter() {
        if (this.customWallpapersAdapter == null) {
            this.customWallpapersAdapter = new AdapterWallpapersCustom(backButton.getContext(), getBlankPortrait());
            this.customWallpapersAdapter.setItems(getProfileImagesAdapter().getAvatars());
            if (this.profilePhotoView.getTag() instanceof String)
                this.customWallpapersAdapter.setSelectedId((String) this.profilePhotoView.getTag());
        }
        return this.customWallpapersAdapter;
    }

    /**
     * Selects the built-in wallpaper when the photo tag is set and is not a String, which treats
     * it as the Integer id from populateViews; like the custom adapter, this happens only when the
     * adapter is first built.
     */
    public AdapterWallpapersSystem getSystemWallpapersAdapter() {
        if (systemWallpapersAdapter == null) {
            systemWallpapersAdapter = new AdapterWallpapersSystem(backButton.getContext());
            if ((this.profilePhotoView.getTag() != null) && (!(this.profilePhotoView.getTag() instanceof String)))
                this.systemWallpapersAdapter.setSelectedValue((Integer) this.profilePhotoView.getTag());
        }
        return this.systemWallpapersAdapter;
    }

    /**
     * Built once; it is editable, and its changes go to PickerAdapterListener.
     */
    public AdapterProfileImages getProfileImagesAdapter() {
        if (this.profileImagesAdapter == null) {
            profileImagesAdapter = new AdapterProfileImages(getActivity(), getBlankPortrait());
            profileImagesAdapter.setEditable(true);
            profileImagesAdapter.setListener(new PickerAdapterListener(this));
        }
        return profileImagesAdapter;
    }

    /**
     * Cached adapter used only by populateViews to build country views; showCountryPicker builds
     * its own adapter instead.
     */
    public AdapterCountries getCountriesAdapter() {
        if (this.countriesAdapter == null)
            this.countriesAdapter = new AdapterCountries(getActivity(), R.layout.layout_settings_value_imagewithtext);
        return this.countriesAdapter;
    }

    @Override
    public int getTabId() {
        return SettingsTab.EDIT_PROFILE.getValue();
    }

    /**
     * Request codes 1, 2 and 4 and the crop request belong to the photo picker and are handed to
     * it; other codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
            case 2:
            case 4:
            case CropRequest.REQUEST_CROP:
                getPhotoPicker().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /*
     * Интерфейс onClickListener
     */

    @Override
    public void onClick(final View v) {
        Activity activity = getActivity();

        // Back and the header both ask whether to save; nothing is asked when there is no working
        // copy, for example right after a save.
        if (activity != null && (v.getId() == backButton.getId() || v.getId() == headerText.getId())) {
            if (profileData != null) {

                // Yes goes to ProfileDeleteConfirmListener and No goes to ProfileCancelListener;
                // this method does not decide what either one does.
                DialogFactory.create(activity, null, AppUtils.getProgramController().getString(R.string.do_you_want_to_save_changes),
                        AppUtils.getContext().getResources().getString(R.string.yes), new ProfileDeleteConfirmListener(this),
                        AppUtils.getContext().getResources().getString(R.string.no), new ProfileCancelListener(this), null, null);

            }
        } else if (v.getId() == this.saveButton.getId()) {

            // The order matters: the form is copied into profileData, profileData into authUser,
            // and authUser into the session if dirty. profileData is then cleared, so a later
            // onPause or populateViews does nothing until setSelection supplies a new copy.
            if (this.profileData != null) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "Save");
                AnalyticsTracker.logEventWithParams("Action Edit Profile", params);

                saveFormToProfile();
                this.profileData.saveToSession(this.authUser);
                saveUserIfDirty();
                this.profileData = null;
            }

            // Message type 0 is sent even when there was nothing to save.
            if (callback != null)
                callback.onChanged(this, 0, null);

        } else if (v.getId() == birthDateField.getId()) {
            showBirthDatePicker();
        } else if (v.getId() == nationalityField.getId()) {
            locationPickType = ChoiceTarget.NATIONALITY;
            showCountryPicker();
        } else if (v.getId() == currentLocationField.getId()) {
            locationPickType = ChoiceTarget.CURRENT_LOCATION;
            showCountryPicker();
        } else if (v.getId() == genderField.getId()) {
            // The gender row only shows a read-only toast; its value cannot be changed here.
            Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getResources()
                    .getString(R.string.this_field_is_readonly), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        // The layout is inflated with no parent, so it is not attached until the fragment manager
        // adds the returned view.
        return this.inflater.inflate(R.layout.fragment_editprofilesettings, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copying the form back here lets the populateViews call in onResume show the edits
        // instead of the last saved values.
        saveFormToProfile();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen("Show Edit Profile");
        // Fills the form on each resume; it does nothing until a working copy exists.
        populateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (profileData != null) {
            try {
                // The working copy is saved as JSON under "Data"; if serializing fails it is
                // logged and the other keys are still written.
                outState.putString("Data", UserProfile.toJson(this.profileData));
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
        if (!TextUtils.isEmpty(replaceAvatar))
            outState.putString("ReplaceAvatar", replaceAvatar);
        // The picker's pending output path and crop setting are saved so that a result arriving
        // after recreation can still be handled.
        if (imagePicker != null) {
            String tmpUri = imagePicker.getOutputPath();
            if (!TextUtils.isEmpty(tmpUri))
                outState.putString("TmpUri", tmpUri);
            outState.putBoolean("LockSquare", imagePicker.isCropEnabled());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State is restored before bindViews, which builds the controls, and lazy getPhotoPicker
        // creates the picker so the saved path and crop flag can be put back.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Data"))
                this.profileData = UserProfile.fromJson(savedInstanceState.getString("Data"));
            if (savedInstanceState.containsKey("ReplaceAvatar")) {
                replaceAvatar = savedInstanceState.getString("ReplaceAvatar");
            }
            if (savedInstanceState.containsKey("TmpUri")) {
                getPhotoPicker().setSourcePath(savedInstanceState.getString("TmpUri"));
            }
            if (savedInstanceState.containsKey("LockSquare")) {
                // When the key is present, its stored value is used; the default true only applies
                // if the entry holds no boolean.
                getPhotoPicker().withCropEnabled(savedInstanceState.getBoolean("LockSquare", true));
            }
        }

        bindViews();
        setupViews();
    }

}
