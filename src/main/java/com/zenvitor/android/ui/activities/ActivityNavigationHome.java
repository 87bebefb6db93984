package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.HelpItem;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.ui.settings.HomeFragment;
import com.zenvitor.android.ui.settings.TutorialNavigable;

/**
 * The home tab: news and recommended pals (HomeFragment) under the main tab bar.
 */
public class ActivityNavigationHome extends ActivityNavigationTabs implements ItemChangeListener {
	/**
	 * Set after a new login or a language change: the next resume drops the shown feed and builds
	 * a new one.
	 */
	public static boolean forceHomeReload = false;

	/**
	 * Static, so the section outlives this activity instance; resetSavedTab resets it for a new user.
	 */
	static NavigationSection currentSection = NavigationSection.HOME;

	public static void resetSavedTab() {
		currentSection = NavigationSection.HOME;
	}

	public ActivityNavigationHome() {
		super(MainTab.HOME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_home);

		bindTabs(new HomeRefreshListener(this), new HomeUsersListener(this), new HomeProfileReceiver(this));
	}

	@Override
	void showContent() {
		showSection(currentSection);
	}

	private void showSection(NavigationSection section) {
		FragmentManager manager = getFragmentManager();
		Fragment fragment = manager.findFragmentByTag(section.toString());
		if (fragment == null || forceHomeReload) {
			fragment = new HomeFragment();
			forceHomeReload = false;
		}
		if (fragment instanceof TutorialNavigable)
			((TutorialNavigable) fragment).setMessageListener(this);

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content_frame, fragment, section.toString());
		transaction.attach(fragment);
		transaction.commit();
		currentSection = section;
	}

	private void openNews(HelpItem item) {
		BrowserIntent browserIntent = new BrowserIntent(this);
		browserIntent.setUrl(item.getUrl());
		browserIntent.setHeaderText(item.getSimpleHeader());
		browserIntent.setReferenceName(item.getReferenceName());
		try {
			browserIntent.setLineColor(Color.parseColor(item.getColorHeader()));
		} catch (IllegalArgumentException e) {
			AppLog.log(e);
		}
		browserIntent.setBackStyle(R.drawable.style_back_home);
		browserIntent.setShowBackButton(true);
		startActivity(browserIntent.buildIntent());
		overridePendingTransition(-1, -1);
	}

	/**
	 * HomeFragment reports 1 with the tapped news item and 2 with a (user, pal entry) pair to
	 * preview.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object sender, int messageId, Object argument) {
		if (sender instanceof HomeFragment) {
			if (messageId == 1 && argument instanceof HelpItem)
				openNews((HelpItem) argument);
			else if (messageId == 2) {
				Pair<IUser, PalEntry> pair = (Pair<IUser, PalEntry>) argument;
				openProfilePreview(pair.first, pair.second);
			}
		}
	}
}
