/*
 * Builds and drives a search-filter form inflated from one layout: a free-text field with a clear
 * button, a three-button gender group, five country or language spinners and an age-group spinner.
 * The constructor inflates the view and wires each row in initViews. The spinners stay nearly
 * empty until setLanguages, setCountries and setAgeGroups fill them from server lists; each setter
 * puts an Any entry at position 0 and moves the selection back to it. applyFilter pushes a
 * UserFilter's values into the widgets and remembers that filter, so every later list setter
 * reapplies it after its reset. buildFilter reads the widgets back into a new UserFilter, and the
 * small listener classes forward row taps to the spinner fields they reach in this controller.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterCountries;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.chat.SearchController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.UserFilter;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.servers.web.config.FeatureFlags;
import com.zenvitor.android.servers.web.config.LanguageOption;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;
import com.zenvitor.android.ui.custom.ControlSearchCompleteTextView;
import com.zenvitor.android.ui.custom.ControlSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the text watcher for the search field and as the click listener for its clear button;
 * both callbacks only empty the field or toggle the clear button.
 */
public class FindPalSettingsController implements TextWatcher, View.OnClickListener {

    /**
     * Package-visible so SearchEditorActionListener can fetch the input-method service from it.
     */
    final Context context;

    /**
     * Package-visible so SearchEditorActionListener can take its window token when hiding the
     * keyboard.
     */
    ControlSearchCompleteTextView searchField;

    private View clearButton;

    private final LayoutInflater inflater;

    private final View rootView;

    private final ItemChangeListener settings;

    /**
     * Maps each filter row id to its spinner; reset looks spinners up here rather than through the
     * fields, so a row added in initViews must also be put here or reset will throw a
     * NullPointerException on the missing entry.
     */
    private Map<Integer, View> spinnersById;

    private GenderButtonGroup genderGroup;

    /**
     * Package-visible so each row's click listener can open its spinner by calling performClick on
     * it.
     */
    ControlSpinner fluentLanguageSpinner, learningLanguageSpinner, nationalitySpinner, currentLocationSpinner,
            connectedPlacesSpinner, ageGroupSpinner;

    /**
     * Holds the keys of ageGroupMap in the map's order, so a spinner position is also a position
     * in that map.
     */
    private ArrayAdapter<String> ageGroupAdapter;

    /**
     * Each language adapter holds an Any item at position 0, followed by the entries built in
     * setLanguages.
     */
    private AdapterLanguage fluentLanguageAdapter, learningLanguageAdapter;

    /**
     * All three country adapters receive the same CountryInfo list from setCountries.
     */
    private AdapterCountries nationalityAdapter, currentLocationAdapter, connectedPlacesAdapter;

    /**
     * Keyed by option title in insertion order, starting with Any mapped to null; buildFilter
     * turns the selected title back into its option code through this map.
     */
    private Map<String, LanguageOption> ageGroupMap;

    /**
     * Built by setSecondaryAgeGroups the same way as ageGroupMap, with Any first and mapped to
     * null.
     */
    private Map<String, LanguageOption> secondaryAgeGroupMap;

    /**
     * Holds enabled server languages only, without the Any entry; stays null until setLanguages
     * runs, which initViews does with an empty list.
     */
    private List<ServerConfig> languages;

    /**
     * Once setCountries has run, holds an Any ServerInfo followed by the supplied countries.
     */
    private List<ServerInfo> countries;

    /**
     * The most recent filter passed to applyFilter; each list setter reapplies it because
     * refilling a spinner moves its selection back to 0.
     */
    private UserFilter lastFilter;

    /**
     * Field initializers run before the constructor body, so by the time initViews checks the same
     * setting, this is already built, or null when search history is disabled in the server
     * settings.
     */
    private SearchController searchHistory = AppPreferences.instance.getServerSettings().isSearchHistoryEnabled() ?
            new SearchController(0) : null;

    /**
     * The order matters here: genderGroup and spinnersById must exist before initViews binds into
     * them, and searchHistory must exist before syncSearchHistory loads it.
     */
    public FindPalSettingsController(Context context, ItemChangeListener settings) {
        genderGroup = new GenderButtonGroup(this);
        spinnersById = new HashMap<>();

        this.context = context;
        this.settings = settings;

        inflater = LayoutInflater.from(this.context);
        // Inflated without a parent; the caller attaches the view it gets from getView.
        rootView = inflater.inflate(R.layout.controller_findpalsettings, null);

        initViews();

        syncSearchHistory();
    }

    /**
     * Returns null for any id that is not one of the six filter rows.
     */
    private Bitmap getFilterIcon(int resId) {
        switch (resId) {
            case R.id.fluentLanguage:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_fluent_language);

            case R.id.learningLanguage:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_learning_language);

            case R.id.nationality:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_nationality);

            case R.id.currentLocation:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_current_location);

            case R.id.connectedPlaces:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_current_location);

            case R.id.ageGroup:
                return ImageUtils.loadResourceBitmap(R.drawable.ic_filter_age_group);
        }

        return null;
    }

    /**
     * Produces the localized row title with a trailing colon, for example the spoken-language
     * string followed by ":". The same text also becomes the spinner header.
     */
    private String getFilterLabel(int resId) {
        String label;
        switch (resId) {
            case R.id.fluentLanguage:
                label = context.getString(R.string.spoken_language);
                break;

            case R.id.learningLanguage:
                label = context.getString(R.string.learning_language);
                break;

            case R.id.nationality:
                label = context.getString(R.string.nationality);
                break;

            case R.id.currentLocation:
                label = context.getString(R.string.current_location);
                break;

            case R.id.connectedPlaces:
                label = context.getString(R.string.connected_places);
                break;

            case R.id.ageGroup:
                label = context.getString(R.string.age_group);
                break;

            // Unknown ids get an empty label, with no colon appended.
            default:
                return "";
        }

        return label + ":";
    }

    /**
     * Runs from the constructor while languages, countries and ageGroupMap are still null. The two
     * setters at the end give the language and country spinners an Any-only list, and the
     * age-group spinner stays empty until setAgeGroups fills it.
     */
    private void initViews() {
        genderGroup.bindButton(ButtonPosition.LEFT, Gender.NONE, (TextView) rootView.findViewById(R.id.btnGenderAll));
        genderGroup.bindButton(ButtonPosition.CENTER, Gender.MALE, (TextView) rootView.findViewById(R.id.btnGenderMale));
        genderGroup.bindButton(ButtonPosition.RIGHT, Gender.FEMALE, (TextView) rootView.findViewById(R.id.btnGenderFemale));
        // Starts with the All button highlighted, which matches the group's initial Gender.NONE.
        genderGroup.selectGender(Gender.NONE);

        searchField = (ControlSearchCompleteTextView) rootView.findViewById(R.id.txtSearch);
        // Every edit, including the programmatic setText calls, re-evaluates the clear button
        // through onTextChanged.
        searchField.addTextChangedListener(this);
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Guarded by the same setting that decided whether searchHistory was created.
        if (AppPreferences.instance.getServerSettings().isSearchHistoryEnabled())
            searchField.setAdapter(searchHistory.getAdapter(searchField.getContext()));

        clearButton = rootView.findViewById(R.id.imgCancel);
        clearButton.setOnClickListener(this);
        // Sets the initial visibility, because the text watcher only fires on later edits.
        updateClearButton();

        View fluentLanguage = rootView.findViewById(R.id.fluentLanguage);
        ((ImageView) fluentLanguage.findViewById(R.id.img)).setImageBitmap(getFilterIcon(fluentLanguage.getId()));
        // Computed once so the row text and the spinner's popup header show the same words.
        String fluentLanguageLabel = getFilterLabel(fluentLanguage.getId());
        ((TextView) fluentLanguage.findViewById(R.id.txt)).setText(fluentLanguageLabel);
        fluentLanguageSpinner = (ControlSpinner) fluentLanguage.findViewById(R.id.spnr);

        // After the next block reassigns learningLanguageAdapter, the fluent spinner keeps this
        // instance and the learning spinner gets its own.
        fluentLanguageAdapter = learningLanguageAdapter = new AdapterLanguage(
                context, R.layout.control_icontext, new ArrayList<LanguageItem>());
        fluentLanguageSpinner.setAdapter(fluentLanguageAdapter);
        fluentLanguageSpinner.setHeader(fluentLanguageLabel);
        fluentLanguageSpinner.setSelection(0);
        fluentLanguage.setOnClickListener(new FluentLanguageClickListener(this));
        // Registered so that reset can look the spinner up by its row id.
        spinnersById.put(R.id.fluentLanguage, fluentLanguageSpinner);

        View learningLanguage = rootView.findViewById(R.id.learningLanguage);
        ((ImageView) learningLanguage.findViewById(R.id.img)).setImageBitmap(getFilterIcon(learningLanguage.getId()));
        String learningLanguageLabel = getFilterLabel(learningLanguage.getId());
        ((TextView) learningLanguage.findViewById(R.id.txt)).setText(learningLanguageLabel);
        learningLanguageSpinner = (ControlSpinner) learningLanguage.findViewById(R.id.spnr);

        learningLanguageAdapter = new AdapterLanguage(
                context, R.layout.control_icontext, new ArrayList<LanguageItem>());
        learningLanguageSpinner.setAdapter(learningLanguageAdapter);
        learningLanguageSpinner.setHeader(learningLanguageLabel);
        learningLanguageSpinner.setSelection(0);
        learningLanguage.setOnClickListener(new LearningLanguageClickListener(this));
        spinnersById.put(R.id.learningLanguage, learningLanguageSpinner);

        View nationality = rootView.findViewById(R.id.nationality);
        ((ImageView) nationality.findViewById(R.id.img)).setImageBitmap(getFilterIcon(nationality.getId()));
        String nationalityLabel = getFilterLabel(nationality.getId());
        ((TextView) nationality.findViewById(R.id.txt)).setText(nationalityLabel);
        nationalitySpinner = (ControlSpinner) nationality.findViewById(R.id.spnr);

        nationalityAdapter = new AdapterCountries(
                context, R.layout.control_icontext, false);
        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setHeader(nationalityLabel);
        nationalitySpinner.setSelection(0);
        nationality.setOnClickListener(new NationalityClickListener(this));
        spinnersById.put(R.id.nationality, nationalitySpinner);

        View currentLocation = rootView.findViewById(R.id.currentLocation);
        ((ImageView) currentLocation.findViewById(R.id.img)).setImageBitmap(getFilterIcon(currentLocation.getId()));
        String currentLocationLabel = getFilterLabel(currentLocation.getId());
        ((TextView) currentLocation.findViewById(R.id.txt)).setText(currentLocationLabel);
        currentLocationSpinner = (ControlSpinner) currentLocation.findViewById(R.id.spnr);

        currentLocationAdapter = new AdapterCountries(
                context, R.layout.control_icontext, false);
        currentLocationSpinner.setAdapter(currentLocationAdapter);
        currentLocationSpinner.setHeader(currentLocationLabel);
        currentLocationSpinner.setSelection(0);
        currentLocation.setOnClickListener(new CurrentLocationClickListener(this));
        spinnersById.put(R.id.currentLocation, currentLocationSpinner);

        View connectedPlaces = rootView.findViewById(R.id.connectedPlaces);
        ((ImageView) connectedPlaces.findViewById(R.id.img)).setImageBitmap(getFilterIcon(connectedPlaces.getId()));
        String connectedPlacesLabel = getFilterLabel(connectedPlaces.getId());
        ((TextView) connectedPlaces.findViewById(R.id.txt)).setText(connectedPlacesLabel);
        connectedPlacesSpinner = (ControlSpinner) connectedPlaces.findViewById(R.id.spnr);

        connectedPlacesAdapter = new AdapterCountries(
                context, R.layout.control_icontext, false);
        connectedPlacesSpinner.setAdapter(connectedPlacesAdapter);
        connectedPlacesSpinner.setHeader(connectedPlacesLabel);
        connectedPlacesSpinner.setSelection(0);
        connectedPlaces.setOnClickListener(new ConnectedPlacesClickListener(this));
        spinnersById.put(R.id.connectedPlaces, connectedPlacesSpinner);

        View ageGroup = rootView.findViewById(R.id.ageGroup);
        ((ImageView) ageGroup.findViewById(R.id.img)).setImageBitmap(getFilterIcon(ageGroup.getId()));
        String ageGroupLabel = getFilterLabel(ageGroup.getId());
        ((TextView) ageGroup.findViewById(R.id.txt)).setText(ageGroupLabel);
        ageGroupSpinner = (ControlSpinner) ageGroup.findViewById(R.id.spnr);

        // ageGroupMap is still null when this runs from the constructor, so the adapter starts
        // with no items.
        ageGroupAdapter = new ArrayAdapter<>(
                context, R.layout.control_simple_item,
                ageGroupMap == null ? new ArrayList<String>() : new ArrayList<>(ageGroupMap.keySet()));
        ageGroupAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        ageGroupSpinner.setAdapter(ageGroupAdapter);
        ageGroupSpinner.setHeader(ageGroupLabel);
        ageGroupSpinner.setSelection(0);
        ageGroup.setOnClickListener(new AgeGroupClickListener(this));
        spinnersById.put(R.id.ageGroup, ageGroupSpinner);

        // Passes an empty list rather than null, so the language and country setters still build
        // their Any-only lists.
        setLanguages(languages == null ? new ArrayList<ServerConfig>() : languages);
        setCountries(countries == null ? new ArrayList<ServerInfo>() : countries);
    }

    /**
     * Shown only while the field holds at least one character; GONE rather than INVISIBLE also
     * frees the button's layout space.
     */
    private void updateClearButton() {
        boolean enable = searchField.getText().length() > 0;
        if (enable)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Loads stored searches into the controller whose adapter initViews attached to the search
     * field.
     */
    private void syncSearchHistory() {
        if (AppPreferences.instance.getServerSettings().isSearchHistoryEnabled()) {
            searchHistory.loadResults();
        }
    }

    /**
     * Position 0 is the Any entry in each list the setters fill; an age-group spinner that was
     * never filled stays empty. lastFilter is not cleared, so a later list setter reapplies the
     * old filter over this reset.
     */
    public void reset() {
        genderGroup.selectGender(Gender.NONE);

        searchField.setText("");
        updateClearButton();

        ((ControlSpinner) spinnersById.get(R.id.fluentLanguage)).setSelection(0);
        ((ControlSpinner) spinnersById.get(R.id.learningLanguage)).setSelection(0);
        ((ControlSpinner) spinnersById.get(R.id.nationality)).setSelection(0);
        ((ControlSpinner) spinnersById.get(R.id.currentLocation)).setSelection(0);
        ((ControlSpinner) spinnersById.get(R.id.ageGroup)).setSelection(0);
        ((ControlSpinner) spinnersById.get(R.id.connectedPlaces)).setSelection(0);
    }

    /**
     * Only non-empty values change a control; empty or null fields leave the current selection as
     * it is, so applying a filter over an earlier one merges the two rather than replacing.
     */
    public void applyFilter(UserFilter filter) {
        lastFilter = filter;
        if (!TextUtils.isEmpty(filter.getText()))
            searchField.setText(filter.getText());

        if (filter.getGender() != null)
            genderGroup.selectGender(filter.getGender());

        if (!TextUtils.isEmpty(filter.getCurrentLocation())) {
            // An index of -1 means the country is not in the adapter's current list, for example
            // before setCountries has supplied it. The selection is then left alone, and the value
            // is tried again when setCountries reapplies lastFilter.
            int idx = currentLocationAdapter.indexOfCountryName(filter.getCurrentLocation());
            if (idx != -1)
                currentLocationSpinner.setSelection(idx);
        }

        if (!TextUtils.isEmpty(filter.getConnectedPlaces())) {
            int idx = connectedPlacesAdapter.indexOfCountryName(filter.getConnectedPlaces());
            if (idx != -1)
                connectedPlacesSpinner.setSelection(idx);
        }

        if (!TextUtils.isEmpty(filter.getNationality())) {
            int idx = nationalityAdapter.indexOfCountryName(filter.getNationality());
            if (idx != -1)
                nationalitySpinner.setSelection(idx);
        }

        if (!TextUtils.isEmpty(filter.getFluentLanguage())) {
            int idx = fluentLanguageAdapter.findIndex(filter.getFluentLanguage());
            if (idx != -1)
                fluentLanguageSpinner.setSelection(idx);
        }

        if (!TextUtils.isEmpty(filter.getLearningLanguage())) {
            int idx = learningLanguageAdapter.findIndex(filter.getLearningLanguage());
            if (idx != -1)
                learningLanguageSpinner.setSelection(idx);
        }

        // Walks ageGroupMap in insertion order and counts positions the same way the adapter does,
        // because the adapter was filled from the same keys. The Any entry holds null and is
        // skipped but still counted: if the filter code matches the second supplied option, the
        // loop stops at idx 2.
        if (!TextUtils.isEmpty(filter.getAgeGroup()) && ageGroupMap != null) {
            int idx = 0;
            for (LanguageOption option : ageGroupMap.values()) {
                if (option != null && option.getCodeValue().compareTo(filter.getAgeGroup()) == 0) {
                    ageGroupSpinner.setSelection(idx);
                    break;
                }
                idx++;
            }
        }

        // Brings the clear button in line with the field whether or not the text was changed
        // above.
        updateClearButton();
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Emptying the field here also triggers onTextChanged, which hides the button again.
        if (v.getId() == clearButton.getId()) {
            searchField.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when search history was disabled when this controller was created.
     */
    public SearchController getSearchHistory() {
        return searchHistory;
    }

    /**
     * A null source leaves all lists untouched but still reapplies lastFilter.
     */
    public void setLanguages(Iterable<ServerConfig> source) {
        if (source != null) {
            // Keeps only enabled languages; buildFilter treats a non-null list as the sign that
            // the language spinners hold LanguageItem entries.
            languages = new ArrayList<>();
            for (ServerConfig lang : source) {
                if (lang.getConfig().isEnabled())
                    languages.add(lang);
            }

            if (fluentLanguageAdapter != null) {
                ArrayList<LanguageItem> langs = new ArrayList<>();
                // The Any item is added first, so position 0, which reset and this method select,
                // is always the Any choice.
                langs.add(new LanguageItem(new ServerConfig(context.getString(R.string.any), "", ""), true));
                for (ServerConfig lang : languages) {
                    if (lang.getConfig().isEnabled())
                        langs.add(new LanguageItem(lang, true));
                }
                fluentLanguageAdapter.setLanguages(langs);
                fluentLanguageSpinner.setSelection(0);
            }

            if (learningLanguageAdapter != null) {
                ArrayList<LanguageItem> langs = new ArrayList<>();
                // The learning list admits only languages whose flags enable both the language and
                // learning.
                langs.add(new LanguageItem(new ServerConfig(context.getString(R.string.any), null, ""), true));
                for (ServerConfig lang : languages) {
                    FeatureFlags fflags = lang.getConfig();
                    if (fflags.isEnabled() && fflags.isLlEnabled())
                        langs.add(new LanguageItem(lang, true));
                }
                learningLanguageAdapter.setLanguages(langs);
                learningLanguageSpinner.setSelection(0);
            }
        }

        // Selects the remembered filter's values again, because the setSelection(0) calls above
        // have just replaced them.
        if (lastFilter != null)
            applyFilter(lastFilter);
    }

    /**
     * Reads the current widget state into a fresh UserFilter; fields whose source lists were never
     * supplied stay as empty strings.
     */
    public UserFilter buildFilter() {
        String text = searchField.getText().toString().trim();
        Gender gender = genderGroup.getSelectedGender();

        String fluentLanguage = "", learningLanguage = "";
        if (languages != null) {
            // The casts rely on the language spinners holding LanguageItem entries, which
            // setLanguages puts there.
            fluentLanguage = ((LanguageItem) fluentLanguageSpinner.getSelectedItem()).getLanguage().getShortName();
            learningLanguage = ((LanguageItem) learningLanguageSpinner.getSelectedItem()).getLanguage().getShortName();
        }

        String nationality = "", currentLocation = "", connectedPlaces = "";
        if (countries != null) {
            nationality = ((CountryInfo) nationalitySpinner.getSelectedItem()).getSource().getShortName();
            currentLocation = ((CountryInfo) currentLocationSpinner.getSelectedItem()).getSource().getShortName();
            connectedPlaces = ((CountryInfo) connectedPlacesSpinner.getSelectedItem()).getSource().getShortName();
        }

        String ageGroup = "";
        LanguageOption option;
        // The spinner shows titles, so the selected title is looked up in ageGroupMap. Any maps to
        // null and leaves ageGroup empty, as does a map that was never set.
        if (ageGroupMap != null && (option = ageGroupMap.get(ageGroupSpinner.getSelectedItem().toString())) != null)
            ageGroup = option.getCodeValue();

        UserFilter filter = new UserFilter();

        filter.setGender(gender);
        filter.setText(text);

        filter.setFluentLanguage(fluentLanguage);
        filter.setLearningLanguage(learningLanguage);
        filter.setNationality(nationality);
        filter.setCurrentLocation(currentLocation);
        filter.setAgeGroup(ageGroup);
        // Last-seen has no control in this form, so it is always sent empty.
        filter.setLastSeen("");
        filter.setConnectedPlaces(connectedPlaces);

        return filter;
    }

    /**
     * Titles serve as both spinner labels and map keys, so two options that share a title collapse
     * into one entry, and the later option wins.
     */
    public void setAgeGroups(List<LanguageOption> source) {
        if (source != null) {
            ageGroupMap = new LinkedHashMap<>();
            // Any is inserted first so it lands at position 0 and carries no option.
            ageGroupMap.put(context.getString(R.string.any), null);
            for (LanguageOption option : source) {
                ageGroupMap.put(option.getTitle(), option);
            }

            if (ageGroupAdapter != null) {
                ageGroupAdapter.clear();
                ageGroupAdapter.addAll(new ArrayList<>(ageGroupMap.keySet()));
                ageGroupSpinner.setSelection(0);
            }
        }
        // Runs even for a null source, reapplying lastFilter to the unchanged lists.
        if (lastFilter != null)
            applyFilter(lastFilter);
    }

    /**
     * Builds one CountryInfo list, with Any at position 0, that the nationality, current-location
     * and connected-places spinners share.
     */
    public void setCountries(Iterable<ServerInfo> source) {
        if (source != null) {
            countries = new ArrayList<>();
            // Unlike languages, countries keeps the Any entry, so it is one longer than the
            // source; an empty source gives a list with one element.
            countries.add(new ServerInfo(context.getString(R.string.any), "", ""));
            for (ServerInfo c : source) {
                countries.add(c);
            }
            List<CountryInfo> infos = new ArrayList<>();
            for (ServerInfo c : countries) {
                infos.add(new CountryInfo(c));
            }

            if (nationalityAdapter != null) {
                // The same list object goes to all three adapters.
                nationalityAdapter.setCountries(infos);
                nationalitySpinner.setSelection(0);
            }

            if (currentLocationAdapter != null) {
                currentLocationAdapter.setCountries(infos);
                currentLocationSpinner.setSelection(0);
            }

            if (connectedPlacesAdapter != null) {
                connectedPlacesAdapter.setCountries(infos);
                connectedPlacesSpinner.setSelection(0);
            }
        }

        if (lastFilter != null)
            applyFilter(lastFilter);
    }

    /**
     * Builds the secondary map the same way setAgeGroups builds its map, but updates no adapter
     * before reapplying lastFilter.
     */
    public void setSecondaryAgeGroups(List<LanguageOption> source) {
        if (source != null) {
            secondaryAgeGroupMap = new LinkedHashMap<>();
            secondaryAgeGroupMap.put(context.getString(R.string.any), null);
            for (LanguageOption option : source) {
                secondaryAgeGroupMap.put(option.getTitle(), option);
            }
        }
        if (lastFilter != null)
            applyFilter(lastFilter);
    }
}
