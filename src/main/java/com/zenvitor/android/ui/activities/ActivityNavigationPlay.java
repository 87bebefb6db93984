package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.ui.settings.ChatListFragment;
import com.zenvitor.android.ui.settings.FindPalFragment;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;
import com.zenvitor.android.ui.settings.TutorialNavigable;

/**
 * The play tab: the list of game chats and finding pals to play with, under the main tab bar.
 */
public class ActivityNavigationPlay extends ActivityNavigationTabs implements ItemChangeListener {
	/**
	 * Static, so the tab outlives this activity instance; resetSavedTab resets it for a new user.
	 */
	static ChatTabType currentTab = ChatTabType.FREE_CHATS;

	public static void resetSavedTab() {
		currentTab = ChatTabType.FREE_CHATS;
	}

	public ActivityNavigationPlay() {
		super(MainTab.PLAY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_play);

		bindTabs(new PlayRefreshListener(this), new PlayUsersListener(this), new PlayProfileReceiver(this));
		findViewById(R.id.btnPlayLessons).setOnClickListener(new PlayLessonsClickListener(this));
	}

	@Override
	void showContent() {
		showTab(currentTab);
	}

	/** A click on this tab goes back to its list. */
	@Override
	void onOwnTabClick() {
		if (currentTab != ChatTabType.FREE_CHATS)
			showTab(ChatTabType.FREE_CHATS);
	}

	private Fragment createTabFragment(ChatTabType tab) {
		// Both lists run in play mode (1): game chats and pals to play with.
		if (tab == ChatTabType.FIND_PALS)
			return new FindPalFragment().setMode(1);
		return new ChatListFragment().setChatType(1);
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

	/**
	 * The game list reports 0 (plus button) and 2 (add row) to find pals and 1 with a user to
	 * preview; find pals reports 0 to go back and 1 with a (user, pal entry) pair to preview.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object sender, int messageId, Object argument) {
		if (sender instanceof ChatListFragment) {
			if (messageId == 0 || messageId == 2)
				showTab(ChatTabType.FIND_PALS);
			else if (messageId == 1)
				openProfilePreview((IUser) argument, null);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getFragmentManager().findFragmentByTag(currentTab.toString());
		if (fragment instanceof TabKeyEventHandler && ((TabKeyEventHandler) fragment).onKeyEvent(keyCode, event))
			return true;
		// Back from find pals returns to the game list.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentTab != ChatTabType.FREE_CHATS) {
			showTab(ChatTabType.FREE_CHATS);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
