/*
 * Hosts one chat at a time as a fragment inside content_frame, switching fragments by chat id
 * taken from a ChatRoomIntent. Fragments are looked up by tag, then in a cache of soft references
 * filled by onAttachFragment, and are created only when neither holds one. The current fragment
 * receives message, state and error callbacks through this activity. Three local broadcast
 * receivers are registered in onResume and unregistered in onPause. finishChat decides whether
 * leaving should open the chat navigation screen first.
 */
package com.zenvitor.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.loaders.messages.ChatStateReceiver;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.callbacks.MessageListener;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.servers.traffic.CompositeServerMeter;
import com.zenvitor.android.servers.traffic.RxTrafficMeter;
import com.zenvitor.android.servers.traffic.ServerMeter;
import com.zenvitor.android.servers.traffic.TxTrafficMeter;
import com.zenvitor.android.ui.custom.DialogController;
import com.zenvitor.android.ui.custom.LoadingDialogController;
import com.zenvitor.android.ui.settings.ChatFragment;
import com.zenvitor.android.ui.settings.ChatFragmentBase;
import com.zenvitor.android.ui.settings.ChatGameFragment;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActivityChatRoom extends ActivityBase implements ItemChangeListener, MessageListener {

	/**
	 * Maps a chat state number to its display label; onCreate fills 0, 1 and 2.
	 */
	private Map<Integer, String> stateLabels = new HashMap<Integer, String>();
	private View contentFrame;
	private ChatStateReceiver stateReceiver;
	private BroadcastReceiver timeReceiver = new ChatRoomReceiver(this);
	private ReceiverProfile profileReceiver = new ChatRoomProfileReceiver(this);
	private LoadingDialogController dialogController;
	ChatFragmentBase currentFragment;
	/**
	 * Every attached fragment is added here, so the cache can still find a fragment by title while
	 * the garbage collector has not cleared it.
	 */
	private List<SoftReference<ChatFragmentBase>> fragmentRefs = new ArrayList<SoftReference<ChatFragmentBase>>();
	private Handler handler;

	/**
	 * Looks up the fragment tagged with the current intent's chat id; it returns null when the id
	 * is empty or nothing has that tag.
	 */
	private Fragment findIntentFragment() {
		ChatRoomIntent chatIntent = new ChatRoomIntent(getIntent());
		Fragment fragment = null;

		String ft = chatIntent.getChatId();
		if (!TextUtils.isEmpty(ft)) {
			fragment = getFragmentManager().findFragmentByTag(ft);
		}

		return fragment;
	}

	/**
	 * Returns the first cached fragment whose title equals the id. Cleared references are skipped,
	 * and an empty id always gives null.
	 */
	private ChatFragmentBase findCachedFragment(String id) {
		if (!TextUtils.isEmpty(id))
			for (SoftReference<ChatFragmentBase> ref : fragmentRefs) {
				ChatFragmentBase f = ref.get();
				if (f != null && id.equals(f.getTitle()))
					return f;
			}
		return null;
	}

	/**
	 * A null intent shows nothing, but the state receiver is still created.
	 */
	private void handleIntent(Intent intent) {
		ChatRoomIntent chatIntent;
		if (intent != null) {
			chatIntent = new ChatRoomIntent(intent);
			showFragment(chatIntent.getChatId(), chatIntent.getChatType(), chatIntent.getExtras());
		}

		// A fresh state receiver is built on every intent; onResume registers whichever instance
		// is current.
		stateReceiver = new ChatStateReceiver(this);
	}

	/**
	 * Resolves the fragment by tag, then from the cache, then creates one. It detaches the
	 * previous fragment and attaches this one in a single transaction, then makes it current.
	 */
	private void showFragment(String title, int chatType, Bundle extras) {
		ChatFragmentBase fragment = null;
		FragmentTransaction trans;
		FragmentManager manager = getFragmentManager();

		if (!TextUtils.isEmpty(title)) {
			fragment = (ChatFragmentBase) manager.findFragmentByTag(title);
			if (fragment == null) {
				fragment = findCachedFragment(title);
			}
		}

		// Chat type 1 builds a game chat; any other value builds a plain chat.
		if (fragment == null) {
			switch(chatType) {
				case 1:
					fragment = ChatGameFragment.newInstance(extras);
					break;
				default:
					fragment = ChatFragment.newInstance(extras);
					break;
			}
		}

		trans = manager.beginTransaction();

		// The old fragment loses its listener first, so it no longer reports to this activity; it
		// is detached only when it differs from the new one.
		if (currentFragment != null) {
			currentFragment.setMessageListener((ItemChangeListener) null);
			if (!currentFragment.equals(fragment) && !currentFragment.isDetached())
				trans.detach(currentFragment);
		}

		// An empty title gets a random UUID tag, so such a fragment cannot be found again by tag,
		// and the cache also ignores empty ids.
		if (!fragment.isAdded())
			trans.add(R.id.content_frame, fragment, TextUtils.isEmpty(title) ? UUID.randomUUID().toString() : title);

		fragment.setMessageListener(this);
		trans.attach(fragment);
		trans.commit();

		// The new fragment's tab starts from the chat service's pending count.
		fragment.setTab(ChatServiceFacade.getPendingCount());
		currentFragment = fragment;
	}

	private void onCancel() {
		contentFrame = findViewById(R.id.content_frame);
	}

	private boolean isCurrentFragment(String fragmentTag) {
		return !TextUtils.isEmpty(fragmentTag) && currentFragment != null && fragmentTag.equals(currentFragment.getTitle());
	}

	private void getServices() {
		dialogController = new LoadingDialogController(this);
	}

	/**
	 * Unknown states give an empty string; for example getStateLabel(5) returns "".
	 */
	public String getStateLabel(int state) {
		String s = stateLabels.get(state);
		return s == null ? "" : s;
	}

	/**
	 * Passes the "State" value from the bundle to the current fragment's tab.
	 */
	@Override
	public void onResult(Bundle state) {
		int stateId = state.getInt("State");
		currentFragment.setTab(stateId);
	}

	/**
	 * Only the exact classes ChatFragment and ChatGameFragment are matched, not subclasses; flag 0
	 * from either closes the chat without the return option.
	 */
	@Override
	public void onChanged(Object data, int flag, Object state) {
		if (data.getClass() == ChatFragment.class) {
			if (flag == 0)
				finishChat(false);
		} else if (data.getClass() == ChatGameFragment.class)
			if (flag == 0)
				finishChat(false);
	}

	/**
	 * The Handler is created on the first call, on the calling thread's looper.
	 */
	public void postDelayed(Runnable runnable, int delay) {
		if (handler == null)
			handler = new Handler();

		handler.postDelayed(runnable, delay);
	}

	/**
	 * Ignored unless the chat id is the current fragment's title; a missing "Event" is treated as
	 * 0.
	 */
	@Override
	public void onNamedResult(String chatId, Bundle result) {
		if (isCurrentFragment(chatId))
			currentFragment.setMode(result.getInt("Event", 0));
	}

	/**
	 * The error bundle is tagged with the FORWARD direction ordinal before the current fragment
	 * restores from it.
	 */
	@Override
	public void onNamedError(String chatId, Bundle error) {
		if (isCurrentFragment(chatId)) {
			error.putInt("Direction", MessageDirection.FORWARD.ordinal());
			currentFragment.restoreState(error);
		}
	}

	/**
	 * With mayReturn true this only finishes. With false it may open the chat navigation screen
	 * first, then finishes.
	 */
	public void finishChat(boolean mayReturn) {
		if (!mayReturn) {
			boolean isNotify = (getIntent() != null && new ChatRoomIntent(getIntent()).isLaunchFromNotify());

			String prevName = AppUtils.getProgramController().getActivityName();
			// The navigation screen opens on the free-chats tab in a cleared task when the chat
			// was opened from a notification. It also opens when the recorded activity name is
			// empty, this chat room or the splash screen.
			if (isNotify || TextUtils.isEmpty(prevName) ||
					prevName.equals(ActivityChatRoom.class.getSimpleName()) ||
					prevName.equals(ActivitySplash.class.getSimpleName())) {
				ActivityNavigationChat.currentTab = ChatTabType.FREE_CHATS;
				Intent i = new Intent(this, ActivityNavigationChat.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		}

		finish();
	}

	@Override
	protected DialogController getProgressView() {
		return dialogController;
	}

	/**
	 * Combined transmit and receive meters, which the base class starts in onStart and stops in
	 * onStop.
	 */
	@Override
	protected ServerMeter createServices() {
		return new CompositeServerMeter(new TxTrafficMeter(), new RxTrafficMeter());
	}

	/**
	 * Assumes every fragment attached here is a ChatFragmentBase.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		fragmentRefs.add(new SoftReference<ChatFragmentBase>((ChatFragmentBase)fragment));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat_room);
		onCancel();
		getServices();
		stateLabels.put(1, getString(R.string.typing));
		stateLabels.put(2, getString(R.string.recording));
		stateLabels.put(0, "");

		handleIntent(getIntent());
	}

	/**
	 * Back is first offered to the intent's fragment when it handles tab key events; if it does
	 * not consume the event, the chat closes with the return option.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment fragment = findIntentFragment();
			if (fragment != null && fragment instanceof TabKeyEventHandler) {
				if (((TabKeyEventHandler) fragment).onKeyEvent(keyCode, event))
					return true;
			}

			finishChat(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Unregisters the same three receivers that onResume registers.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.unregisterReceiver(stateReceiver);
		bm.unregisterReceiver(timeReceiver);
		bm.unregisterReceiver(profileReceiver);
	}

	/**
	 * The time receiver listens for the "TIME_ACTION" broadcast, and the other two use their own
	 * filters.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.registerReceiver(stateReceiver, stateReceiver.getFilter());
		bm.registerReceiver(timeReceiver, new IntentFilter("TIME_ACTION"));
		bm.registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
