/*
 * Shows web content in a WebView, with an optional back button, header text, header line color and
 * background, all taken from a BrowserIntent. DEFAULT mode loads the given URL directly. TUTORIAL
 * mode loads tutorial sections on a background executor and then opens the tutorial whose
 * reference name matches through openTutorial. The back key and onPause close a full-screen custom
 * view first, and the back key otherwise walks back through the web history.
 */
package com.zenvitor.android.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.TutorialRequest;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.intents.ShowType;
import com.zenvitor.android.tutorials.Section;
import com.zenvitor.android.tutorials.Tutorial;
import com.zenvitor.android.network.request.TutorialType;
import com.zenvitor.android.net.response.SectionsData;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

import java.util.HashMap;
import java.util.Map;

public class ActivityBrowser extends ActivityBase implements View.OnClickListener {

	FrameLayout customViewContainer;
	WebView webView;
	private BrowserChromeClient chromeClient;
	LinearLayout pageLayout;
	WebChromeClient.CustomViewCallback customViewCallback;
	View customView;
	String currentUrl;
	boolean pageFlag;
	private BrowserViewClient webClient;
	private ViewStub progressStub;
	private View progressView;
	private ControlSpriteAnimator progressAnimator;

	private View backButton;
	private TextView headerView;
	private View headerLine;

	/**
	 * Only TUTORIAL, NEWS and LEARNING_LANGUAGE are handled; any other type leaves the page empty.
	 */
	private void openByType(ShowType type, String params)
	{
		switch(type) {
			case TUTORIAL:
				showTutorial(params);
				break;
			case NEWS:
				showNews(params);
				break;
			case LEARNING_LANGUAGE:
				showLearningLanguage(params);
				break;
		}
	}

	/**
	 * Closes the screen when the data is null, when no tutorial matches, or when any exception is
	 * thrown during the search. The exception is logged.
	 */
	final void openTutorial(SectionsData sectionsData, String ref)
	{
		if (sectionsData == null) {
			finish();
			return;
		}

		try {
			Tutorial selTutorial = null;
			// Scans sections in order, and within each section its tutorials in order; the first
			// exact reference-name match wins and ends both loops.
			for(Section section : sectionsData.getItems()) {
				if (selTutorial != null)
					break;

				for(Tutorial tutorial : section.getTutorials()) {
					if (ref.compareTo(tutorial.getReferenceName()) == 0) {
						selTutorial = tutorial;
						break;
					}
				}
			}

			// "Show Tutorial Once" is logged only while the once setting is still false, and the
			// setting is then set to true. "Show Tutorial" is logged on every open.
			if (selTutorial != null) {
				if (!AppPreferences.instance.getSettings().isShowTutorialOnce()) {
					AppPreferences.instance.getSettings().setShowTutorialOnce(true);

					Map<String, String> data = new HashMap<String, String>();
					data.put("RefName", selTutorial.getReferenceName());
					AnalyticsTracker.logEventWithParams("Show Tutorial Once", data);
				}

				Map<String, String> data = new HashMap<String, String>();
				data.put("RefName", selTutorial.getReferenceName());
				AnalyticsTracker.logEventWithParams("Show Tutorial", data);

				currentUrl = selTutorial.getUrl();
				webView.loadUrl(currentUrl);
			} else
				finish();
		} catch(Exception e) {
			AppLog.log(e);
			finish();
		}
	}

	/**
	 * Shows the loading indicator and requests a fresh tutorial list in the current language on
	 * the shared executor, with forced refresh.
	 */
	private void showTutorial(String ref)
	{
		setLoadProgressVisible(true);
		TutorialRequest orTutorialRequest = new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL).setForceRefresh(true);
		new BrowserLoadTask(this, ref).executeOnExecutor(ExecutorPools.pool, new TutorialRequest[] { orTutorialRequest });
	}

	private void showNews(String ref)
	{

	}

	private void showLearningLanguage(String ref)
	{

	}

	/**
	 * Loading indicator toggle used by the tutorial load path.
	 */
	final void setLoadProgressVisible(boolean value){
		if (value) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	private void bindViews(){
		progressStub = (ViewStub) findViewById(R.id.viewStubProgressInProcess);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		pageLayout = (LinearLayout) findViewById(R.id.webViewPage);
		backButton = findViewById(R.id.btnBack);
		webView = (WebView) findViewById(R.id.webView);
		headerView = (TextView) findViewById(R.id.txtHeader);
		headerLine = findViewById(R.id.line);
	}

	private void setupWebView(){
		backButton.setOnClickListener(this);

		webClient = new BrowserViewClient(this);
		webView.setWebViewClient(webClient);
		chromeClient = new BrowserChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSaveFormData(true);

		BrowserIntent cntIntent = new BrowserIntent(getIntent());

		// Stores the intent's external-open setting in pageFlag.
		pageFlag = cntIntent.isOpenExternal();

		backButton.setVisibility(cntIntent.isShowBackButton() ? View.VISIBLE : View.INVISIBLE);

		pageLayout.setBackgroundResource(cntIntent.getBackStyle());

		headerLine.setBackgroundColor(cntIntent.getLineColor());

		headerView.setText(cntIntent.getHeaderText());

		// DEFAULT loads the intent's URL directly; any other type is handed to openByType with the
		// intent's reference name.
		if (cntIntent.getShowType() == ShowType.DEFAULT) {
			currentUrl = cntIntent.getUrl();
			webView.loadUrl(currentUrl);
		} else
			openByType(cntIntent.getShowType(), cntIntent.getReferenceName());
	}

	/**
	 * The ViewStub is inflated only on the first show, because a stub can be inflated once. The
	 * inflated view and its animator are kept and reused afterwards.
	 */
	private void showProgress() {
		if (progressView == null) {
			progressView = progressStub.inflate();
			progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
			progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
		}

		progressView.setVisibility(View.VISIBLE);
		progressAnimator.start();
	}

	/**
	 * Does nothing before the first show, because nothing has been inflated yet.
	 */
	private void hideProgress() {
		if (progressView != null)
			progressView.setVisibility(View.GONE);
	}

	/**
	 * A non-null customView means a full-screen custom view is on display.
	 */
	public boolean isCustomViewShown(){
		return customView != null;
	}

	/**
	 * Hides the custom view through the chrome client.
	 */
	public void onCancel(){
		chromeClient.onHideCustomView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()){
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		bindViews();

		setupWebView();
	}

	/**
	 * Back first closes a custom view, then goes back in web history. With neither, the default
	 * handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCustomViewShown()){
				onCancel();
				return true;
			}else if (customView == null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any custom view is hidden before the WebView itself is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isCustomViewShown())
			onCancel();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
