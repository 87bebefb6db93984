/*
 * Shows a list of language-learning tutorial sections and reports choices through an
 * ItemChangeListener. The root view is built lazily in getView, which inflates the layout, finds
 * and binds the views, shows progress and starts loading, so onCreateView must store the inflater
 * first. Loading runs LoadLanguagesTask on a shared pool, and on the first load it also runs
 * PreloadLanguagesTask. On completion LoadLanguagesTask fills the adapter, hides progress and
 * resets the loading and autoLoad flags. The back button sends code 1 to the listener, and a
 * chosen tutorial is sent with code 2.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterTutorials;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.TutorialRequest;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.tutorials.ContentItem;
import com.zenvitor.android.tutorials.Section;
import com.zenvitor.android.tutorials.Tutorial;
import com.zenvitor.android.network.request.TutorialType;
import com.zenvitor.android.net.response.SectionsData;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

import java.util.ArrayList;
import java.util.List;

public class TutorialLanguageFragment  extends Fragment implements TutorialNavigable, View.OnClickListener  {
	ItemChangeListener navigator;
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private View btnBack;
	private ListView listView;
	private ViewStub progressStub;
	private View progressView;
	private ControlSpriteAnimator progressAnimator;
	private AdapterTutorials adapter;
	private RelativeLayout placeHolder;
	private final PortraitCache drawableCache = new PortraitCache();
	/**
	 * True until LoadLanguagesTask first completes; while it is true, loadLanguages also starts
	 * the cache-enabled preload.
	 */
	boolean autoLoad = true;
	/**
	 * Guards against starting a second load while one is running; LoadLanguagesTask clears it.
	 */
	boolean loading;

	/**
	 * Set by setSelection; a loaded tutorial whose reference name equals its code is forwarded as
	 * if picked.
	 */
	private LanguageCodeHolder selectedLanguage;

	public TutorialLanguageFragment(){
		// Registers the atom icon as the cache's default drawable under key -1 before any tutorial
		// image target uses the cache.
		drawableCache.putDefaultDrawable(-1, new BitmapDrawable(AppUtils.getProgramController().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_atom)));
	}

	/**
	 * getView assigns rootView before calling this, so the getView calls here return it without
	 * rebuilding.
	 */
	private void initViews(){
		btnBack = getView().findViewById(R.id.btnBack);
		listView = (ListView)getView().findViewById(R.id.listLanguageLearning);
		progressStub = (ViewStub)getView().findViewById(R.id.viewStubProgressInProcess);
		placeHolder = (RelativeLayout)getView().findViewById(R.id.placeHolder);
	}

	private void bindViews(){
		((TextView)getView().findViewById(R.id.txtHeader)).setText(context.getString(R.string.language_learning));
		btnBack.setOnClickListener(this);
		adapter = new AdapterTutorials(context, new LanguageSelectionAdapterListener(this), placeHolder, listView);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// Compares ids rather than view instances; code 1 carries no payload.
		if(view.getId() == btnBack.getId() && navigator != null){
			navigator.onChanged(this, 1, null);
		}
	}

	final void toggleProgress(boolean show) {
		if(show)
			showProgress();
		else
			hideProgress();
	}

	/**
	 * Null data is ignored. Every section is enabled and given the same color resource as its
	 * position, and each tutorial gets the shared drawable cache as its image target. If several
	 * tutorials match the selected code, the last match wins, and it is forwarded only after the
	 * adapter holds the new items. Any exception is logged and not rethrown.
	 */
	void showLanguages(SectionsData data){
		if(data != null){
			try {
				Tutorial selectedTutorial = null;
				List<ContentItem> items = new ArrayList<>();
				for (Section section : data.getItems()) {
					section.setPosition(R.color.lrp_navi_play);
					section.setEnabled(true);
					for (Tutorial tutorial : section.getTutorials()) {
						if(selectedLanguage != null && selectedLanguage.getLanguageCode().compareTo(tutorial.getReferenceName()) == 0)
							selectedTutorial = tutorial;
						tutorial.setImageTarget(drawableCache);
					}
					items.add(section);
				}
				adapter.setItems(items);
				if(selectedTutorial != null && navigator != null)
					navigator.onChanged(this, 2, selectedTutorial);
			}catch (Exception ex){
				AppLog.log(ex);
			}
		}
	}

	/**
	 * The argument controls only the indicator; a load is requested either way, subject to the
	 * loading guard.
	 */
	private void setLoadingState(boolean loading){
		toggleProgress(loading);
		loadLanguages();
	}

	private void loadLanguages() {
		if(!loading) {
			loading = true;
			if (autoLoad) {
				PreloadLanguagesTask task = new PreloadLanguagesTask(this);
				// Same request as the main load, but with the cache enabled; both requests force a
				// refresh.
				task.executeOnExecutor(ExecutorPools.pool, new TutorialRequest[]{new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL_LANGUAGE).setForceRefresh(true).setUseCache(true)});
			}
			LoadLanguagesTask task = new LoadLanguagesTask(this);
			task.executeOnExecutor(ExecutorPools.pool, new TutorialRequest[] { new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL_LANGUAGE).setForceRefresh(true) });
		}
	}

	private void showProgress() {
		// The stub can be inflated only once, so the inflated view and animator are kept and
		// reused on later calls.
		if(progressView == null) {
			progressView = progressStub.inflate();
			progressAnimator = (ControlSpriteAnimator)progressView.findViewById(R.id.progress);
			progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
		}
		progressView.setVisibility(View.VISIBLE);
		progressAnimator.start();
	}

	private void hideProgress() {
		// Does nothing if progress was never shown.
		if(progressView != null)
			progressView.setVisibility(View.GONE);
	}

	// interface TutorialNavigable
	@Override
	public void setMessageListener(ItemChangeListener listener) {
		navigator = listener;
	}

	@Override
	public void setSelection(Object selection) {
		// Any other type, including null, is ignored and keeps the earlier selection.
		if(selection != null && selection instanceof LanguageCodeHolder)
			selectedLanguage = (LanguageCodeHolder)selection;
	}

	// interface TabKeyEventHandler
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Key events are never consumed by this tab.
		return false;
	}

	@Override
	public int getTabId() {
		return AppSection.TUTORIALS.getId();
	}


	// Fragment
	@Override
	public View getView() {
		if(rootView == null){
			// Inflated without a parent container; the result is returned from onCreateView.
			rootView = inflater.inflate(R.layout.fragment_tutorial_language, null);
			initViews();
			bindViews();
			setLoadingState(true);
		}
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		context = inflater.getContext();
		return getView();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.logScreen("Show Learning Languages List");
	}

}
