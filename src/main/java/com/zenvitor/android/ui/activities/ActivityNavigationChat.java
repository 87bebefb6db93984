package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AuthFlagCache;
import com.zenvitor.android.help_classes.ItemChangeListener;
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
import com.zenvitor.android.ui.settings.ChatListFragment;
import com.zenvitor.android.ui.settings.FindPalFragment;
import com.zenvitor.android.ui.settings.GroupPalsFragment;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;
import com.zenvitor.android.ui.settings.TutorialNavigable;

/**
 * The chat tab: the chat list, finding pals and the group ("new chats") list, under the main tab
 * bar.
 */
public class ActivityNavigationChat extends ActivityBase implements OnClickListener, ItemChangeListener {
	/**
	 * Static, so the tab outlives this activity instance; onStart2 resets it for a new user.
	 */
	public static ChatTabType currentTab = ChatTabType.FREE_CHATS;

	public static void onStart2() {
		currentTab = ChatTabType.FREE_CHATS;
	}

	private View homeTab;
	private View chatTab;
	private View playTab;
	private View palsTab;
	private View settingsTab;
	private final ChatObserver chatServerListener = new ChatEventCallback(this);
	private final ListCallback centralServerListener = new ChatRefreshCallback(this);
	private final ReceiverProfile profileReceiver = new ChatProfileReceiver(this);
	private LoadingDialogController progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_chat);

		homeTab = findViewById(R.id.btnTabHome);
		chatTab = findViewById(R.id.btnTabChat);
		playTab = findViewById(R.id.btnTabPlay);
		palsTab = findViewById(R.id.btnTabPals);
		settingsTab = findViewById(R.id.btnTabSettings);

		NaviButtonRenderer.INSTANCE.bindNaviButton(homeTab, MainTab.HOME, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(chatTab, MainTab.CHAT, true);
		NaviButtonRenderer.INSTANCE.bindNaviButton(playTab, MainTab.PLAY, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(palsTab, MainTab.PALS, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(settingsTab, MainTab.SETTINGS, false);

		homeTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		playTab.setOnClickListener(this);
		palsTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
	}

	private Fragment createTabFragment(ChatTabType tab) {
		switch (tab) {
			case FIND_PALS:
				return new FindPalFragment();
			case GROUP_PALS:
				return new GroupPalsFragment();
			default:
				return new ChatListFragment();
		}
	}

	private void showTab(ChatTabType tab) {
		FragmentManager manager = getFragmentManager();
		Fragment from = manager.findFragmentByTag(currentTab.toString());
		Fragment to = manager.findFragmentByTag(tab.toString());
		if (to == null)
			to = createTabFragment(tab);
		if (from instanceof TutorialNavigable)
			((TutorialNavigable) from).setMessageListener(null);
		if (to instanceof TutorialNavigable)
			((TutorialNavigable) to).setMessageListener(this);

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content_frame, to, tab.toString());
		transaction.attach(to);
		transaction.commit();
		currentTab = tab;
	}

	private void openProfilePreview(IUser user, PalEntry dynamicData) {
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

	final void updateChatTab() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(chatTab, ChatGroupManager.countUnread(AccessLevels.LEVELS));
	}

	/** The play tab's badge: unread items of level 4, shown only while the play tab is enabled. */
	final void getServices() {
		if (AuthFlagCache.getFlag())
			NaviButtonRenderer.INSTANCE.setBadgeCount(playTab, ChatGroupManager.countUnread(new int[] { 4 }));
	}

	final void updatePalsTab() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(palsTab, ProductCatalog.getCount());
	}

	/**
	 * The chat list reports 0 (plus button) and 2 (add row) to find pals, 1 with a user to preview
	 * and 3 to open the group list; the group list reports 4 to go back; find pals reports 0 to go
	 * back and 1 with a (user, pal entry) pair to preview.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object sender, int messageId, Object argument) {
		if (sender instanceof GroupPalsFragment) {
			if (messageId == 4)
				showTab(ChatTabType.FREE_CHATS);
			else if (messageId == 1)
				openProfilePreview((IUser) argument, null);
		} else if (sender instanceof ChatListFragment) {
			if (messageId == 0 || messageId == 2)
				showTab(ChatTabType.FIND_PALS);
			else if (messageId == 1)
				openProfilePreview((IUser) argument, null);
			else if (messageId == 3)
				showTab(ChatTabType.GROUP_PALS);
		} else if (sender instanceof FindPalFragment) {
			if (messageId == 0)
				showTab(ChatTabType.FREE_CHATS);
			else if (messageId == 1) {
				Pair<IUser, PalEntry> pair = (Pair<IUser, PalEntry>) argument;
				openProfilePreview(pair.first, pair.second);
			}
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
		if (view.getId() == chatTab.getId()) {
			if (currentTab != ChatTabType.FREE_CHATS)
				showTab(ChatTabType.FREE_CHATS);
			return;
		}
		Class<?> target = null;
		if (view.getId() == homeTab.getId())
			target = ActivityNavigationHome.class;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getFragmentManager().findFragmentByTag(currentTab.toString());
		if (fragment instanceof TabKeyEventHandler && ((TabKeyEventHandler) fragment).onKeyEvent(keyCode, event))
			return true;
		// Back from another tab returns to the chat list.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentTab != ChatTabType.FREE_CHATS) {
			showTab(ChatTabType.FREE_CHATS);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		playTab.setVisibility(AuthFlagCache.getFlag() ? View.VISIBLE : View.GONE);

		ChatGroupManager.addListener(chatServerListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.addListener(chatServerListener, 4);
		ProductCatalog.addListener(centralServerListener);

		showTab(currentTab);
		updateChatTab();
		getServices();
		updatePalsTab();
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
