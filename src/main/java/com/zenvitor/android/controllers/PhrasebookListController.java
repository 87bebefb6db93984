/*
 * Shows the phrasebook picker: a header, a list backed by an AdapterPhraseBooks, a tappable
 * current-language label and a download-more button, all reported through a
 * PhrasebookListListener. getView inflates once, finds the views, then wires them. Tapping the
 * language label opens a dialog around a lazily built language list of languages that are both
 * enabled and phrasebook-enabled. PhrasebookLanguageClickListener handles choices there, and
 * PhrasebookDismissListener resets the dialog fields. In developer mode, a long press offers to
 * crawl that phrasebook through PhrasebookCrawlDialogListener.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.adapters.AdapterPhraseBooks;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class PhrasebookListController implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private Context context;
	private ListView phraseBookList;
	AdapterPhraseBooks phraseBookAdapter;

	private TextView headerView;
	private TextView languageView;
	private View downloadMoreButton;
	private View view;
	private ListView languageList;
	private AdapterLanguage languageAdapter;
	/**
	 * Non-null while the language dialog is open. showLanguageDialog uses it to avoid opening a
	 * second dialog.
	 */
	PopupDialog languageDialogHandle;
	DialogBuilder languageDialog;
	PhrasebookListListener listener;
	private ParticipantsHeader selectedItem;
	/**
	 * Read by the crawl confirmation when it builds the language set.
	 */
	List<String> selectedIds;


	public PhrasebookListController(Context context, AdapterPhraseBooks phraseBookAdapter){
		this.context = context;
		this.phraseBookAdapter = phraseBookAdapter;
	}

	private void findViews(){
		headerView = (TextView)view.findViewById(R.id.txtHeader);
		languageView = (TextView) view.findViewById(R.id.txtPbLanguage);
		phraseBookList = (ListView)view.findViewById(R.id.lvItems);
		downloadMoreButton = view.findViewById(R.id.btnDownloadMore);
	}

	private void setupViews(){
		headerView.setText(context.getString(R.string.please_select_phrasebook) + ":");

		phraseBookList.setAdapter(phraseBookAdapter);
		phraseBookList.setOnItemClickListener(this);
		phraseBookList.setOnItemLongClickListener(this);
		languageView.setText(new LanguageItem(phraseBookAdapter.getUser(), false).getDisplayName());
		downloadMoreButton.setOnClickListener(this);
		languageView.setOnClickListener(this);
	}

    private void showLanguageDialog()
    {
        // Does nothing when a dialog is already open or when there is no current activity.
        if (languageDialogHandle == null)
        {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null)
            {
                languageDialog = new DialogBuilder(context);
                UserSession authSession = com.zenvitor.android.authorize.Authorizer.getSession();
                AdapterLanguage adapter = (AdapterLanguage)getLanguageList().getAdapter();
                // Preselects the session's first phrasebook locale. Without a session it falls
                // back to position 0.
                final int index = authSession != null? adapter.findPosition(authSession.getPublicProfile().getFirstPbLanguage().getLocale()) : 0;
                languageDialog.setContentView(getLanguageList());
                // The cancel button has id 1 and no listener of its own.
                languageDialog.addButton(1, context.getString(R.string.cancel), null);
                languageDialog.setTitle(context.getResources().getString(R.string.choose_phrasebook_language));
                languageDialogHandle = DialogFactory.showDialog(activity, languageDialog);
                languageDialogHandle.setDismissListener(new PhrasebookDismissListener(this));
                // Selection is posted to run later rather than applied straight away.
                getLanguageList().postDelayed(new PhrasebookSelectionRunnable(this, index), 1);
            }
        }
    }

	final ListView getLanguageList()
	{
		if (languageList == null)
		{
			// Built with the program controller as its context rather than the controller's own
			// context.
			languageList = new ListView(AppUtils.getProgramController());
			languageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
			languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			languageList.setAdapter(getLanguageAdapter());
			languageList.setOnItemClickListener(new PhrasebookLanguageClickListener(this));
		}

		return languageList;
	}

	public AdapterLanguage getLanguageAdapter()
	{
		if (languageAdapter == null)
		{
			List<LanguageItem> languages = new ArrayList<LanguageItem>();
			
			for (ServerConfig lang : DataRepository.languages()){
				// Keeps only languages whose config is both enabled and phrasebook-enabled. The
				// list is fixed once the adapter exists.
				if (lang.getConfig().isEnabled() && lang.getConfig().isPbEnabled())
					languages.add(new LanguageItem(lang, false));
			}
			
			languageAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, languages);
		}

		return languageAdapter;
	}

	public void setListener(PhrasebookListListener listener) {
		this.listener = listener;
	}

	public void setSelectedItem(ParticipantsHeader item) {
		this.selectedItem = item;
	}

	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}

	public View getView(){
		if (view == null){
			// findViews must run before setupViews, which uses the fields it fills.
			view = LayoutInflater.from(context).inflate(R.layout.layout_phrasebookslist, null);
			findViews();
			setupViews();
		}
		return view;
	}

	@Override
	public void onClick(View clickView) {
		// Dispatch is by view id, so the download button and language label must have different
		// ids.
		if (clickView.getId() == downloadMoreButton.getId()){
			if (listener != null)
				listener.onDownloadRequested();
		} else if (clickView.getId() == languageView.getId())
        {
            showLanguageDialog();
        }
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		if (listener != null)
			listener.onPhraseBookSelected(phraseBookAdapter.getPhraseBook(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Outside developer mode, long presses do nothing.
		if (AppPreferences.instance.getServerSettings().isDeveloperMode()){
			final ParticipantsHeader item = phraseBookAdapter.getPhraseBook(position);
			final Activity activity = AppUtils.getProgramController().getCurrentActivity();
			if (activity != null)
				DialogFactory.showConfirmation(activity, null, String.format("Are you sure want to crawl %s?", item.getSource().getName()),
						AppUtils.getProgramController().getString(R.string.yes), new PhrasebookCrawlDialogListener(this, item, activity), 
							AppUtils.getProgramController().getString(R.string.no), null, null, null);
		}
		// Returns true in every case, so the long press is consumed even when no dialog is shown.
		return true;
	}
	
}
