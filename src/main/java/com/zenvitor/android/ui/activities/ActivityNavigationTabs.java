package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AuthFlagCache;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.VerificationHelper;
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

/**
 * The main tab bar of the home, chat and play screens: the five tab buttons with the screen's own
 * one selected, the other tabs' screens started from it, and the badges, which the screen's chat
 * group, product and profile listeners keep while it is shown.
 */
abstract class ActivityNavigationTabs extends ActivityBase implements OnClickListener {
	private final MainTab ownTab;
	View homeTab;
	View chatTab;
	View playTab;
	View palsTab;
	View settingsTab;
	private LoadingDialogController progressView;
	private ChatObserver chatListener;
	private ListCallback productListener;
	private ReceiverProfile profileReceiver;

	ActivityNavigationTabs(MainTab ownTab) {
		this.ownTab = ownTab;
	}

	/** Shows the screen's current section or tab, on every resume. */
	abstract void showContent();

	/** A click on the screen's own tab; by default it stays as it is. */
	void onOwnTabClick() {
	}

	/**
	 * Binds the tab buttons of the content view, with the screen's own tab selected, and keeps the
	 * screen's listeners (made with its own classes) for the time it is shown.
	 */
	final void bindTabs(ChatObserver chatListener, ListCallback productListener, ReceiverProfile profileReceiver) {
		this.chatListener = chatListener;
		this.productListener = productListener;
		this.profileReceiver = profileReceiver;
		homeTab = findViewById(R.id.btnTabHome);
		chatTab = findViewById(R.id.btnTabChat);
		playTab = findViewById(R.id.btnTabPlay);
		palsTab = findViewById(R.id.btnTabPals);
		settingsTab = findViewById(R.id.btnTabSettings);

		NaviButtonRenderer.INSTANCE.bindNaviButton(homeTab, MainTab.HOME, ownTab == MainTab.HOME);
		NaviButtonRenderer.INSTANCE.bindNaviButton(chatTab, MainTab.CHAT, ownTab == MainTab.CHAT);
		NaviButtonRenderer.INSTANCE.bindNaviButton(playTab, MainTab.PLAY, ownTab == MainTab.PLAY);
		NaviButtonRenderer.INSTANCE.bindNaviButton(palsTab, MainTab.PALS, ownTab == MainTab.PALS);
		NaviButtonRenderer.INSTANCE.bindNaviButton(settingsTab, MainTab.SETTINGS, ownTab == MainTab.SETTINGS);

		homeTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		playTab.setOnClickListener(this);
		palsTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
	}

	final void openProfilePreview(IUser user, PalEntry dynamicData) {
		Intent intent = new Intent(this, ActivityPreviewProfile.class);
		intent.putExtra("Tag", getClass().getSimpleName());
		intent.putExtra("User", user);
		if (dynamicData != null)
			intent.putExtra("DynamicData", dynamicData.toString());
		startActivity(intent);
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
		if (view.getId() == homeTab.getId())
			target = ActivityNavigationHome.class;
		else if (view.getId() == chatTab.getId())
			target = ActivityNavigationChat.class;
		else if (view.getId() == playTab.getId())
			target = ActivityNavigationPlay.class;
		else if (view.getId() == palsTab.getId())
			target = ActivityNavigationDiscover.class;
		else if (view.getId() == settingsTab.getId())
			target = ActivityNavigationSettings.class;
		if (target == getClass()) {
			onOwnTabClick();
		} else if (target != null) {
			startActivity(new Intent(this, target));
			overridePendingTransition(-1, -1);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		playTab.setVisibility(AuthFlagCache.getFlag() ? View.VISIBLE : View.GONE);

		ChatGroupManager.addListener(chatListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.addListener(chatListener, 4);
		ProductCatalog.addListener(productListener);

		showContent();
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
		ChatGroupManager.removeListener(chatListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.removeListener(chatListener, 4);
		ProductCatalog.removeListener(productListener);
	}
}
