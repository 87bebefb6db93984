/*
 * Registration step where the user picks a native language, a learning language and extra spoken
 * languages, storing them in the shared RegistrationProfile. onViewCreated binds the views and
 * then fills them from the profile. Taps open either the single-choice language picker or the
 * add-language panel; pickerOpen and the shared dialog field let only one be open at a time, and
 * the dismiss listeners reset both. Helper listener classes write back through package-private
 * fields. Next requires native and learning languages and copies the spoken list into the profile;
 * onPause copies that list as well.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.adapters.AdapterNativeLanguages;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.controllers.AdapterContainer;
import com.zenvitor.android.controllers.ChatAudioListener;
import com.zenvitor.android.controllers.NativeLanguagePanel;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.activities.FacadeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterLanguagesFragment extends Fragment implements View.OnClickListener, TabKeyEventHandler {

    private RegistrationStepListener navigator;
    private Context context;
    private LayoutInflater inflater;
    private ListView languageList;
    private LanguageItem nativeLanguage;
    private View nativePanel;
    ImageView nativeImage;
    private TextView nativeText;
    private View learnPanel;
    ImageView learnImage;
    private TextView learnText;
    private View createAccountButton;
    private View backButton;
    ScrollView scrollView;
    /**
     * Must be set through setProfile before the view is created, because initData, onPause and the
     * listeners dereference it without a null check.
     */
    RegistrationProfile profile;
    private AdapterLanguage languageAdapter;
    /**
     * Builder shared by the picker and the add-language dialog. While it is non-null, showPicker
     * returns early. The dismiss listeners release and null it.
     */
    DialogBuilder dialog;
    /**
     * Handle of the language picker dialog; LanguageItemClickListener dismisses it after a tap.
     */
    PopupDialog dialogWrapper;
    /**
     * Set before each picker opens; decides which profile field a tap writes and which code
     * getPickerSelection returns.
     */
    LanguagePickerType pickerType;
    /**
     * Set before any dialog opens and cleared by the dismiss listeners, so repeated taps cannot
     * stack dialogs.
     */
    boolean pickerOpen;
    private AdapterContainer speakLanguagesController;
    AdapterNativeLanguages speakLanguagesAdapter;
    private View addLanguageButton;
    /**
     * Handle of the add-language dialog, used by LanguageSelectionListener to close it on cancel
     * or add.
     */
    PopupDialog addLanguageDialogWrapper;


    /**
     * Builds the adapter once, from only those languages whose config is both enabled and
     * isLlEnabled; later calls reuse it, so changes in DataRepository after the first build are
     * not seen.
     */
    private AdapterLanguage getLanguageAdapter() {
        if (languageAdapter == null) {
            List<LanguageItem> list = new ArrayList<LanguageItem>();
            for (ServerConfig config : DataRepository.languages()) {
                if (config.getConfig().isEnabled() && config.getConfig().isLlEnabled()) {
                    list.add(new LanguageItem(config, true));
                }
            }
            languageAdapter = new AdapterLanguage(context, R.layout.control_icontext, list);
        }
        return languageAdapter;
    }

    /**
     * Kept in a field so the same instance can be removed from the previous LanguageItem when the
     * native choice changes.
     */
    private ChatAudioListener nativePhotoCallback = new NativePhotoCallback(this);

    /**
     * A null language is ignored. The callback is detached from the old item before being attached
     * to the new one, so an image still arriving for the old language is not drawn over the new
     * flag. The panel then shows the name in dark text with the flag visible.
     */
    void setNativeLanguage(LanguageItem language) {
        if (language != null) {
            if (nativeLanguage != null) {
                nativeLanguage.removeListener(nativePhotoCallback);
            }
            nativeLanguage = language;
            nativeLanguage.addListener(nativePhotoCallback);
            nativeText.setText(language.getDisplayName());
            nativeText.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));
            nativeImage.setVisibility(View.VISIBLE);
            nativeImage.setImageDrawable(nativeLanguage.getFlag());
        }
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
        // Finds the row of the current profile code for this picker type, computed before the list
        // is put into the new dialog.
        int position = ((AdapterLanguage) getLanguageList().getAdapter()).findPosition(getPickerSelection());

        // The same lazily created ListView goes into every new picker dialog, so its adapter and
        // click listener persist across openings.
        dialog.setContentView(getLanguageList());

        dialog.setButtons(1, context.getString(R.string.cancel), null);
        dialog.setTitle(title);
        dialogWrapper = DialogFactory.show(activity, dialog);
        // Both the native and the learning picker use NativeLanguageDismissListener, which clears
        // dialogWrapper and pickerOpen.
        dialogWrapper.setOnDismissListener(new NativeLanguageDismissListener(this));

        // Passes the computed row to ScrollToLanguageTask, posted 1 ms later so it runs after the
        // dialog has been shown.
        getLanguageList().postDelayed(new ScrollToLanguageTask(this, position), 1);
    }

    /**
     * Created once on first use, with single choice and taps routed through
     * LanguageItemClickListener by pickerType.
     */
    final ListView getLanguageList() {
        if (languageList == null) {
            languageList = new ListView(context);
            languageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            languageList.setAdapter(getLanguageAdapter());
            languageList.setOnItemClickListener(new LanguageItemClickListener(this));
        }
        return languageList;
    }
    private ChatAudioListener learningPhotoCallback = new LearningPhotoCallback(this);

    /**
     * Same as setNativeLanguage but for the learning panel: null is ignored, and the callback is
     * moved from the old item to the new one before the name and flag are shown.
     */
    final void setLearningLanguage(LanguageItem language) {
        if (language != null) {
            if (learningLanguage != null) {
                learningLanguage.removeListener(learningPhotoCallback);
            }
            learningLanguage = language;
            learningLanguage.addListener(learningPhotoCallback);
            learnText.setText(language.getDisplayName());
            learnText.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_black1));
            learnImage.setVisibility(View.VISIBLE);
            learnImage.setImageDrawable(learningLanguage.getFlag());
        }
    }

    /**
     * Needs getView() to be non-null, so it runs from onViewCreated. Each call creates a fresh
     * spoken-languages adapter.
     */
    private void bindViews() {
        backButton = getView().findViewById(R.id.btnBack);
        scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        createAccountButton = getView().findViewById(R.id.btnCreateAccount);
        learnPanel = getView().findViewById(R.id.pnlLearn);
        learnText = (TextView) getView().findViewById(R.id.txtLearn);
        learnImage = (ImageView) getView().findViewById(R.id.imgLearn);
        nativePanel = getView().findViewById(R.id.pnlNativeLang);
        nativeImage = (ImageView) getView().findViewById(R.id.imgNativeLang);
        nativeText = (TextView) getView().findViewById(R.id.txtNativeLang);
        addLanguageButton = getView().findViewById(R.id.btnAddSpeakLanguage);

        speakLanguagesController = new AdapterContainer((LinearLayout) getView().findViewById(R.id.lvSpeakLanguages));
        speakLanguagesController.setAdapter(speakLanguagesAdapter = new AdapterNativeLanguages(
                AppUtils.getContext(),
                true,
                true,
                R.layout.layout_native_laguage_short,
                AdapterNativeLanguages.VIEW_TYPE_SELECTED));
    }

    private LanguageItem learningLanguage;

    /**
     * Registers this fragment as click handler for five views, then restores the selections from
     * the profile. Empty codes are skipped; non-empty ones are resolved through DataRepository
     * into new LanguageItems.
     */
    private void initData() {

        backButton.setOnClickListener(this);
        learnPanel.setOnClickListener(this);
        nativePanel.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
        addLanguageButton.setOnClickListener(this);


        if (!TextUtils.isEmpty(profile.getLearnLang())) {
            setLearningLanguage(new LanguageItem(DataRepository.getLanguage(profile.getLearnLang()),true));
        }
        if (!TextUtils.isEmpty(profile.getNativeLang())) {
            setNativeLanguage(new LanguageItem(DataRepository.getLanguage(profile.getNativeLang()),true));
        }

        speakLanguagesAdapter.setLanguages(profile.getSpeakLangs());
    }

    /**
     * Shares the dialog field with the picker, so while this dialog is open, showPicker returns
     * early.
     */
    private void openAddLanguageDialog() {
        if (pickerOpen) {
            return;
        }

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null) {
            return;
        }
        pickerOpen = true;
        // At most 18 spoken entries can be listed this way. For example, with 19 already listed, a
        // toast appears and no dialog opens; with 18, the panel opens.
        if (speakLanguagesAdapter.getCount() >= 19) {
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.you_have_maximum_speak_languages_count), Toast.LENGTH_SHORT).show();
            // no dialog is shown, so nothing else would clear the flag
            pickerOpen = false;
        } else {
            // The panel receives the codes already in use: the native language plus each spoken
            // entry's locale.
            NativeLanguagePanel panel = new NativeLanguagePanel(getActivity(), getAttachedLanguageCodes(), new LanguageSelectionListener(this));
            dialog = new DialogBuilder(activity);
            dialog.setContainerPadding(0);
            dialog.setContentView(panel.getView());
            dialog.setTitle(AppUtils.getContext().getResources().getString(R.string.add_language));
            addLanguageDialogWrapper = DialogFactory.show(activity, dialog);
            addLanguageDialogWrapper.setOnDismissListener(new AddLanguageDismissListener(this));
        }
    }

    /**
     * Returns the native code first, if set, then each spoken entry's locale; the learning
     * language is not included. For example, native "en" with spoken "de" and "fr" gives ["en",
     * "de", "fr"].
     */
    private List<String> getAttachedLanguageCodes() {
        List<String> codes = new ArrayList<String>();
        if (!TextUtils.isEmpty(profile.getNativeLang()))
            codes.add(profile.getNativeLang());

        for (HelpEntry c : speakLanguagesAdapter.getLanguages()) {
            codes.add(c.getLocale());
        }
        return codes;
    }

    /**
     * Native is checked first, so at most one toast shows; the result is true only when both codes
     * are non-empty.
     */
    private boolean validateLanguages() {
        boolean ret = false;
        if (TextUtils.isEmpty(profile.getNativeLang()))
            Toast.makeText(context, context.getString(R.string.native_lang_empty), Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(profile.getLearnLang()))
            Toast.makeText(context, context.getString(R.string.learning_lang_empty), Toast.LENGTH_SHORT).show();
        else
            ret = true;

        return ret;
    }

    /**
     * pickerType must be set before showPicker, because getPickerSelection and the click listener
     * read it.
     */
    private void openNativePicker() {
        if (pickerOpen) {
            return;
        }
        pickerOpen = true;
        pickerType = LanguagePickerType.LANGUAGE_NATIVE;
        showPicker(context.getString(R.string.choose_native_language));

    }

    private void openLearningPicker() {
        if (pickerOpen) {
            return;
        }
        pickerOpen = true;
        pickerType = LanguagePickerType.LANGUAGE_LEARNING;
        showPicker(context.getString(R.string.choose_learning_language));
    }

    /**
     * Any type other than LANGUAGE_NATIVE, including null, reads the learning language.
     */
    private String getPickerSelection() {
        return (pickerType == LanguagePickerType.LANGUAGE_NATIVE) ? profile.getNativeLang() : profile.getLearnLang();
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
        return FacadeState.CREATE3.value;
    }

    /**
     * Dispatches by view id. Next only proceeds when validation passes and a navigator is set, and
     * it copies the spoken list into the profile before onNext so the next step sees it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == createAccountButton.getId()) {
            if (validateLanguages()  && navigator != null) {
                profile.setSpeakLangs(speakLanguagesAdapter.getLanguages());
                navigator.onNext(profile);
            }
        } else if (v.getId() == backButton.getId()) {
            if (navigator != null) {
                navigator.onBack(profile);
            }
        } else if (v.getId() == learnPanel.getId()) {
            openLearningPicker();
        } else if (v.getId() == nativePanel.getId()) {
            openNativePicker();
        } else if (v.getId() == addLanguageButton.getId()) {
            openAddLanguageDialog();
        }

    }

    /**
     * Stores the inflater's context for the list, dialogs and toasts, and inflates without a
     * parent.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        context = inflater.getContext();
        return this.inflater.inflate(R.layout.fragment_facadecreate3, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.endTimedEvent("Show Reg Page 4");

        // True only when the adapter lists more spoken languages than the profile holds. For
        // example, 2 in the profile and 3 listed logs the event; 3 and 3 does not. The profile is
        // updated right after, so the next pause compares against the new count.
        if (profile.getSpeakLangs().size() != speakLanguagesAdapter.getLanguages().size()
                && profile.getSpeakLangs().size() < speakLanguagesAdapter.getLanguages().size()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Action", "Attached languages");
            AnalyticsTracker.logEventWithParams("Show Reg Page 4", params);
        }
        profile.setSpeakLangs(speakLanguagesAdapter.getLanguages());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed event that onPause ends.
        AnalyticsTracker.logEventFlag("Show Reg Page 4", true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because initData uses the bound views and the spoken-languages
        // adapter it creates.
        bindViews();
        initData();
    }

}
