package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AuthFlagCache;
import com.zenvitor.android.help_classes.HelpItem;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.ListCallback;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.messages.AccessLevels;
import com.zenvitor.android.servers.messages.ChatObserver;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.servers.traffic.CompositeServerMeter;
import com.zenvitor.android.servers.traffic.RxTrafficMeter;
import com.zenvitor.android.servers.traffic.ServerMeter;
import com.zenvitor.android.servers.traffic.TxTrafficMeter;
import com.zenvitor.android.ui.custom.DialogController;
import com.zenvitor.android.ui.custom.LoadingDialogController;
import com.zenvitor.android.ui.settings.HomeFragment;
import com.zenvitor.android.ui.settings.TutorialNavigable;

/**
 * The home tab: news and recommended pals (HomeFragment) under the main tab bar.
 */
public class ActivityNavigationHome extends ActivityBase implements OnClickListener, ItemChangeListener {
	/**
	 * Set after a new login or a language change: the next resume drops the shown feed and builds
	 * a new one.
	 */
	public static boolean forceHomeReload = false;

	/**
	 * Static, so the section outlives this activity instance; onStart2 resets it for a new user.
	 */
	static NavigationSection currentSection = NavigationSection.HOME;

	public static void onStart2() {
		currentSection = NavigationSection.HOME;
	}

	private View homeTab;
	private View chatTab;
	private View playTab;
	private View palsTab;
	private View settingsTab;
	private final ChatObserver chatServerListener = new HomeRefreshListener(this);
	private final ListCallback centralServerListener = new HomeUsersListener(this);
	private final ReceiverProfile profileReceiver = new HomeProfileReceiver(this);
	private LoadingDialogController progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_home);

		homeTab = findViewById(R.id.btnTabHome);
		chatTab = findViewById(R.id.btnTabChat);
		playTab = findViewById(R.id.btnTabPlay);
		palsTab = findViewById(R.id.btnTabPals);
		settingsTab = findViewById(R.id.btnTabSettings);

		NaviButtonRenderer.INSTANCE.bindNaviButton(homeTab, MainTab.HOME, true);
		NaviButtonRenderer.INSTANCE.bindNaviButton(chatTab, MainTab.CHAT, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(playTab, MainTab.PLAY, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(palsTab, MainTab.PALS, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(settingsTab, MainTab.SETTINGS, false);

		homeTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		playTab.setOnClickListener(this);
		palsTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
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

	final void applyUnverifiedFlag(int count) {
		NaviButtonRenderer.INSTANCE.setBadgeCount(settingsTab, count);
	}

	final void updateChatBadge() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(chatTab, ChatGroupManager.countUnread(AccessLevels.LEVELS));
	}

	/** The play tab's badge: unread items of level 4, shown only while the play tab is enabled. */
	final void getServices() {
		if (AuthFlagCache.getFlag())
			NaviButtonRenderer.INSTANCE.setBadgeCount(playTab, ChatGroupManager.countUnread(new int[] { 4 }));
	}

	final void updatePalsBadge() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(palsTab, ProductCatalog.getCount());
	}

	private void openProfilePreview(Pair<IUser, PalEntry> pair) {
		Intent intent = new Intent(this, ActivityPreviewProfile.class);
		intent.putExtra("Tag", getClass().getSimpleName());
		intent.putExtra("User", pair.first);
		if (pair.second != null)
			intent.putExtra("DynamicData", pair.second.toString());
		startActivity(intent);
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
			else if (messageId == 2)
				openProfilePreview((Pair<IUser, PalEntry>) argument);
		}
	}

	@Override
	protected DialogController getProgressView() {
		if (progressView == null)
			progressView = new LoadingDialogController(this);
		return progressView;
	}

	@Override
	protected ServerMeter createServices() {
		return new CompositeServerMeter(new TxTrafficMeter(), new RxTrafficMeter());
	}

	@Override
	public void onClick(View view) {
		// Another main tab starts its own activity and finishes this one, so one navigation
		// activity stays on the stack.
		Class<?> target = null;
		if (view.getId() == chatTab.getId())
			target = ActivityNavigationChat.class;
		else if (view.getId() == playTab.getId())
			target = ActivityNavigationPlay.class;
		else if (view.getId() == palsTab.getId())
			target = ActivityNavigationDiscover.class;
		else if (view.getId() == settingsTab.getId())
			target = ActivityNavigationSettings.class;
		if (target != null) {
			startActivity(new Intent(this, target));
			overridePendingTransition(-1, -1);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		playTab.setVisibility(AuthFlagCache.getFlag() ? View.VISIBLE : View.GONE);

		ChatGroupManager.addListener(chatServerListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.addListener(chatServerListener, 4);
		ProductCatalog.addListener(centralServerListener);

		showSection(currentSection);
		updateChatBadge();
		getServices();
		updatePalsBadge();
		applyUnverifiedFlag(VerificationHelper.getUnverifiedFlag(Authorizer.getSession()));
		LocalBroadcastManager.getInstance(this).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
		ChatGroupManager.removeListener(chatServerListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.removeListener(chatServerListener, 4);
		ProductCatalog.removeListener(centralServerListener);
	}
}
