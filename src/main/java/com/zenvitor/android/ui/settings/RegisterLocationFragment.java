/*
 * Registration step where the user picks a nationality and a current location from a country list
 * dialog; both are stored as country codes in the shared RegistrationProfile. onViewCreated binds
 * the views and then restores choices from the profile. Each panel tap sets pickerType and opens
 * one list dialog, guarded by pickerOpen and the dialog field, which PickerDismissListener clears.
 * PickerItemClickListener writes the choice back through package-private fields. Next requires
 * only a nationality; location may stay empty.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.controllers.ChatTextListener;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.activities.FacadeState;

public class RegisterLocationFragment extends Fragment implements View.OnClickListener, TabKeyEventHandler {

    private RegistrationStepListener navigator;
    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private CountryInfo nationality;
    private CountryInfo location;
    private View nationalityPanel;
    ImageView nationalityImage;
    private TextView nationalityText;
    private View locationPanel;
    ImageView locationImage;
    private TextView locationText;
    private View nextButton;
    private View backButton;
    /**
     * Must be set through setProfile before the view is created; setupViews and the click listener
     * dereference it.
     */
    RegistrationProfile profile;
    /**
     * Non-null while the picker is showing, which makes showPicker return early; released and
     * nulled on dismiss.
     */
    DialogBuilder dialog;
    PopupDialog dialogWrapper;
    /**
     * Set before a picker opens and cleared by PickerDismissListener, so repeated panel taps
     * cannot stack dialogs.
     */
    boolean pickerOpen;
    /**
     * Set before each picker opens; chooses the profile field a tap fills and the code
     * getPickerSelection returns.
     */
    PickerType pickerType;


    /**
     * Created once and reused. No adapter is set here, because showPicker installs a fresh country
     * adapter on every opening.
     */
    private ListView getListView() {
        if (listView == null) {
            listView = new ListView(context);
            listView.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new PickerItemClickListener(this));
        }
        return listView;
    }

    /**
     * Kept in a field so the same instance can be removed from the previous CountryInfo when the
     * location changes.
     */
    private ChatTextListener locationPhotoCallback = new LocationPhotoCallback(this);

    /**
     * A null country is ignored. The callback is moved from the old country to the new one so a
     * late image for the old choice is not drawn, then the name is shown in dark text with the
     * flag visible.
     */
    void setLocation(CountryInfo countryInfo) {
        if (countryInfo != null) {
            if (location != null) {
                location.removeListener(locationPhotoCallback);
            }
            location = countryInfo;
            location.addListener(locationPhotoCallback);
            locationText.setText(countryInfo.getDisplayName());
            locationText.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));
            locationImage.setVisibility(View.VISIBLE);
            locationImage.setImageDrawable(location.getFlag());
        }
    }

    /**
     * Needs getView() to be non-null, so it runs from onViewCreated before setupViews.
     */
    private void bindViews() {
        backButton = getView().findViewById(R.id.btnBack);
        nextButton = getView().findViewById(R.id.btnNext);
        nationalityPanel = getView().findViewById(R.id.pnlNationality);
        nationalityImage = (ImageView) getView().findViewById(R.id.imgNationality);
        nationalityText = (TextView) getView().findViewById(R.id.txtNationality);
        locationImage = (ImageView) getView().findViewById(R.id.imgLocation);
        locationText = (TextView) getView().findViewById(R.id.txtLocation);
        locationPanel = getView().findViewById(R.id.pnlLocation);
    }

    private ChatTextListener nationalityPhotoCallback = new NationalityPhotoCallback(this);

    /**
     * Same as setLocation but for nationality: null is ignored, and the callback is moved to the
     * new country before its name and flag are shown.
     */
    final void setNationality(CountryInfo countryInfo) {
        if (countryInfo != null) {
            if (nationality != null) {
                nationality.removeListener(nationalityPhotoCallback);
            }
            nationality = countryInfo;
            nationality.addListener(nationalityPhotoCallback);
            nationalityText.setText(countryInfo.getDisplayName());
            nationalityText.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));
            nationalityImage.setVisibility(View.VISIBLE);
            nationalityImage.setImageDrawable(nationality.getFlag());
        }
    }

    /**
     * Registers this fragment as click handler, then restores both panels from the profile; empty
     * codes are skipped, and non-empty ones are resolved through DataRepository.
     */
    private void setupViews() {
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nationalityPanel.setOnClickListener(this);
        locationPanel.setOnClickListener(this);

        if (!TextUtils.isEmpty(profile.getNationality())) {
            setNationality(new CountryInfo(DataRepository.getCountry(profile.getNationality())));
        }
        if (!TextUtils.isEmpty(profile.getLocation())) {
            setLocation(new CountryInfo(DataRepository.getCountry(profile.getLocation())));
        }


    }

    /**
     * Only nationality is required; an empty one shows a toast and returns false.
     */
    private boolean validateNationality() {
        boolean ret = false;
        if (TextUtils.isEmpty(profile.getNationality()))
            Toast.makeText(context, context.getString(R.string.nationality_empty), Toast.LENGTH_SHORT).show();
        else
            ret = true;

        return ret;
    }

    private void openLocationPicker() {
        if (pickerOpen) {
            return;
        }
        // pickerType must be set before showPicker, because getPickerSelection switches on it and
        // would throw on null.
        pickerOpen = true;
        pickerType = PickerType.LOCATION;
        showPicker(context.getString(R.string.choose_current_location));
    }

    private void openNationalityPicker() {
        if (pickerOpen) {
            return;
        }
        pickerOpen = true;
        pickerType = PickerType.NATIONALITY;
        showPicker(context.getString(R.string.choose_nationality));
    }

    /**
     * Возвращает идентификатор выбраннной страны
     * @return Идентификатор страны
     */
    private String getPickerSelection() {
        // Reads the fragment's current CountryInfo, not the profile. When nothing is chosen yet
        // for the active type, it falls through and returns an empty string.
        switch (pickerType) {
            case NATIONALITY:
                if (nationality != null) {
                    return nationality.getCountryCode();
                }
                break;

            case LOCATION:
                if (location != null) {
                    return location.getCountryCode();
                }
                break;
        }
        return "";
    }

    /**
     * Returns without showing anything when a dialog already exists or no current activity is
     * available.
     */
    private void showPicker(String title) {
        if (dialog != null) {
            return;
        }
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null) {
            return;
        }

        dialog = new DialogBuilder(context);
        // A new adapter is built on each opening; selectCountry marks the current code and returns
        // its row, which is used for the scroll below.
        AdapterCountries items = new AdapterCountries(getActivity(), R.layout.control_icontext);
        int position = items.selectCountry(getPickerSelection());
        final ListView lvList = getListView();
        lvList.setAdapter(items);
        dialog.setContentView(lvList);

        dialog.setButtons(1, context.getString(R.string.cancel), null);
        dialog.setTitle(title);
        dialogWrapper = DialogFactory.show(activity, dialog);
        dialogWrapper.setOnDismissListener(new PickerDismissListener(this));
        // The scroll is posted 1 ms later so it runs after the dialog has been shown with the
        // list.
        lvList.postDelayed(new ScrollToSelectionTask(this ,lvList, position), 1);
    }

    public void setProfile(RegistrationProfile profile) {
        this.profile = profile;
    }

    public void setNavigator(RegistrationStepListener navigator) {
        this.navigator = navigator;
    }


    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return FacadeState.CREATE2.value;
    }

    /**
     * Dispatches by view id. Next proceeds only with a navigator set and a nationality chosen;
     * back needs only a navigator.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            if (navigator != null && validateNationality()) {
                navigator.onNext(profile);
            }
        } else if (v.getId() == backButton.getId()) {
            if (navigator != null) {
                navigator.onBack(profile);
            }
        } else if (v.getId() == nationalityPanel.getId()) {
            openNationalityPicker();
        } else if (v.getId() == locationPanel.getId()) {
            openLocationPicker();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stores the inflater's context for the list, dialogs and toasts, and inflates without a
        // parent.
        this.inflater = inflater;
        context = inflater.getContext();
        return this.inflater.inflate(R.layout.fragment_facadecreate2, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endTimedEvent("Show Reg Page 3");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the timed event that onPause ends.
        AnalyticsTracker.logEventFlag("Show Reg Page 3", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupViews();


    }
}
