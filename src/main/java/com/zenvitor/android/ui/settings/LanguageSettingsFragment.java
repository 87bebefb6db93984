/*
 * Settings screen for three language choices: the app UI language, the phrasebook translation
 * language and the incoming-text translation language. onViewCreated finds and wires the three
 * rows, and setSelection and onResume fill them from the current user's account profile and public
 * settings. A row tap opens one shared picker dialog, and that list's click listener writes the
 * pick into the row's tag. The row tags are the shared state: saveLanguageSettings reads them back
 * into the profile on onPause and after an app-language pick. While pickerPopup is set, the three
 * show methods do nothing; the dismiss listeners clear it.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.activities.SettingsTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LanguageSettingsFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

    private LayoutInflater inflater;
    /**
     * Receives onChanged with mode 0 when back is tapped, and mode 1 from AppLanguageClickListener
     * after an app-language pick.
     */
    ItemChangeListener callback;
    private View backButton;
    /**
     * Each row's tag holds the LanguageItem currently chosen for it, or null until
     * updateLanguageViews or a picker sets it.
     */
    SettingsTextValueHolder appLanguageView;
    SettingsTextValueHolder phrasebookLanguageView;    
    SettingsTextValueHolder incomingLanguageView;
    private ListView appLanguageList;
    private ListView phrasebookLanguageList;
    private ListView incomingLanguageList;
    private AdapterLanguage appLanguageAdapter;
    private AdapterLanguage phrasebookAdapter;
    private AdapterLanguage incomingAdapter;
    /**
     * Set while a picker dialog exists and cleared by the dismiss listeners. Both the show methods
     * and setSelection depend on this.
     */
    PopupDialog pickerPopup;
    DialogBuilder pickerDialog;
    private AuthorizeBase currentUser;

    /**
     * Queues the content resync on the shared pool instead of running it on the caller's thread.
     */
    void fetchLanguageData(String languageCode) {
        ExecutorPools.pool.execute(new LanguageSyncRunnable(this, languageCode));
    }

    /**
     * Built on first use and reused afterwards. Its adapter is fixed at first build, because
     * getIncomingAdapter never replaces its own adapter.
     */
    private ListView createIncomingList() {
        if (incomingLanguageList == null) {
            incomingLanguageList = new ListView(getActivity());
            incomingLanguageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            incomingLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            incomingLanguageList.setAdapter(getIncomingAdapter());
            incomingLanguageList.setOnItemClickListener(new IncomingLanguageClickListener(this));
        }
        return incomingLanguageList;
    }    

    private ListView createPhrasebookList() {
        if (phrasebookLanguageList == null) {
            phrasebookLanguageList = new ListView(getActivity());
            phrasebookLanguageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            phrasebookLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            phrasebookLanguageList.setAdapter(getPhrasebookAdapter());
            phrasebookLanguageList.setOnItemClickListener(new PhrasebookLanguageClickListener(this));
        }
        return phrasebookLanguageList;
    }     
    
    /**
     * Unlike the other two lists, this one re-attaches its adapter when getAppLanguageAdapter has
     * built a new one. That happens when the earlier adapter held only the Default row.
     */
    private ListView createAppLanguageList() {
        if (appLanguageList == null) {
            appLanguageList = new ListView(getActivity());
            appLanguageList.setDivider(AppUtils.getContext().getResources().getDrawable(R.drawable.divider3));
            appLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            appLanguageList.setAdapter(getAppLanguageAdapter());
            appLanguageList.setOnItemClickListener(new AppLanguageClickListener(this));
        } else if (appLanguageList.getAdapter() != getAppLanguageAdapter()) {
            appLanguageList.setAdapter(getAppLanguageAdapter());
        }
        return appLanguageList;
    }    
    
    /**
     * Writes each row's tag back to the profile. Example: tag "fr" and stored app language "de"
     * give app language "fr", current language "fr", and LanguageManager set to "fr". An empty tag
     * code instead stores "" and sets the current language to the device language. For the
     * phrasebook and incoming rows, a new HelpEntry is added when there is no first entry or its
     * locale differs from the tag.
     */
    final void saveLanguageSettings() {
        AccountProfile accountProfile = currentUser.getAccountProfile();
        UserPublicSettings publicSettings = currentUser.getPublicProfile();
        if(appLanguageView.getTag() != null)
        {
            String sel_code = ((LanguageItem)appLanguageView.getTag()).getLanguage().getShortName();
            if (sel_code.compareTo(accountProfile.getAppLanguage()) != 0)
            {
                if (!accountProfile.getAppLanguage().equals(sel_code))
                    accountProfile.setAppLanguage(sel_code);
                
                if(TextUtils.isEmpty(sel_code)) {
                	if (!accountProfile.getCurrentAppLanguage().equals(LanguageManager.getDeviceLanguage()))
                		accountProfile.setCurrentAppLanguage(LanguageManager.getDeviceLanguage());
                } else {
                	if (!accountProfile.getCurrentAppLanguage().equals(sel_code))
                    accountProfile.setCurrentAppLanguage(sel_code);
                }

                // The language is applied from the current app language rather than from sel_code,
                // so an empty Default pick resolves to the device language.
                LanguageManager.setLanguage(accountProfile.getCurrentAppLanguage());                
            }
        }
        
        if(phrasebookLanguageView.getTag() != null)
        {
            String sel_code = ((LanguageItem)phrasebookLanguageView.getTag()).getLanguage().getShortName();
            if (publicSettings.getFirstPbLanguage() == null || sel_code.compareTo(publicSettings.getFirstPbLanguage().getLocale()) != 0)
            {
                // Only phrasebook entries are given a rating here; the translation entry below
                // sets only locale and type.
                HelpEntry helpEntry = HelpEntry.empty();
                helpEntry.setLocale(sel_code);
                helpEntry.setType(HelpType.Phrasebook);
                helpEntry.setRating(5);
                publicSettings.addPbLanguage(helpEntry);
            }
        }                
        
        if(incomingLanguageView.getTag() != null)
        {
            String sel_code = ((LanguageItem)incomingLanguageView.getTag()).getLanguage().getShortName();
            if (publicSettings.getFirstTransLanguage() == null || sel_code.compareTo(publicSettings.getFirstTransLanguage().getLocale()) != 0)
            {
                HelpEntry helpEntry = HelpEntry.empty();
                helpEntry.setLocale(sel_code);
                helpEntry.setType(HelpType.Translate);
                publicSettings.addTransLanguage(helpEntry);
            }
        }        
    }        
    
    /**
     * Finds all immediate subviews
     */
    private void findViews()
    {
        // Needs getView() to be non-null, which holds when this is called from onViewCreated.
        backButton = getView().findViewById(R.id.btnBack);
        appLanguageView = new SettingsTextValueHolder(getView().findViewById(R.id.viewLanguage));
        phrasebookLanguageView = new SettingsTextValueHolder(getView().findViewById(R.id.viewPBLanguage));
        incomingLanguageView = new SettingsTextValueHolder(getView().findViewById(R.id.viewTransLanguage));
    }        
    
    /**
     * Initialize all immediate subviews.
     */
    private void initViews() {
        // Colours the header line with the settings tab's navigation colour.
        getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
        ((TextView) (getView().findViewById(R.id.txtHeader))).setText(AppUtils.getContext().getString(R.string.language));    
        
        backButton.setOnClickListener(this);

        appLanguageView.setHeaderImage(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_app_language)));
        appLanguageView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.app_language));
        
        phrasebookLanguageView.setHeaderImage(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_phrasebook)));
        phrasebookLanguageView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.translation_for_phrasebook));                        
        
        incomingLanguageView.setHeaderImage(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_incoming_language)));
        incomingLanguageView.setHeaderText(AppUtils.getContext().getResources().getString(R.string.translation_for_incoming_text));                   
        
        // The fragment is the click listener for all three rows, and onClick tells them apart by
        // view id.
        appLanguageView.setClickListener(this);
        phrasebookLanguageView.setClickListener(this);
        incomingLanguageView.setClickListener(this);        
    }             
    
    /**
     * Does nothing until findViews has created the row holders, and needs currentUser from
     * setSelection. Each row is filled in its own try block, so a failure in one shows "default"
     * or "unknown" there without stopping the others.
     */
    private void updateLanguageViews()
    {
    	if (appLanguageView != null) {
            AccountProfile accountProfile = currentUser.getAccountProfile();
            UserPublicSettings publicSettings = currentUser.getPublicProfile();

            // fill app language
            try
            {
            	String appLanguage = accountProfile.getAppLanguage(); 
                // A stored language outside the supported set is replaced by the device language,
                // while an empty value is kept as the Default choice. Example: a stored value not
                // in the set shows the device language.
                if (!TextUtils.isEmpty(appLanguage) && !LanguageManager.getSupportedLanguages().contains(appLanguage))
                	appLanguage = LanguageManager.getDeviceLanguage();
                
            	// A null view means the language has no row in the adapter, so the value text
            	// falls back to "default".
            	View v = getAppLanguageAdapter().createDefaultView(appLanguage, false);
                if(v != null)
                {
                	ServerConfig langConfig = DataRepository.getLanguage(appLanguage); 
                	// The tag is set only when the repository knows the language. Otherwise the
                	// view is shown but the tag keeps its earlier value.
                	if(langConfig != null)
                		appLanguageView.setTag(new LanguageItem(langConfig, false));
                    appLanguageView.setCustomView(v);
                }
                else
                	appLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.str_default));
            }
            catch(Exception ex)
            {
            	appLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.str_default));
                AppLog.log(ex);
            }
            
            // fill phrasebook language            
            try
            {
            	if(publicSettings.getFirstPbLanguage() != null)
            	{
	            	View v = getPhrasebookAdapter().createDefaultView(publicSettings.getFirstPbLanguage().getLocale(), false);
	            	// A stored phrasebook language missing from the list is replaced by the best
	            	// available language. That language is added as a new entry only when its
	            	// locale differs from the stored one.
	            	if(v == null)
	            	{
	            		//Если в списке нет языка, подставить дефолтный и составить заголовок
	            		HelpEntry helpEntry = HelpEntry.empty();
	                    helpEntry.setLocale(LanguageManager.getBestAvailableLanguage());
	                    helpEntry.setType(HelpType.Phrasebook);
	                    
	                    if(!publicSettings.getFirstPbLanguage().getLocale().equals(helpEntry.getLocale()))
	                    	publicSettings.addPbLanguage(helpEntry);
	                    
	                    v = getPhrasebookAdapter().createDefaultView(helpEntry.getLocale(), false);
	            	}
	            	
	            	if(v != null)
                    {
	            		// The config is looked up from the first phrasebook entry. When
	            		// phrasebooks are disabled for that language, the fallback language's
	            		// config and view replace it.
	            		ServerConfig serverConfig = DataRepository.getLanguage(publicSettings.getFirstPbLanguage().getLocale());
	            		if(!serverConfig.getConfig().isPbEnabled())
	            		{
	            			serverConfig = DataRepository.getLanguage(LanguageManager.getFallbackLanguage());
	            			v = getPhrasebookAdapter().createDefaultView(serverConfig.getShortName(), false);
	            		}
	            		
	                    if(v != null)
	                    {
	                    	// The tag gets the config that is actually shown, so
	                    	// saveLanguageSettings may later store the fallback language.
	                    	phrasebookLanguageView.setTag(new LanguageItem(serverConfig, false));
	                    	phrasebookLanguageView.setCustomView(v);
	                    }
	                    else
	                    	phrasebookLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
                    }
	            	else
	                	phrasebookLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
            	}
            	else
                	phrasebookLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
            }
            catch(Exception ex)
            {
            	phrasebookLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
                AppLog.log(ex);
            }
            
            
            // fill incoming language            
            try
            {
            	if(publicSettings.getFirstTransLanguage() != null)
            	{
	            	View v = getIncomingAdapter().createDefaultView(publicSettings.getFirstTransLanguage().getLocale(), false);
	            	// For a missing translation language, the replacement locale is the first
	            	// phrasebook entry's locale when that language is installed, and the fallback
	            	// language otherwise.
	            	if(v == null)
	            	{
	            		//Если в списке нет языка, подставить дефолтный и составить заголовок
	            		String locale = publicSettings.getFirstPbLanguage().getLocale();
	            		if(!LanguageManager.isLanguageInstalled(locale))
	            			locale = LanguageManager.getFallbackLanguage();
	            		
	            		HelpEntry helpEntry = HelpEntry.empty();
	                    helpEntry.setLocale(locale);
	                    helpEntry.setType(HelpType.Translate);
	                    
	                    if(!publicSettings.getFirstTransLanguage().getLocale().equals(helpEntry.getLocale()))
	                    	publicSettings.addTransLanguage(helpEntry);
	                    
	                    v = getIncomingAdapter().createDefaultView(helpEntry.getLocale(), false);
	            	}
	            	
	                if(v != null)
                    {
                    	// As for the phrasebook row, a language with translation disabled is
                    	// swapped for the fallback language's config and view.
                    	ServerConfig serverConfig = DataRepository.getLanguage(publicSettings.getFirstTransLanguage().getLocale());
                    	if(!serverConfig.getConfig().isTranslationEnabled())
                    	{
                    		serverConfig = DataRepository.getLanguage(LanguageManager.getFallbackLanguage());
                    		v = getIncomingAdapter().createDefaultView(serverConfig.getShortName(), false);
                    	}
                    		
                        if(v != null)
                        {
                        	incomingLanguageView.setTag(new LanguageItem(serverConfig, false));
                        	incomingLanguageView.setCustomView(v);
                        }
                        else
                        	incomingLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
                    }
	                else
	                	incomingLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
            	}
            	else
                	incomingLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
            }
            catch(Exception ex)
            {
            	incomingLanguageView.setValueText(AppUtils.getProgramController().getString(R.string.unknown));
                AppLog.log(ex);
            }
        }            
    }

    /**
     * Builds a picker only when none exists and a current activity is available; otherwise the
     * call has no effect. setSelection calls show() on any picker that already exists.
     */
    private void showIncomingLanguageDialog()
    {
        if (pickerPopup == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                pickerDialog = new DialogBuilder(activity);
                pickerDialog.setContentView(createIncomingList());
                // Button 1 is a cancel button with no listener of its own. Closing goes through
                // the dismiss listener registered below.
                pickerDialog.setButton(1, activity.getString(R.string.cancel), null);
                pickerDialog.setTitle(AppUtils.getContext().getResources().getString(R.string.choose_incoming_translate_language));
                pickerPopup = DialogFactory.create(activity, pickerDialog);
                pickerPopup.setOnDismissListener(new IncomingLanguageDismissListener(this));
            }
        }                    
    }
    
    private void showPhrasebookLanguageDialog() {
        if (pickerPopup == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                pickerDialog = new DialogBuilder(activity);
                pickerDialog.setContentView(createPhrasebookList());
                pickerDialog.setButton(1, activity.getString(R.string.cancel), null);
                pickerDialog.setTitle(AppUtils.getContext().getResources().getString(R.string.choose_phrasebook_language));
                pickerPopup = DialogFactory.create(activity, pickerDialog);
                pickerPopup.setOnDismissListener(new PhrasebookLanguageDismissListener(this));
            }
        }        
    }
    
    private void showAppLanguageDialog() {
        if (pickerPopup == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                pickerDialog = new DialogBuilder(activity);
                pickerDialog.setContentView(createAppLanguageList());
                pickerDialog.setButton(1, activity.getString(R.string.cancel), null);
                pickerDialog.setTitle(AppUtils.getContext().getResources().getString(R.string.choose_language));
                pickerPopup = DialogFactory.create(activity, pickerDialog);
                pickerPopup.setOnDismissListener(new AppLanguageDismissListener(this));
            }
        }        
    }
    
    /**
     * Rebuilt when missing or holding only the Default row, so a language list that was empty at first is picked up
     * later. Row 0 is Default. The device language is left out of the rest because Default covers
     * it. Example: supported {en, de, fr} with device language de gives Default, en, fr, in
     * DataRepository.languages() order.
     */
    public AdapterLanguage getAppLanguageAdapter() {
        if (appLanguageAdapter == null || appLanguageAdapter.getCount() <= 1) {
        	String defaultLanguage = LanguageManager.getDeviceLanguage();
            List<LanguageItem> languageItems = new ArrayList<LanguageItem>();
            // The Default row carries the device language as its second LanguageItem argument.
            languageItems.add(new LanguageItem(new ServerConfig(AppUtils.getProgramController().getResources().getString(
                    R.string.str_default), "", ""),defaultLanguage, false));

            Set<String> installedLanguages = LanguageManager.getSupportedLanguages();
            
			for(ServerConfig lang : DataRepository.languages()) {
				// Keeps a language only if it is supported and is not the device language.
				if(installedLanguages.contains(lang.getShortName()) && !lang.getShortName().equals(defaultLanguage))
					languageItems.add(new LanguageItem(lang, false));
			}
            appLanguageAdapter = new AdapterLanguage(getActivity(), R.layout.layout_settings_value_imagewithtext, languageItems);
        }
        return appLanguageAdapter;
    }
    
    @Override
    public void setMessageListener(ItemChangeListener listener) {
        callback = listener;
    }

    @Override
    public void setSelection(Object obj) {
        // obj must be an AuthorizeBase, or the cast throws. The rows are then refreshed for this
        // user, and a picker left open is shown again.
        currentUser = (AuthorizeBase) obj;
        updateLanguageViews();

        if (pickerPopup != null)
            pickerPopup.show();
    }

    @Override
    public void onChanged(Object sender, int mode, Object data) {
        // do nothing
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Lists enabled languages with translation enabled. It is built once and never rebuilt, so a
     * list that is empty at first build stays empty.
     */
    public AdapterLanguage getIncomingAdapter() {
        if (incomingAdapter == null) {
            List<LanguageItem> langItems = new ArrayList<LanguageItem>();
			for(ServerConfig lang : DataRepository.languages()) {
				if(lang.getConfig().isEnabled() && lang.getConfig().isTranslationEnabled())
					langItems.add(new LanguageItem(lang, false));
			}

            incomingAdapter = new AdapterLanguage(getActivity(), R.layout.layout_settings_value_imagewithtext, langItems);
        }
        return incomingAdapter;
    }
    
    /**
     * Lists enabled languages with phrasebooks enabled, built once like the incoming adapter.
     */
    public AdapterLanguage getPhrasebookAdapter() {
        if (phrasebookAdapter == null) {
            List<LanguageItem> langItems = new ArrayList<LanguageItem>();
			for(ServerConfig lang : DataRepository.languages()) {
				if(lang.getConfig().isEnabled() && lang.getConfig().isPbEnabled())
					langItems.add(new LanguageItem(lang, false));
			}

            phrasebookAdapter = new AdapterLanguage(getActivity(), R.layout.layout_settings_value_imagewithtext, langItems);
        }
        return phrasebookAdapter;
    }    

    @Override
    public int getTabId() {
        return SettingsTab.LANGUAGES.getValue();
    }
    
    
	@Override
	public void onClick(View v) {
		// Back reports mode 0 to the callback; the three row ids open their matching picker.
		if(v.getId() == backButton.getId()) {
            if (callback != null)
                callback.onChanged(this, 0, null);
        } else if (v.getId() == appLanguageView.getId()) {
            showAppLanguageDialog();
        }
		 else if (v.getId() == phrasebookLanguageView.getId()) {
            showPhrasebookLanguageDialog();
        }
		 else if (v.getId() == incomingLanguageView.getId()) {
			 showIncomingLanguageDialog();
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		// The layout is inflated with a null parent, so the container's layout params are not
		// applied to the root.
		return inflater.inflate(R.layout.fragment_languagesettings, null);
	}
	
	@Override
	public void onPause() {
    	super.onPause();
    	
    	// Saving on every pause is what persists phrasebook and incoming picks, since their click
    	// listeners save nothing.
    	saveLanguageSettings();
    }    
	
	@Override
    public void onResume()
    {
    	super.onResume();
    	AnalyticsTracker.logScreen("Show Language");
    	// This needs currentUser, so setSelection has to have run before the fragment resumes.
    	updateLanguageViews();
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	// findViews must run first, because initViews uses the row holders it creates.
    	findViews();
    	initViews();
	}
}
