/*
 * Runs a form where the user picks one learning language from a popup list and adds it. getView
 * inflates and wires the form once. A tap on the language field opens a dialog holding a lazily
 * built list. LanguageListItemClickListener stores the pick in selectedLanguage and closes the
 * dialog, and LanguageDialogDismissListener clears the dialog state. The Add button turns the pick
 * into a learning HelpEntry for the NativeLanguageListener.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.List;

// Form for adding a learning language picked from a list.
public class LanguageEditorController implements View.OnClickListener {
    private final NativeLanguageListener callback;
    private final LayoutInflater inflater;
    private final Context context;
    private View rootView;

    /**
     * These package-private fields are written by the list click and dismiss listeners. A non-null
     * dialog marks a popup as open.
     */
    SettingsTextValueHolder languageField;
    private TextView saveButton;
    private TextView cancelButton;
    PopupDialog dialog;
    DialogBuilder languageDialog;
    private ListView languageList;
    private AdapterLanguage languageAdapter;
    /**
     * Languages whose short names are in this list are left out of the picker.
     */
    private List<String> excludedCodes;
    LanguageItem selectedLanguage;

    public LanguageEditorController(Context context, List<String> excluded, NativeLanguageListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.callback = callback;
        this.excludedCodes = excluded;
    }

    public View getView() {
        // The layout is inflated only on the first call, so bindViews and setupForm run once.
        // Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_learning_language, null);
            bindViews();
            setupForm();
        }
        return rootView;
    }

    private void bindViews() {
        saveButton = (TextView) rootView.findViewById(R.id.btnSave);
        cancelButton = (TextView) rootView.findViewById(R.id.btnCancel);
        languageField = new SettingsTextValueHolder(rootView.findViewById(R.id.viewLanguage));
    }

    private void setupForm() {
        languageField.reset();
        languageField.setHeaderText((CharSequence) (context.getString(R.string.language) + ":"));
        languageField.setValueText(context.getString(R.string.choose_language));

        languageField.setClickListener(this);
        saveButton.setText(context.getString(R.string.add));
        cancelButton.setText(context.getString(R.string.cancel));

        saveButton.setBackgroundResource(R.drawable.skin_btn_green);
        cancelButton.setBackgroundResource(R.drawable.skin_btn_red);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The list and its adapter are created once and reused each time the dialog opens.
     */
    final ListView getLanguageList() {
        if (languageList == null) {
            languageList = new ListView(context);
            languageList.setDivider(context.getResources().getDrawable(R.drawable.divider3));
            languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            languageList.setAdapter(getLanguageAdapter());

            languageList.setOnItemClickListener(new LanguageListItemClickListener(this));
        }

        return languageList;
    }

    private void showLanguageDialog() {
        // A second tap while the dialog is open does nothing. With no current activity, no dialog
        // is shown.
        if (dialog == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity == null)
                return;
            // Position 0 is used when nothing has been chosen yet. Otherwise the position is the
            // adapter's index for the chosen code.
            int position = 0;
            if (selectedLanguage != null)
                position = ((AdapterLanguage) getLanguageList().getAdapter()).findPosition(selectedLanguage.getLanguageCode());

            languageDialog = new DialogBuilder(context);
            languageDialog.setContentView(getLanguageList());
            languageDialog.setButton(1, context.getString(R.string.cancel), null);
            languageDialog.setTitle(context.getString(R.string.choose_language));
            dialog = DialogFactory.create(activity, languageDialog);
            dialog.setOnDismissListener(new LanguageDialogDismissListener(this));
            // The scroll is posted with a 1 ms delay, so it runs on a later pass of the UI
            // thread's queue after the dialog has been created around the list.
            getLanguageList().postDelayed(new ScrollToLanguageRunnable(this, position), 1);
        }
    }

    public AdapterLanguage getLanguageAdapter() {
        // Built once from the repository's languages. A language is kept only if it is enabled,
        // enabled for learning, and its short name is not in excludedCodes. For example, with
        // three such languages of which one is excluded, two rows appear.
        if (languageAdapter == null) {
            List<LanguageItem> items = new ArrayList<LanguageItem>();
            for (ServerConfig config : DataRepository.languages()) {
                if (config.getConfig().isEnabled() && config.getConfig().isLlEnabled() && !excludedCodes.contains(config.getShortName())) {
                    items.add(new LanguageItem(config, true));
                }
            }

            languageAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, items);
        }
        return languageAdapter;
    }

    @Override
    public void onClick(View view) {
        // Buttons and the field are told apart by view id. Save with no language chosen shows a
        // toast and calls nothing. With no callback, Save and Cancel do nothing.
        if (view.getId() == saveButton.getId()) {
            if (callback != null) {
                if (selectedLanguage == null) {
                    Toast.makeText(getView().getContext(),
                            getView().getContext().getString(R.string.please_chose_language_before_add),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The entry carries only the chosen language code and the Learning type.
                    HelpEntry entry = new HelpEntry();
                    entry.setLocale(selectedLanguage.getLanguageCode());
                    entry.setType(HelpType.Learning);
                    callback.onLanguageAdded(entry);
                }
            }
        } else if (view.getId() == cancelButton.getId()) {
            if (callback != null)
                callback.onCancel();
        } else if (view.getId() == languageField.getId()) {
            showLanguageDialog();
        }
    }
}
