/*
 * Runs a form that adds a new place when originalPlace is null and edits that place otherwise.
 * getView inflates and wires the form once. In add mode, a tap on the location field opens a
 * dialog holding the country list. PlaceListItemClickListener stores the pick in selectedCountry,
 * and PlaceDialogDismissListener clears the dialog state. Save checks the location and the trimmed
 * description, then calls onAdd with a new PlaceInfo or onUpdate with the modified original.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerInfo;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.List;

// Form for adding or editing a place: a location picked from a list plus a description.
public class PlaceEditController implements View.OnClickListener {
    private final PlaceEditCallback callback;
    /**
     * Null in add mode. Otherwise it is the place being edited, which Save changes and passes
     * back.
     */
    private final PlaceInfo originalPlace;
    /**
     * Description limit in characters, enforced through MaxLengthInputFilter.
     */
    private final int maxLength = 30;
    private final LayoutInflater inflater;
    private final List<PlaceInfo> countries;
    private final Context context;
    private View rootView;

    /**
     * These package-private fields are shared with the list click, dismiss and filter helpers. A
     * non-null dialog marks an open popup.
     */
    SettingsTextValueHolder locationField;
    TextInputController descriptionField;
    private TextView saveButton;
    private TextView cancelButton;
    PopupDialog dialog;
    DialogBuilder locationDialog;
    private ListView countryList;
    private AdapterCountries countryAdapter;
    ServerInfo selectedCountry;

    public PlaceEditController(Context context, PlaceEditCallback callback, List<PlaceInfo> countries, PlaceInfo originalPlace) {
        this.context = context;
        this.originalPlace = originalPlace;
        this.inflater = LayoutInflater.from(this.context);
        this.callback = callback;
        this.countries = countries;
    }

    public View getView() {
        // Inflated only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_connection, null);
            bindViews();
            setupForm();
        }
        return rootView;
    }

    private void bindViews() {
        saveButton = (TextView) rootView.findViewById(R.id.btnSave);
        cancelButton = (TextView) rootView.findViewById(R.id.btnCancel);
        locationField = new SettingsTextValueHolder(rootView.findViewById(R.id.viewLocation));
        descriptionField = new TextInputController(rootView.findViewById(R.id.viewDescription), R.layout.control_settings_inputtext);
    }

    private void setupForm() {
        locationField.reset();
        locationField.setHeaderText((CharSequence) (context.getString(R.string.location) + ":"));
        locationField.setValueText(context.getString(R.string.choose_location));

        descriptionField.reset();
        descriptionField.setHeader(context.getString(R.string.description) + ":");
        descriptionField.setHint(context.getString(R.string.your_description));
        descriptionField.setSummary(context.getString(R.string.lived_there_for_5_years));
        // The filter holds this controller so it can set an error on descriptionField when input
        // is cut.
        descriptionField.setFilters(new InputFilter[]{new MaxLengthInputFilter(this, maxLength)});

        cancelButton.setText(context.getString(R.string.cancel));

        saveButton.setBackgroundResource(R.drawable.skin_btn_green);
        cancelButton.setBackgroundResource(R.drawable.skin_btn_red);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Edit mode locks the location: the field takes no taps, so only the description can
        // change. The current country is looked up by the stored location and, if found, shown as
        // its adapter row.
        if (originalPlace != null) {
            locationField.setClickEnabled(false);
            locationField.setClickListener(null);
            saveButton.setText(context.getString(R.string.save));
            descriptionField.setText(originalPlace.getDescription());
            selectedCountry = DataRepository.getCountry(originalPlace.getLocation());
            if (selectedCountry != null) {
                int position = getCountryAdapter().indexOfCountry(selectedCountry.getShortName());
                // A negative index means the country is not in the adapter, so the field keeps its
                // default text.
                if (position >= 0)
                    locationField.setCustomView(getCountryAdapter().getView(position, null, null));
            }
        } else {
            locationField.setClickEnabled(true);
            locationField.setClickListener(this);
            saveButton.setText(context.getString(R.string.add));
        }
    }

    final ListView getCountryList() {
        if (countryList == null) {
            countryList = new ListView(context);
            countryList.setDivider(context.getResources().getDrawable(R.drawable.divider3));
            countryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            countryList.setAdapter(getCountryAdapter());

            countryList.setOnItemClickListener(new PlaceListItemClickListener(this));
        }

        return countryList;
    }

    private void showLocationDialog() {
        // Does nothing while a dialog is open or when no activity is current.
        if (dialog == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity == null)
                return;
            locationDialog = new DialogBuilder(context);
            int position;
            // Without a choice, the adapter is asked with an empty name. Either way, the returned
            // index is where the list scrolls.
            if (selectedCountry != null) {
                position = getCountryAdapter().selectCountry(selectedCountry.getShortName());
            } else {
                position = getCountryAdapter().selectCountry("");
            }
            locationDialog.setContentView(getCountryList());
            locationDialog.setButton(1, context.getString(R.string.cancel), null);
            locationDialog.setTitle(context.getString(R.string.choose_location));
            dialog = DialogFactory.create(activity, locationDialog);
            dialog.setOnDismissListener(new PlaceDialogDismissListener(this));
            // The scroll is posted with a 1 ms delay, so it runs later on the UI thread, after the
            // dialog has been created around the list.
            getCountryList().postDelayed(new ScrollToPlaceRunnable(this, position), 1);
        }
    }

    public AdapterCountries getCountryAdapter() {
        // Built once. Each location in countries is removed from the adapter unless it equals
        // originalPlace's location, so in add mode all of them are removed. For example, editing a
        // place in X with countries [X, Y] removes only Y.
        if (countryAdapter == null) {
            countryAdapter = new AdapterCountries(context, R.layout.layout_settings_value_imagewithtext);
            for (PlaceInfo country : countries) {
                // Do not show selected contry in list. If we edit it we must give user possibility to choose it again.
                if (originalPlace == null || !originalPlace.getLocation().equals(country.getLocation()))
                    countryAdapter.removeCountry(country.getLocation());
            }
        }
        return countryAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == saveButton.getId()) {
            if (callback != null) {
                // Checks run in order: a location must be chosen, then the trimmed description
                // must not be empty. Each failure shows a toast and stops. With no callback, Save
                // does nothing.
                if (selectedCountry == null) {
                    Toast.makeText(getView().getContext(),
                            getView().getContext().getString(R.string.please_chose_location_before_add),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isEmpty(descriptionField.getText().trim())) {
                        Toast.makeText(getView().getContext(),
                                getView().getContext().getString(R.string.please_input_description_before_add),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (originalPlace == null) {
                            PlaceInfo place = new PlaceInfo();
                            place.setDescription(descriptionField.getText().trim());
                            place.setLocation(selectedCountry.getShortName());
                            callback.onAdd(place);
                        } else {
                            // Edit mode reuses the original object, so the caller gets back the
                            // same instance with the new description and location.
                            originalPlace.setDescription(descriptionField.getText().trim());
                            originalPlace.setLocation(selectedCountry.getShortName());
                            callback.onUpdate(originalPlace);
                        }
                    }
                }
            }
        } else if (view.getId() == cancelButton.getId()) {
            if (callback != null)
                callback.onCancel();
        } else if (view.getId() == locationField.getId()) {
            showLocationDialog();
        }
    }
}
