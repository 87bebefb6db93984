/*
 * Builds and drives a text translation panel. createView inflates the layout once, looks up its
 * views and wires the click handlers, text watchers and progress animator. showTranslation loads
 * the input text and languages, preferring the target saved for userId. The translate button then
 * locks the input and sends the text through a TranslationCaller created on first use. Tapping a
 * language value opens a chooser dialog over list views, built on first use, that are backed by
 * two adapters. The paste, send and insert buttons hand the texts and language names to the
 * TranslationListener, and every method that touches views needs createView to have run first.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterLanguage;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.speech.SpeechTranslationService;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslatePanel implements View.OnClickListener{
	private View rootView;
	private View topPanel;
	private View bottomPanel;
	LinearLayout topValue;
	LinearLayout bottomValue;
	EditText inText;
	EditText outText;
	EditText outTranscription;
	private View progressPanel;
	private ControlSpriteAnimator progress;

	private View translateButton;
	private View clearButton;
	private View sendButton;
	private View insertButton;
	private View pasteButton;
	private View inTextActions;
	
	private TranslationCaller translateRequest;
	private TranslationListener listener;
	/**
	 * These hold the live language selections. Null means none, and it is sent as an empty short
	 * name, which the source side labels as autodetect.
	 */
	ServerConfig sourceLanguage;
	ServerConfig targetLanguage;
	/**
	 * translate() snapshots these short names for the request in flight, so they can differ from
	 * the live selections once the user picks another language.
	 */
	String sourceLanguageName;
	String targetLanguageName;

	private AdapterLanguage sourceAdapter;
	private AdapterLanguage targetAdapter;
	private ListView targetListView;
	private ListView sourceListView;
	
	/**
	 * Both are created together in showChooserDialog and stay null until a value area is tapped
	 * while an activity is current.
	 */
	PopupDialog chooserDialog;
	DialogBuilder chooserContent;
	
	/**
	 * showTranslation sets this from the trimmed input, and it picks both the Replace or Paste
	 * label and the analytics action logged for the paste button.
	 */
	private boolean hasInputText;
	private Context context;
	/**
	 * Preference key under which the chosen target language is read and saved.
	 */
	final String userId;
	
	/**
	 * Stores only the context and key, so the view fields stay null until createView runs.
	 */
	public TranslatePanel(Context context, String userId){
		this.context = context;
		this.userId = userId;
	}

	/**
	 * Builds the chooser dialog around the given list only when none exists yet. While one exists
	 * the call changes nothing, so the passed list is not swapped in. Without a current activity
	 * nothing is built, and a later tap tries again.
	 */
	private void showChooserDialog(View view){
		if(chooserDialog == null){
			Activity ctx = AppUtils.getProgramController().getCurrentActivity();
			if (ctx != null){
				chooserContent = new DialogBuilder(context);
				chooserContent.setContentView(view);
				chooserContent.addButton(1, context.getString(R.string.cancel), null);
				chooserContent.setTitle(context.getResources().getString(R.string.choose_language));
				chooserDialog = DialogFactory.create(ctx, chooserContent);
				chooserDialog.setOnDismissListener(new PopupDismissListener(this));
			}
		}
	}

	/**
	 * Shows a language in a value area. It uses the adapter's default view for the short name when
	 * the adapter supplies one, otherwise an inflated text control showing the fallback def.
	 * Existing children are removed first, so the area ends up holding one view.
	 */
	void fillValueLayout(LinearLayout valueLayout, String lang, String def, AdapterLanguage adapter){
		View view = adapter.createDefaultView(lang, false);
		if (view != null){
			valueLayout.removeAllViews();
			valueLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}else{
			LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
			TextView control = (TextView)inflater.inflate(R.layout.control_settings_txtvalue, null);
			valueLayout.removeAllViews();
			valueLayout.addView(control, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			control.setText(def);
		}
	}
	
	/**
	 * FocusRunnable gets this panel and the popup controller, and View.postDelayed runs it on the
	 * UI thread at least 100 ms later.
	 */
	private void postDelayedUpdate(final PopupController popupController){
		topPanel.postDelayed(new FocusRunnable(this, popupController), 100);
	}

	/**
	 * Resolves the source from 'from'. The target prefers the language saved for userId; if none
	 * is saved, the previous targetLanguage is kept, and only while it is still null does 'to'
	 * apply and get saved. Example: with nothing saved and to set to de, de is looked up and
	 * saved, and the next call reads it back from preferences.
	 */
	private void updateLanguages(String from, String to){
		sourceLanguage = DataRepository.getLanguage(from);
		String lang = AppPreferences.instance.getSettings().getTranslateLocaleTo(userId);
		if (lang != null)
			targetLanguage = DataRepository.getLanguage(lang);
		if (targetLanguage == null){
			targetLanguage = DataRepository.getLanguage(to);
			if (targetLanguage != null)
				AppPreferences.instance.getSettings().setTranslateLocaleTo(userId, targetLanguage.getShortName());
		}
	}
	
	/**
	 * Switches between editing and result modes. Editing enables the input, hides the bottom panel
	 * and shows the input actions, and result mode does the reverse. translate() returns early
	 * while the bottom panel is hidden, so result mode must be set before translating.
	 */
	private void setInputEnabled(boolean isEnabled){
		if (isEnabled){
			inText.setEnabled(true);
			bottomPanel.setVisibility(View.GONE);
			inTextActions.setVisibility(View.VISIBLE);
		}else{
			inText.setEnabled(false);
			bottomPanel.setVisibility(View.VISIBLE);
			inTextActions.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created on first use around a new SpeechTranslationService and reused for every later
	 * request.
	 */
	private TranslationCaller getTranslateRequest(){
		if (translateRequest == null)
			translateRequest = new TranslationUpdater(this, new SpeechTranslationService());
		return translateRequest;
	}

	final void translate(){
		// Translates only in result mode, after setInputEnabled(false) has made the bottom panel
		// visible.
		if (bottomPanel.getVisibility() == View.GONE)
			return;
		
		String sl = sourceLanguage != null ? sourceLanguage.getShortName() : "";
		String tl = targetLanguage != null ? targetLanguage.getShortName() : "";
    	// Records the pair this request uses, apart from the live selection fields.
    	sourceLanguageName = sl;
    	targetLanguageName = tl;
		outText.setText("");
		outTranscription.setText("");
		showProgress();
		
    	 Map<String, String> properties = new HashMap<>();
    	 // Empty names are logged as readable placeholders, and an empty source stands for
    	 // automatic detection.
    	 properties.put("From", TextUtils.isEmpty(sl) ? "Auto Detect" : sl);
    	 properties.put("To", TextUtils.isEmpty(tl) ? "Unknown" : tl);
        AnalyticsTracker.logEventWithParams("Action Translate", properties);
		
		// The raw input text is sent together with the short names, either of which may be empty.
		getTranslateRequest().translateDetailed(inText.getText().toString(), sl, tl);
	}

	
	/**
	 * createView assigns rootView before calling this, so each createView() call here returns the
	 * inflated root instead of inflating again.
	 */
	private void findViews(){
		topPanel = createView().findViewById(R.id.pnlTop);
		bottomPanel = createView().findViewById(R.id.pnlBottom);
		topValue = (LinearLayout) createView().findViewById(R.id.pnlTopValue);
		bottomValue = (LinearLayout) createView().findViewById(R.id.pnlBottomValue);
		inText = (EditText) createView().findViewById(R.id.txtInText);
		outText = (EditText) createView().findViewById(R.id.txtOutText);
    	outTranscription = (EditText) createView().findViewById(R.id.txtOutTranscription);
		progressPanel = createView().findViewById(R.id.pnlProgress);
		progress = (ControlSpriteAnimator) createView().findViewById(R.id.progress);
		sendButton = createView().findViewById(R.id.btnSend);
		pasteButton = createView().findViewById(R.id.btnPaste);
		clearButton = createView().findViewById(R.id.btnClear);
		translateButton = createView().findViewById(R.id.btnTranslate);
		insertButton = createView().findViewById(R.id.btnInsert);
		inTextActions = createView().findViewById(R.id.pnlInTextActions);
	}
	
	/**
	 * Needs the fields set by findViews. Clicks on the buttons and on both value areas all go to
	 * onClick. The progress animator gets its default style and is started, then hideProgress at
	 * the end hides and stops it, so the panel opens without a spinner.
	 */
	private void bindListeners(){
		sendButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		translateButton.setOnClickListener(this);
		insertButton.setOnClickListener(this);
		pasteButton.setOnClickListener(this);
		topValue.setOnClickListener(this);
		bottomValue.setOnClickListener(this);
		progress.setProgressStyle(progress.createDefaultStyle());
		progress.start();
		inText.addTextChangedListener(new InputWatcher(this));
    	outText.addTextChangedListener(new TranslationWatcher(this));
		hideProgress();
	}
	
	/**
	 * Clear and translate are enabled with green backgrounds only when the input has
	 * non-whitespace text; blank or spaces-only input greys both out.
	 */
	final void updateClearButtons(){
		if (TextUtils.isEmpty(inText.getText().toString().trim())){
			clearButton.setEnabled(false);
			clearButton.setBackgroundResource(R.drawable.btn_gray);
			translateButton.setEnabled(false);
			translateButton.setBackgroundResource(R.drawable.btn_gray);
		}else{
			clearButton.setEnabled(true);
			clearButton.setBackgroundResource(R.drawable.skin_btn_green);
			translateButton.setEnabled(true);
			translateButton.setBackgroundResource(R.drawable.skin_btn_green);
		}
	}	
	
	/**
	 * Send, paste and insert are greyed out for empty output and for output equal to the
	 * no-translation message. The check uses the trimmed output text, so only other text enables
	 * them.
	 */
	final void updateSendButtons(){
		String str = outText.getText().toString().trim();
		if (TextUtils.isEmpty(str)){
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.btn_gray);
			pasteButton.setEnabled(false);
			pasteButton.setBackgroundResource(R.drawable.btn_gray);
			insertButton.setEnabled(false);
			insertButton.setBackgroundResource(R.drawable.btn_gray);
		}else
		if (str.compareTo(AppUtils.getContext().getString(R.string.msg_no_translation_tire)) == 0){
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.btn_gray);
			pasteButton.setEnabled(false);
			pasteButton.setBackgroundResource(R.drawable.btn_gray);
			insertButton.setEnabled(false);
			insertButton.setBackgroundResource(R.drawable.btn_gray);
		}else{
			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.skin_btn_green);
			pasteButton.setEnabled(true);
			pasteButton.setBackgroundResource(R.drawable.skin_btn_green);
			insertButton.setEnabled(true);
			insertButton.setBackgroundResource(R.drawable.skin_btn_green);
		}
	}
	
	private void showProgress() {
		progressPanel.setVisibility(View.VISIBLE);
		progress.start();
	}

	final void hideProgress(){
		progressPanel.setVisibility(View.GONE);
		progress.stop();
	}

	/**
	 * Built once with the program controller as context, single-choice mode and the source
	 * adapter, and item clicks go to TranslatePanelSourceClickListener. Its row positions include
	 * the autodetect entry at index 0.
	 */
	private ListView getSourceListView() {
		if (sourceListView == null){
			sourceListView = new ListView(AppUtils.getProgramController());
			Resources resources = AppUtils.getContext().getResources();
			sourceListView.setDivider(resources.getDrawable(R.drawable.divider3));
			sourceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			sourceListView.setAdapter(getSourceAdapter());
			sourceListView.setOnItemClickListener(new TranslatePanelSourceClickListener(this));
		}
		return sourceListView;
	}

	/**
	 * Same as the source list, but over the target adapter, which has no autodetect entry, and
	 * with TranslatePanelTargetClickListener.
	 */
	private ListView getTargetListView() {
		if (targetListView == null){
			targetListView = new ListView(AppUtils.getProgramController());
			Resources resources = AppUtils.getContext().getResources();
			targetListView.setDivider(resources.getDrawable(R.drawable.divider3));
			targetListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			targetListView.setAdapter(getTargetAdapter());
			targetListView.setOnItemClickListener(new TranslatePanelTargetClickListener(this));
		}
		return targetListView;
	}

	
	/**
	 * Inflates the layout only on the first call. rootView is assigned before findViews and
	 * bindListeners because both reach the views through createView.
	 */
	public View createView(){
		if (rootView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.layout_translate, null);
			findViews();
			bindListeners();
		}
		return rootView;
	}
	
	public void setListener(TranslationListener listener){
		this.listener = listener;
	}
	
	/**
	 * Loads a text for translation. Languages are resolved first so the value areas show the right
	 * names. The text then gets smile spans, the output is reset to normal top-aligned text, and
	 * the panel returns to editing mode.
	 */
	public void showTranslation(PopupController popupController, String text, String sourceLang, String targetLang){
		updateLanguages(sourceLang, targetLang);
		SpannableStringBuilder result = new SpannableStringBuilder(text);
		SpanUtils.applySpans(result, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
		inText.setText(result);
		outText.setText("");
		outText.setGravity(Gravity.TOP);
		outText.setTypeface(outText.getTypeface(), Typeface.NORMAL);
		setInputEnabled(true);
		fillValueLayout(topValue, sourceLanguage != null ? sourceLanguage.getShortName() : "", AppUtils.getContext().getString(R.string.autodetect), getSourceAdapter());
		fillValueLayout(bottomValue, targetLanguage != null ? targetLanguage.getShortName() : "", AppUtils.getContext().getString(R.string.unknown), getTargetAdapter());
		// Blank input switches the paste button to Paste and schedules the focus update, while any
		// non-blank text shows Replace instead.
		hasInputText = !TextUtils.isEmpty(inText.getText().toString().trim());
		if (hasInputText){
			int resId = R.drawable.ic_translate_btn_replace;
			((ImageView) pasteButton.findViewById(R.id.imgPaste)).setImageBitmap(ImageUtils.loadResourceBitmap(resId));
			((TextView) pasteButton.findViewById(R.id.txtPaste)).setText(AppUtils.getStringById(R.string.replace));
		}else{
			int resId = R.drawable.ic_chat_translate_paste;
			((ImageView) pasteButton.findViewById(R.id.imgPaste)).setImageBitmap(ImageUtils.loadResourceBitmap(resId));
			((TextView) pasteButton.findViewById(R.id.txtPaste)).setText(AppUtils.getStringById(R.string.paste));
			postDelayedUpdate(popupController);
		}
	}
	
	/**
	 * Built once. Index 0 is an autodetect entry made from the autodetect label and two empty
	 * strings. It is followed by every repository language with both translation and speech
	 * enabled, in repository order.
	 */
	public AdapterLanguage getSourceAdapter() {
		if (sourceAdapter == null){
			List<LanguageItem> languages = new ArrayList<>();
			languages.add((new LanguageItem(new ServerConfig(AppUtils.getContext().getString(R.string.autodetect), "", ""), false)).setFlagResId(R.drawable.ic_chat_translation));
			for(ServerConfig lang : DataRepository.languages()) {
				if (lang.getConfig().isTranslationEnabled() && lang.getConfig().isSpeakEnabled())
					languages.add(new LanguageItem(lang, false));
			}
			sourceAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, languages);
		}
		return sourceAdapter;
	}
	
	/**
	 * Uses the same filter as the source adapter but has no autodetect entry, so positions here
	 * map straight to languages.
	 */
	public AdapterLanguage getTargetAdapter() {
		if (targetAdapter == null){
			List<LanguageItem> languages = new ArrayList<>();
			for(ServerConfig lang : DataRepository.languages()) {
				if (lang.getConfig().isTranslationEnabled() && lang.getConfig().isSpeakEnabled())
					languages.add(new LanguageItem(lang, false));
			}
			targetAdapter = new AdapterLanguage(context, R.layout.layout_settings_value_imagewithtext, languages);
		}
		return targetAdapter;
	}

	/**
	 * Dispatches by view id. Paste reports the texts and languages to the listener as a cached
	 * result and send reports them as a final one, and both do nothing without a listener. Missing
	 * languages go as empty names with null icon URLs.
	 */
	@Override
	public void onClick(View view) {
		if (pasteButton.getId() == view.getId()){
			if (listener != null){
		    	 Map<String, String> properties = new HashMap<>();
		    	 properties.put("Action", hasInputText ? "Replace" : "Paste");
		        AnalyticsTracker.logEventWithParams("Action Translate Text", properties);
				
				listener.onTranslationCached(
						inText.getText().toString(),
						outText.getText().toString(),
						outTranscription.getText().toString(),
						sourceLanguage != null ? sourceLanguage.getShortName() : "",
						targetLanguage != null ? targetLanguage.getShortName() : "",
						targetLanguage != null ? targetLanguage.getIconUrl() : null,
						targetLanguage != null ? targetLanguage.getIconUrl2x() : null);
			}
		}else
		if (sendButton.getId() == view.getId()){
			if (listener != null){
		    	 Map<String, String> properties = new HashMap<>();
		    	 properties.put("Action", "Send");
		        AnalyticsTracker.logEventWithParams("Action Translate Text", properties);
				
				listener.onTranslationResult(
							inText.getText().toString(), 
							outText.getText().toString(), 
							outTranscription.getText().toString(),
							sourceLanguage != null ? sourceLanguage.getShortName() : "",
							targetLanguage != null ? targetLanguage.getShortName() : "",
							targetLanguage != null ? targetLanguage.getIconUrl() : null,
							targetLanguage != null ? targetLanguage.getIconUrl2x() : null);
			}
		}else
		if (topValue.getId() == view.getId()){
			showChooserDialog(getSourceListView());
		}else
		if (bottomValue.getId() == view.getId()){
			showChooserDialog(getTargetListView());
		}else
		if (translateButton.getId() == view.getId()){
	    	 Map<String, String> properties = new HashMap<>();
	    	 properties.put("Action", "Translate");
	        AnalyticsTracker.logEventWithParams("Action Translate Text", properties);
			
			// Order matters, because translate() checks the bottom panel that this call makes
			// visible.
			setInputEnabled(false);
			translate();
		}else
		if (clearButton.getId() == view.getId()){
	    	 Map<String, String> properties = new HashMap<>();
	    	 properties.put("Action", "Clear");
	        AnalyticsTracker.logEventWithParams("Action Translate Text", properties);
			
			inText.setText("");
		}else
		if (insertButton.getId() == view.getId()){
	    	 Map<String, String> properties = new HashMap<>();
	    	 properties.put("Action", "Insert");
	        AnalyticsTracker.logEventWithParams("Action Translate Text", properties);
			
			// Missing languages are passed as null here rather than as empty names.
			listener.onTranslationRequested(
					inText.getText().toString(), 
					outText.getText().toString(),
					sourceLanguage != null ? sourceLanguage.getShortName() : null,
					targetLanguage != null ? targetLanguage.getShortName() : null);
		}
	}

}
