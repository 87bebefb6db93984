/*
 * Settings screen listing tutorial sections in a ListView. The view is built lazily in getView:
 * the first call inflates the layout, binds the adapter and starts loading. LoadTutorialsTask
 * later calls showTutorials and clears the loading flag. While needsRemoteSync is set, each load
 * also starts a cache-refresh task. Tutorial taps and a preselected key set through setSelection
 * reach the listener as event type 2, and back reaches it as type 1.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TutorialsFragment extends Fragment implements OnClickListener, TutorialNavigable {

	// Fields ======================================================================================
	ItemChangeListener listener;
	private LayoutInflater inflater;
	private Context context;
	private View rootView;
	private AdapterTutorials adapter;
	/**
	 * Guards loadData against overlapping loads; set there and cleared by LoadTutorialsTask when
	 * results arrive.
	 */
	boolean loading;
	private View backButton;
	private ListView tutorialsList;
	private ViewStub progressStub;
	private View progressView;
	private ControlSpriteAnimator progressAnimator;
	private RelativeLayout placeHolder;
	/**
	 * Set through setSelection; showTutorials reports the tutorial whose reference name matches
	 * it.
	 */
	private TutorialKey selectedKey;
	/**
	 * Starts true so the first load also runs CacheTutorialsTask; LoadTutorialsTask clears it
	 * after its first completed load.
	 */
	boolean needsRemoteSync = true;

	/**
	 * Shared by every tutorial as its image target, with the default icon registered under -1.
	 */
	private final PortraitCache imageCache;

	// Constructors ================================================================================
	public TutorialsFragment() {
		imageCache = new PortraitCache();
		imageCache.putDefaultDrawable(-1, new BitmapDrawable(AppUtils.getProgramController().getResources(),
				ImageUtils.loadResourceBitmap(R.drawable.ic_atom)));
	}

	// Private =====================================================================================
	private void findViews() {
		backButton = getView().findViewById(R.id.btnBack);
		tutorialsList = (ListView) getView().findViewById(R.id.listTutorials);
		progressStub = (ViewStub) getView().findViewById(R.id.viewStubProgressInProcess);
		placeHolder = (RelativeLayout) getView().findViewById(R.id.placeHolder);
	}

	/**
	 * Marks each section enabled, points every tutorial at the shared image cache and hands the
	 * sections to the adapter; a null result is ignored. If several tutorials match the selected
	 * key, the last match is the one reported as event type 2, after the list is set.
	 */
	void showTutorials(SectionsData data) {
		if (data == null)
			return;

		try {
			List<ContentItem> items = new ArrayList<>();
			Tutorial tutorial = null;
			for (Section section : data.getItems()) {
				section.setEnabled(true);
				section.setPosition(R.color.lrp_green4);

				for (Tutorial t : section.getTutorials()) {
					if (null != selectedKey && selectedKey.getKey().compareTo(t.getReferenceName()) == 0)
						tutorial = t;
					t.setImageTarget(imageCache);
				}
				items.add(section);
			}
			adapter.setItems(items);
			if (null != tutorial && null != listener) {
				listener.onChanged(this, 2, tutorial);
			}
		} catch (Exception e) {
			// Any failure while building the list is logged and not rethrown.
			AppLog.log(e);
		}
	}

	/**
	 * withDelay only decides whether the progress view shows; the load starts immediately either
	 * way.
	 */
	void loadTutorials(boolean withDelay) {
		if (withDelay)
			setProgressVisible(true);
		else
			setProgressVisible(false);

		loadData();
	}

	final void setProgressVisible(boolean visible) {
		if (visible)
			showProgressView();
		else
			hideProgressView();
	}

	private void setupList() {
		TextView txtHeader = (TextView) getView().findViewById(R.id.txtHeader);
		txtHeader.setText( context.getString(R.string.tutorials) );
		backButton.setOnClickListener(this);

		adapter = new AdapterTutorials(context, new TutorialSelectionHandler(this), placeHolder, tutorialsList);
		tutorialsList.setAdapter(adapter);
	}

	private void loadData() {
		// A call while a load is pending does nothing, so the loading flag must be cleared on
		// completion or no later load can start.
		if (!loading) {
			loading = true;

			// Both tasks go to the same pool, so the order in which they complete depends on that
			// pool.
			if (needsRemoteSync)
				new CacheTutorialsTask(this).executeOnExecutor(ExecutorPools.pool,
					new TutorialRequest[]{new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL)
							.setForceRefresh(true)
							.setUseCache(true)});

			new LoadTutorialsTask(this).executeOnExecutor(ExecutorPools.pool,
				new TutorialRequest[]{new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL)
					.setForceRefresh(true)});
		}
	}

	private void showProgressView() {

		// The stub is inflated once; later calls reuse the inflated view and its animator.
		if (progressView == null) {
			progressView = progressStub.inflate();
			progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
			progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
		}
		progressView.setVisibility(View.VISIBLE);

		progressAnimator.start();
	}

	private void hideProgressView() {
		// Before the first show there is no view to hide.
		if (progressView != null)
			progressView.setVisibility(View.GONE);
	}

	// TutorialNavigable ====================================================================
	@Override
	public void setMessageListener(ItemChangeListener msgListener) {
		listener = msgListener;
	}

	@Override
	public void setSelection(Object arg) {
		// Ignores anything that is not a TutorialKey; the key takes effect on the next
		// showTutorials.
		if (arg == null || !(arg instanceof TutorialKey))
			return;
		selectedKey = (TutorialKey)arg;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public View getView() {
		// Builds the whole screen on the first call and starts the first load; later calls return
		// the cached root. It needs the inflater from onCreateView. findViews calls getView again,
		// which returns at once because rootView is assigned first.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tutorials, null);

			findViews();

			setupList();
			loadTutorials(true);
		}
		return rootView;
	}

	@Override
	public int getTabId() {
		return AppSection.TUTORIALS.getId();
	}

	@Override
	public void onClick(View v) {
		// Back sends event type 1, while the test screen uses 0.
		if (v.getId() == backButton.getId() && listener != null)
			listener.onChanged(this, 1, null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// context must be set before getView, because setupList reads it.
		context = this.inflater.getContext();
		return getView();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		AnalyticsTracker.logScreen("Show Tutorials List");
	}
}
