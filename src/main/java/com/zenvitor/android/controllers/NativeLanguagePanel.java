/*
 * Builds a form for adding a known language: a row that opens a chooser dialog, an editable star
 * rating that starts at 0, and Add and Cancel buttons. getView inflates and wires the form on its
 * first call and must run before clicks arrive, because onClick compares against views found
 * there. Tapping the language row opens a dialog around a lazily built list of enabled languages
 * minus excludedCodes. Picking a row, through LanguageItemClickListener, stores selectedLanguage,
 * shows that row in the form and closes the dialog. Add checks that a language and a non-zero
 * rating are set, then passes a Native HelpEntry to the callback, and Cancel calls onCancel.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.custom.ViewRating;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/** Панель выбора знания языка */
public class NativeLanguagePanel implements OnClickListener
{
	private final Context context;
	private final LayoutInflater inflater;
	private View view;
	private ListView languageList;
    private AdapterLanguage languageAdapter;
    private final NativeLanguageCallback callback;
    /**
     * These are short names of languages to leave out of the adapter; getAdapter calls contains on
     * the list, so it must be non-null by then.
     */
    private List<String> excludedCodes;
    
    /**
     * This is package-visible so LanguageItemClickListener can put the chosen row into it.
     */
    SettingsTextValueHolder languageView;
	private SettingsTextValueHolder ratingView;
	private TextView saveButton;
	private TextView cancelButton;
	private ViewRating ratingBar;
	/**
	 * This stays null until a row is picked, and Add refuses to proceed while it is null.
	 */
	LanguageItem selectedLanguage;
    /**
     * Non-null only while the chooser is open. NativeLanguageDialogDismissListener resets it, and
     * showLanguageDialog will not open a second chooser while it is set.
     */
    PopupDialog languageDialog;
	/**
	 * A new builder is made each time the chooser opens.
	 */
	DialogBuilder dialogContainer;


	public NativeLanguagePanel(Context context, List<String> excludedCodes, NativeLanguageCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.callback = callback;
        this.excludedCodes = excludedCodes;
	}

    /** Инициализация компонент */
    private void initViews() {
        // This relies on view being inflated already, which getView does just before calling it.
        saveButton = (TextView)view.findViewById(R.id.btnSave);
		cancelButton = (TextView)view.findViewById(R.id.btnCancel);
		languageView = new SettingsTextValueHolder(view.findViewById(R.id.viewLanguage));
		ratingView = new SettingsTextValueHolder(view.findViewById(R.id.viewLanguageRating));
		// The rating bar is created in code rather than found in the layout, and setupViews puts
		// it into ratingView.
		ratingBar = new ViewRating(this.context);
    }

    /** Назначение компонентам параметров */
    private void setupViews() {
    	ratingBar.setStarLayout(
			(int)this.context.getResources().getDimension(R.dimen.rating_image_size_20),
			(int)this.context.getResources().getDimension(R.dimen.rating_image_margin_2));
		// Zero counts as "not rated", and Add rejects it until the user picks stars.
		ratingBar.setRating(0);
		ratingBar.setEditMode(true);
		
		languageView.reset();
		languageView.setHeaderText(this.context.getString(R.string.language) + ":");
		languageView.setValueText(this.context.getString(R.string.choose_language));
		// The panel itself listens, and onClick tells the language row apart from the buttons by
		// view id.
		languageView.setClickListener(this);
		
		ratingView.reset();
		ratingView.setHeaderText(this.context.getString(R.string.rating) + ":");
		ratingView.setCustomView(ratingBar);
		
    	saveButton.setText(this.context.getString(R.string.add));
    	cancelButton.setText(this.context.getString(R.string.cancel));
    	
		saveButton.setBackgroundResource(R.drawable.skin_btn_green);
		cancelButton.setBackgroundResource(R.drawable.skin_btn_red);
    	
		saveButton.setOnClickListener(this);		
		cancelButton.setOnClickListener(this);
    }

    /** Получение списка языков c адаптером */
    final ListView getLanguageList() {
        // The list is built once and reused by every later chooser dialog, together with its
        // adapter.
        if (languageList == null) {
            languageList = new ListView(context);
            languageList.setDivider(context.getResources().getDrawable(R.drawable.divider3));
            languageList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            languageList.setAdapter(getAdapter());
            languageList.setOnItemClickListener(new LanguageItemClickListener(this));
        }
        return languageList;
    }

    /** Показать диалог выбора языка */
    private void showLanguageDialog() {
		// At most one chooser can be open at a time; taps on the row while it is open do nothing.
		if (languageDialog == null)
		{
			Activity activity = AppUtils.getProgramController().getCurrentActivity();
			if (activity != null)
			{
				// With nothing chosen the list opens at the top; otherwise it opens at the adapter
				// position of the chosen language's code, for example 5 if that code is the sixth
				// entry.
				int scrollPos = 0;
				if (selectedLanguage != null)
					scrollPos = ((AdapterLanguage)getLanguageList().getAdapter()).findPosition(selectedLanguage.getLanguageCode());
				
				dialogContainer = new DialogBuilder(this.context);
				dialogContainer.setContentView(getLanguageList());
				dialogContainer.setButton(1, context.getString(R.string.cancel), null);
				dialogContainer.setTitle(context.getString(R.string.choose_language));
			    languageDialog = DialogFactory.show(activity, dialogContainer);
			    languageDialog.addDismissListener(new NativeLanguageDialogDismissListener(this));
			    // Posting defers setSelection until after this method has shown the dialog,
			    // instead of selecting while the list is being put into it.
			    getLanguageList().postDelayed(new ScrollToSelectionTask(this, scrollPos), 1);
			}
		}
	}

    /** Получить главное представление */
    public View getView() {
        // Inflation and setup happen only on the first call. With a null root, the layout's own
        // root layout parameters are not applied.
        if (view == null) {
            this.view = inflater.inflate(R.layout.layout_native_language, null);
            initViews();
            setupViews();
        }
        return view;
    }

    /** Получить адаптер языков */
    public AdapterLanguage getAdapter() {
        // The adapter is built once, so excludedCodes is read only at that moment and later
        // changes to it have no effect.
        if (languageAdapter == null) {
            List<LanguageItem> items = new ArrayList<LanguageItem>();
            for(final ServerConfig sc : DataRepository.languages()) {
            	// A language is kept only when its config is enabled and its short name is not
            	// excluded; for example, an enabled language whose short name is in excludedCodes
            	// is skipped.
            	if (sc.getConfig().isEnabled() &&
                        !excludedCodes.contains(sc.getShortName()))
                {
                    items.add(new LanguageItem(sc, true));
                }
            }
            languageAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, items);
        }
        return languageAdapter;
    }
    
    /** Логика клика мыши на компонентах */
	@Override
	public void onClick(View v)
	{
		// getView must have run before any click, because the buttons are found there.
		if (v.getId() == saveButton.getId()) 
		{
			// With no callback, Add does nothing, not even the checks.
			if (this.callback != null)
			{				
				if (selectedLanguage == null) {
					Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.please_chose_language_before_add), Toast.LENGTH_SHORT).show();
					return;
				}

				// A rating of 0 is the initial value set in setupViews.
				if (ratingBar.getRating() == 0) {
					Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.please_set_rating_before_add), Toast.LENGTH_SHORT).show();		
					return;
				}

				HelpEntry result = new HelpEntry();
				result.setLocale(selectedLanguage.getLanguageCode());
				result.setRating(ratingBar.getRating());
				result.setType(HelpType.Native);
				// The panel does not close itself; the callback decides what follows.
				this.callback.onLanguageAdded(result);			
			}
			
		}
		else if (v.getId() == cancelButton.getId()) 
		{
			if (this.callback != null)
			{
				this.callback.onCancel();
			}
		}
		else if (v.getId() == languageView.getViewId()) 
        {
			// The language row opens the chooser, which showLanguageDialog guards against opening
			// twice.
			showLanguageDialog();
		}
	}
}
