/*
 * Runs the discover screen: a bottom tab bar that jumps to sibling navigation activities, a row of
 * pals buttons, and a content frame that shows one section fragment at a time. All fragment swaps
 * go through showSection, which finds or creates the fragment by its section tag, moves the
 * message-listener role to it and records the section in static fields that onResume restores.
 * Section fragments report back through onChanged, and the Facebook and Google authenticators
 * report back through sendEvent. Chat, catalog and profile listeners are added in onResume and
 * removed in onPause, and badges are refreshed after each resume.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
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
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthHandler;
import com.zenvitor.android.authorize.AuthHost;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.FacebookAuthenticator;
import com.zenvitor.android.authorize.GoogleAuthenticator;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.AuthFlagCache;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.PalsButtonRenderer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.tutorials.Tutorial;
import com.zenvitor.android.network.request.AccountTokenRequest;
import com.zenvitor.android.network.request.AuthRequest;
import com.zenvitor.android.network.request.AuthorizedGetRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.ListCallback;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.messages.AccessLevels;
import com.zenvitor.android.servers.messages.ChatObserver;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.servers.traffic.CompositeServerMeter;
import com.zenvitor.android.servers.traffic.RxTrafficMeter;
import com.zenvitor.android.servers.traffic.ServerMeter;
import com.zenvitor.android.servers.traffic.TxTrafficMeter;
import com.zenvitor.android.ui.custom.DialogController;
import com.zenvitor.android.ui.custom.LoadingDialogController;
import com.zenvitor.android.ui.settings.ContactsFragment;
import com.zenvitor.android.ui.settings.FacadeFragment;
import com.zenvitor.android.ui.settings.FacebookPalsFragment;
import com.zenvitor.android.ui.settings.GooglePalsFragment;
import com.zenvitor.android.ui.settings.HelloPalsFragment;
import com.zenvitor.android.ui.settings.PhrasebooksAudioFragment;
import com.zenvitor.android.ui.settings.SearchFragment;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;
import com.zenvitor.android.ui.settings.TutorialLanguageFragment;
import com.zenvitor.android.ui.settings.TutorialNavigable;
import com.zenvitor.android.ui.settings.TutorialsFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ActivityNavigationDiscover extends ActivityBase implements OnClickListener, AuthHost, ItemChangeListener {
	/**
	 * Section used on first launch and after resetSavedTab; FACADE is also where every back or
	 * close action in the fragments leads.
	 */
	private final static AppSection defaultSection = AppSection.FACADE;

	/**
	 * Static, so it changes the section the next instance of this activity opens with, even when
	 * no instance exists.
	 */
	public static void resetSavedTab() {
		currentSection = defaultSection;
	}

	private View homeTab;
	private View chatTab;
	private View playTab;
	private View palsTab;
	private View settingsTab;
	private View navigationPalsPanel;
	private View facebookTab;
	private View googlePlusTab;
	private View searchTab;
	private AuthHandler authorizeSession;
	/**
	 * Holds only the three pals buttons (Facebook, Google+, Search), filled in setupTabs;
	 * resetSectionButtons and the highlight in updateSectionVisibility iterate or look up only
	 * these entries.
	 */
	private Map<AppSection, View> sectionViews = new HashMap<AppSection, View>();
	/**
	 * Static, so the chosen section outlives this activity instance. onResume restores it through
	 * showSection(currentSection, currentArgument), and resetSavedTab resets it to FACADE.
	 */
	public static AppSection currentSection = defaultSection;
	/**
	 * Passed to setSelection of the shown fragment when it is a TutorialNavigable, and replayed
	 * with currentSection in onResume.
	 */
	public static Object currentArgument;
	/**
	 * Created once per instance and given this activity, so the same object is added to and
	 * removed from ChatGroupManager across resume and pause.
	 */
	private final ChatObserver chatServerListener = new DiscoverRefreshListener(this);
	private final ListCallback centralServerListener = new DiscoverUsersListener(this);
	/**
	 * Static record of the last provider the user chose to log in with, set in onChanged just
	 * before the matching authenticator starts.
	 */
	public static LoginProvider loginProvider;
	/**
	 * Created lazily by getProgressView, so all progress calls share one controller.
	 */
	private LoadingDialogController toolbar;
	/**
	 * Registered in onResume only while the unverified count is above zero.
	 */
	private ReceiverProfile profileReceiver = new DiscoverProfileReceiver(this);

	/**
	 * Shows the count as the settings tab badge; onResume feeds it the result of
	 * VerificationHelper.getUnverifiedFlag.
	 */
	final void applyUnverifiedFlag(int pCount) {
		NaviButtonRenderer.INSTANCE.setBadgeCount(settingsTab, pCount);
	}

	/**
	 * The pair carries the user to preview and optional extra data; when the second element is
	 * null the DynamicData extra is left out, otherwise its toString text is sent.
	 */
	private void openProfilePreview(Pair<IUser, PalEntry> pPair) {
		Intent item = new Intent(this, ActivityPreviewProfile.class);

		item.putExtra("Tag", getClass().getSimpleName());
		item.putExtra("User", pPair.first);
		if (pPair.second != null)
			item.putExtra("DynamicData", pPair.second.toString());
		
		startActivity(item);
	}

	/**
	 * The range test relies on AppSection ids: any section whose id lies from FACEBOOK to SEARCH
	 * inclusive shows the pals panel. Both branches first unhighlight all mapped buttons, so at
	 * most the one button mapped to the target stays highlighted.
	 */
	private void updateSectionVisibility(AppSection pSectionFrom) {
		if (pSectionFrom.getId() >= AppSection.FACEBOOK.getId() && pSectionFrom.getId() <= AppSection.SEARCH.getId()) {
			resetSectionButtons();
			navigationPalsPanel.setVisibility(View.VISIBLE);
			PalsButtonRenderer.INSTANCE.bindPalsButton(pSectionFrom, sectionViews.get(pSectionFrom), true);
		} else {
			resetSectionButtons();
			navigationPalsPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: currentSection still holds the old section while the outgoing fragment is
	 * looked up and is overwritten only at the end. When the target equals the current section, as
	 * in onResume, both lookups return the same fragment, so its listener is cleared and then set
	 * again and it keeps this activity as listener.
	 */
	private void showSection(AppSection pSectionTo, Object pArgument) {
		updateSectionVisibility(pSectionTo);

		FragmentManager manager = getFragmentManager();
		Fragment fSectionTo = manager.findFragmentByTag(pSectionTo.toString());
		// A null currentSection means there is no outgoing fragment to detach from the listener
		// role.
		Fragment fSectionFrom = currentSection == null ? null : manager.findFragmentByTag(currentSection.toString());

		// Reuses a fragment the manager already holds under this section's tag; otherwise a fresh
		// one is built.
		if (fSectionTo == null) {
			fSectionTo = createSectionFragment(pSectionTo);
		}

		if (fSectionFrom != null && (fSectionFrom instanceof TutorialNavigable)) {
			((TutorialNavigable) fSectionFrom).setMessageListener(null);
		}

		if (fSectionTo instanceof TutorialNavigable) {
			((TutorialNavigable) fSectionTo).setMessageListener(this);
			((TutorialNavigable) fSectionTo).setSelection(pArgument);
		}

		FragmentTransaction transaction = manager.beginTransaction();

		// Tagging with the section's toString text is what lets findFragmentByTag, currentFragment
		// and findSectionFragment find this fragment later.
		transaction.replace(R.id.content_frame, fSectionTo, pSectionTo.toString());

		transaction.attach(fSectionTo);
		transaction.commit();

		currentSection = pSectionTo;
		currentArgument = pArgument;
	}

	final Fragment findSectionFragment(AppSection pSection) {
		FragmentManager manager = getFragmentManager();
		return manager.findFragmentByTag(pSection.toString());
	}

	/**
	 * Maps each listed section to a new fragment instance; any AppSection constant not named in
	 * the switch yields null.
	 */
	private Fragment createSectionFragment(AppSection pSectionTo) {
		Fragment fragment = null;
		switch (pSectionTo) {
		case FACADE:
			fragment = new FacadeFragment();
			break;
		case HELLO_PAL:
			fragment = new HelloPalsFragment();
			break;
		case FACEBOOK:
			fragment = new FacebookPalsFragment();
			break;
		case GOOGLE_PLUS:
			fragment = new GooglePalsFragment();
			break;
		case CONTACTS:
			fragment = new ContactsFragment();
			break;
		case SEARCH:
			fragment = new SearchFragment();
			break;
		case PHRASE_BOOK_AUDIO:
			fragment = new PhrasebooksAudioFragment();
			break;
		case TUTORIALS:
			fragment = new TutorialsFragment();
			break;
		case LANGUAGE_LEARNING:
			fragment = new TutorialLanguageFragment();
			break;
		}
		return fragment;
	}

	/**
	 * Must run after setContentView, since every lookup targets the discover layout; setupTabs
	 * then depends on these fields.
	 */
	private void bindViews() {
		homeTab = findViewById(R.id.btnTabHome);
		chatTab = findViewById(R.id.btnTabChat);
		playTab = findViewById(R.id.btnTabPlay);
		palsTab = findViewById(R.id.btnTabPals);
		settingsTab = findViewById(R.id.btnTabSettings);

		navigationPalsPanel = findViewById(R.id.pnlNavigationPals);
		facebookTab = findViewById(R.id.btnTabFacebook);
		googlePlusTab = findViewById(R.id.btnTabGooglePlus);
		searchTab = findViewById(R.id.btnTabSearch);
	}

	/**
	 * Updates the play badge only when AuthFlagCache reports true, the same condition under which
	 * onResume shows the play tab and listens on channel 4.
	 */
	final void updatePlayBadge() {
		if (AuthFlagCache.getFlag())
			NaviButtonRenderer.INSTANCE.setBadgeCount(playTab, ChatGroupManager.countUnread(new int[] { 4 }));
	}

	final void updateChatBadge() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(chatTab, ChatGroupManager.countUnread(AccessLevels.LEVELS));
	}

	private void setupTabs() {
		// main buttons
		NaviButtonRenderer.INSTANCE.bindNaviButton(homeTab, MainTab.HOME, false);
		// Only the pals tab is bound with true, marking it as the tab of this screen.
		NaviButtonRenderer.INSTANCE.bindNaviButton(chatTab, MainTab.CHAT, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(playTab, MainTab.PLAY, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(palsTab, MainTab.PALS, true);
		NaviButtonRenderer.INSTANCE.bindNaviButton(settingsTab, MainTab.SETTINGS, false);

		// discover buttons
		((TextView) facebookTab.findViewById(R.id.txt)).setText(PalsButtonRenderer.INSTANCE.getPalsLabel(AppSection.FACEBOOK));
		((TextView) googlePlusTab.findViewById(R.id.txt)).setText(PalsButtonRenderer.INSTANCE.getPalsLabel(AppSection.GOOGLE_PLUS));
		((TextView) searchTab.findViewById(R.id.txt)).setText(PalsButtonRenderer.INSTANCE.getPalsLabel(AppSection.SEARCH));

		// These three entries are the full contents of sectionViews.
		sectionViews.put(AppSection.FACEBOOK, facebookTab);
		sectionViews.put(AppSection.GOOGLE_PLUS, googlePlusTab);
		sectionViews.put(AppSection.SEARCH, searchTab);

		// Every button routes to onClick, which tells them apart by view id.
		homeTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		playTab.setOnClickListener(this);
		palsTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);

		// discover buttons
		facebookTab.setOnClickListener(this);
		googlePlusTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);
	}

	/**
	 * Returns the profile's isSecureServer flag, or false when no login exists (the
	 * LoginRequiredException is logged and swallowed).
	 */
	private boolean isSignedIn() {
		boolean result = false;
		try {
			result = Authorizer.getProfile().isSecureServer();
		} catch (LoginRequiredException e) {
			AppLog.log(e);
		}
		return result;
	}

	private void updateLoginButtons() {
		// Both provider buttons are shown or hidden together; the Search button stays visible
		// either way.
		boolean SignedIn = isSignedIn();
		// Users of the China server (location 1) never see the Facebook and Google+ buttons.
		if (SignedIn) {
			googlePlusTab.setVisibility(View.GONE);
			facebookTab.setVisibility(View.GONE);
		} else {
			googlePlusTab.setVisibility(View.VISIBLE);
			facebookTab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unhighlights every pals button in sectionViews before one may be highlighted again.
	 */
	private void resetSectionButtons() {
		Set<Entry<AppSection, View>> states = sectionViews.entrySet();
		for (Entry<AppSection, View> pair : states) {
			PalsButtonRenderer.INSTANCE.bindPalsButton(pair.getKey(), pair.getValue(), false);
		}
	}

	private Fragment currentFragment() {
		return currentSection == null ? null : getFragmentManager().findFragmentByTag(currentSection.toString());
	}

	/**
	 * The pals badge shows ProductCatalog.getCount.
	 */
	final void updatePalsBadge() {
		NaviButtonRenderer.INSTANCE.setBadgeCount(palsTab, ProductCatalog.getCount());
	}

	@Override
	public void sendEvent(Class pCallee, int pMessageId, Object pArgument) {
		// Message 1 from an authenticator carries its token request and triggers a login call on
		// the central server; message 2 carries an Integer, and progress stays visible while it is
		// above 0 (for example 0 hides it).
		if (pCallee.equals(FacebookAuthenticator.class)) {
			if (pMessageId == 1) {
				AuthorizedGetRequest request = (AuthorizedGetRequest) pArgument;
				try {
					// Facebook logins send the provider user id and RelationType.BIT_1. The
					// callback receives the original callee, id and argument. If no profile or
					// session exists, the exception is logged and nothing is sent.
					CentralServiceClient.submitEvent(
							new AuthRequest(Authorizer.getProfile(), request.getAccessToken(), request.getUserId(), RelationType.BIT_1, Authorizer.getSession()
									.getName()), new FacebookLoginCallback(this, pCallee, pMessageId, pArgument));
				} catch (LoginRequiredException e) {
					AppLog.log(e);
				}
			} else if (pMessageId == 2) {
				Integer result = (Integer) pArgument;
				setProgressVisible(result > 0);
			}
		} else if (pCallee.equals(GoogleAuthenticator.class)) {
			if (pMessageId == 1) {
				AccountTokenRequest request = (AccountTokenRequest) pArgument;
				try {
					// Google logins send no user id and use RelationType.BIT_2, otherwise matching
					// the Facebook branch.
					CentralServiceClient.submitEvent(
							new AuthRequest(Authorizer.getProfile(), request.getAccessToken(), null, RelationType.BIT_2, Authorizer.getSession().getName()),
							new GoogleLoginCallback(this, pCallee, pMessageId, pArgument));
				} catch (LoginRequiredException e) {
					AppLog.log(e);
				}
			} else if (pMessageId == 2) {
				Integer result = (Integer) pArgument;
				setProgressVisible(result > 0);
			}
		} else {
			// Any other caller can only switch progress; other message ids are ignored.
			if (pMessageId == 2) {
				Integer result = (Integer) pArgument;
				setProgressVisible(result > 0);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onChanged(Object pSender, int pMessageId, Object pArgument) {
		// Dispatch depends first on the sender's type, then on its message id. In the pals
		// fragments, 0 toggles progress from a Boolean and 1 opens a profile preview from a Pair.
		// A Facebook or Google fragment's 2 starts that provider's login and its 3 returns to
		// FACADE, while Hello and Search return to FACADE on 2.
		if (pSender instanceof FacebookPalsFragment) {
			if (pMessageId == 0) {
				setProgressVisible((Boolean) pArgument);
			} else if (pMessageId == 1) {
				openProfilePreview((Pair<IUser, PalEntry>) pArgument);
			} else if (pMessageId == 2) {
				loginProvider = LoginProvider.FACEBOOK;
				onCancel();
			} else if (pMessageId == 3) {
				showSection(AppSection.FACADE, null);
			}
		} else if (pSender instanceof GooglePalsFragment) {
			if (pMessageId == 0) {
				setProgressVisible((Boolean) pArgument);
			} else if (pMessageId == 1) {
				openProfilePreview((Pair<IUser, PalEntry>) pArgument);
			} else if (pMessageId == 2) {
				loginProvider = LoginProvider.GOOGLE;
				getServices();
			} else if (pMessageId == 3) {
				showSection(AppSection.FACADE, null);
			}
		} else if (pSender instanceof HelloPalsFragment) {
			if (pMessageId == 0) {
				setProgressVisible((Boolean) pArgument);
			} else if (pMessageId == 1) {
				openProfilePreview((Pair<IUser, PalEntry>) pArgument);
			} else if (pMessageId == 2) {
				showSection(AppSection.FACADE, null);
			}
		} else if (pSender instanceof SearchFragment) {
			if (pMessageId == 0) {
				setProgressVisible((Boolean) pArgument);
			} else if (pMessageId == 1) {
				openProfilePreview((Pair<IUser, PalEntry>) pArgument);
			} else if (pMessageId == 2) {
				showSection(AppSection.FACADE, null);
			}
		} else if (pSender instanceof FacadeFragment) {
			// Ids 0 to 3 from the facade open the pals, phrase-book audio, tutorials and
			// language-learning sections.
			if (pMessageId == 0) {
				// Matches updateLoginButtons: users of the China server have no provider buttons, so
				// they go straight to SEARCH.
				showSection(isSignedIn() ? AppSection.SEARCH : AppSection.FACEBOOK, null);
			} else if (pMessageId == 1) {
				showSection(AppSection.PHRASE_BOOK_AUDIO, null);
			} else if (pMessageId == 2) {
				showSection(AppSection.TUTORIALS, null);
			} else if (pMessageId == 3) {
				showSection(AppSection.LANGUAGE_LEARNING, null);
			}
		} else if (pSender instanceof PhrasebooksAudioFragment) {
			if (pMessageId == 0) {
				showSection(AppSection.FACADE, null);
			}
		} else if (pSender instanceof TutorialsFragment) {
			// The tutorial fragments number their messages from 1, where 1 closes to FACADE and 2
			// opens a Tutorial.
			if (pMessageId == 1) {
				showSection(AppSection.FACADE, null);
			} else if (pMessageId == 2) {
				Tutorial tutorial = (Tutorial)pArgument;
				// The settings flag is set before logging, so the Once event fires only on the
				// first tutorial ever opened. That first tap logs two events, and every later tap
				// logs only Show Tutorial.
				if (!AppPreferences.instance.getSettings().isShowTutorialOnce()) {
					AppPreferences.instance.getSettings().setShowTutorialOnce(true);
					Map<String, String> params = new HashMap<String, String>();
					params.put("RefName", tutorial.getReferenceName());
					AnalyticsTracker.logEventWithParams("Show Tutorial Once", params);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("RefName", tutorial.getReferenceName());
				AnalyticsTracker.logEventWithParams("Show Tutorial", params);
				BrowserIntent browserIntent = new BrowserIntent(this);
				browserIntent.setUrl(tutorial.getUrl());
				browserIntent.setOpenExternal(true);
				browserIntent.setHeaderText(AppUtils.getContext().getString(R.string.tutorials));
				browserIntent.setLineColor(AppUtils.getContext().getResources().getColor(R.color.lrp_green4));
				browserIntent.setBackStyle(R.drawable.style_back_pals);
				browserIntent.setShowBackButton(true);
				startActivity(browserIntent.buildIntent());
				this.overridePendingTransition(-1, -1);
			}
		} else if (pSender instanceof TutorialLanguageFragment) {
			if (pMessageId == 1) {
				showSection(AppSection.FACADE, null);
			} else if (pMessageId == 2) {
				Tutorial tutorial = (Tutorial)pArgument;
				// Same first-time pattern as tutorials, with its own settings flag and event
				// names, and a different header and line color for the browser.
				if (!AppPreferences.instance.getSettings().isShowLearningLanguageOnce()) {
					AppPreferences.instance.getSettings().setShowLearningLanguageOnce(true);
					Map<String, String> params = new HashMap<String, String>();
					params.put("RefName", tutorial.getReferenceName());
					AnalyticsTracker.logEventWithParams("Show Learning Language Once", params);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("RefName", tutorial.getReferenceName());
				AnalyticsTracker.logEventWithParams("Show Learning Language", params);
				BrowserIntent browserIntent = new BrowserIntent(this);
				browserIntent.setUrl(tutorial.getUrl());
				browserIntent.setOpenExternal(true);
				browserIntent.setHeaderText(AppUtils.getContext().getString(R.string.learning_language));
				browserIntent.setLineColor(AppUtils.getContext().getResources().getColor(R.color.lrp_navi_play));
				browserIntent.setBackStyle(R.drawable.style_back_pals);
				browserIntent.setShowBackButton(true);
				startActivity(browserIntent.buildIntent());
				this.overridePendingTransition(-1, -1);
			}
		}
	}

	/**
	 * Despite its name, this starts the Facebook authenticator. Keeping it in authorizeSession
	 * lets onActivityResult forward the login result to it.
	 */
	public void onCancel() {
		authorizeSession = AuthorizerFactory.getInstance().getFacebookAuthenticator();
		authorizeSession.start(this);
	}

	/**
	 * Starts the Google authenticator and keeps it as authorizeSession; a later start of either
	 * provider replaces it, so only the latest one receives activity results.
	 */
	public void getServices() {
		authorizeSession = AuthorizerFactory.getInstance().getGoogleAuthenticator();
		authorizeSession.start(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected DialogController getProgressView() {
		if (toolbar == null)
			toolbar = new LoadingDialogController(this);
		return toolbar;
	}

	/**
	 * Combines a send meter and a receive meter into the one ServerMeter the base activity asks
	 * for.
	 */
	@Override
	protected ServerMeter createServices() {
		return new CompositeServerMeter(new TxTrafficMeter(), new RxTrafficMeter());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Until onCancel or getServices has run, results are not forwarded anywhere.
		if (authorizeSession != null) {
			authorizeSession.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View pView) {
		// Home, chat, settings and play each start their own activity and finish this one. The
		// pals tab and the three pals buttons only switch sections inside this activity.
		if (pView.getId() == homeTab.getId()) {
			Intent home = new Intent(this, ActivityNavigationHome.class);
			startActivity(home);
			this.overridePendingTransition(-1, -1);
			this.finish();
		} else if (pView.getId() == chatTab.getId()) {
			Intent chat = new Intent(this, ActivityNavigationChat.class);
			startActivity(chat);
			this.overridePendingTransition(-1, -1);
			this.finish();
		} else if (pView.getId() == palsTab.getId()) {
			// Skipped when FACADE is already shown, so tapping the active tab does not rebuild the
			// section.
			if (currentSection != AppSection.FACADE)
				showSection(AppSection.FACADE, null);
		} else if (pView.getId() == settingsTab.getId()) {
			Intent settings = new Intent(this, ActivityNavigationSettings.class);
			startActivity(settings);
			this.overridePendingTransition(-1, -1);
			this.finish();
		} else if (pView.getId() == facebookTab.getId()) {
			showSection(AppSection.FACEBOOK, null);
		} else if (pView.getId() == googlePlusTab.getId()) {
			showSection(AppSection.GOOGLE_PLUS, null);
		} else if (pView.getId() == searchTab.getId()) {
			showSection(AppSection.SEARCH, null);
		} else if (pView.getId() == playTab.getId()) {
			Intent play = new Intent(this, ActivityNavigationPlay.class);
			startActivity(play);
			this.overridePendingTransition(-1, -1);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setup views //
		setContentView(R.layout.activity_navigation_discover);
		bindViews();
		setupTabs();
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The shown fragment gets the key first and can consume it, for example to handle back
		// within itself.
		Fragment fCurrentFragment = currentFragment();
		if ((fCurrentFragment instanceof TabKeyEventHandler) && ((TabKeyEventHandler) fCurrentFragment).onKeyEvent(pKeyCode, pEvent)) {
			return true;
		}

		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back from FACADE acts like tapping the home tab, which leaves this activity. From
			// any other section it returns to FACADE. Other keys return false.
			if (currentSection == AppSection.FACADE) {
				homeTab.performClick();
				return true;
			} else {
				showSection(AppSection.FACADE, null);
				return true;
			}
		}
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// unbind events
		LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
		// Mirrors onResume: channel 4 is removed only when AuthFlagCache reports true, matching
		// the condition under which it was added.
		ChatGroupManager.removeListener(chatServerListener, 0);
		if (AuthFlagCache.getFlag())
			ChatGroupManager.removeListener(chatServerListener, 4);
		// Removing the catalog listener here and adding it in onResume keeps it active only while
		// the screen is in the foreground.
		ProductCatalog.removeListener(centralServerListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// show or hide play tab.
		playTab.setVisibility(AuthFlagCache.getFlag() ? View.VISIBLE : View.GONE);

		// restore state. (Facebook or GooglePlus button)
		updateLoginButtons();

		// bind events
		ChatGroupManager.addListener(chatServerListener, 0);
		// The listener joins channel 4 only for users with the AuthFlagCache flag, the same users
		// who see the play tab.
		if (AuthFlagCache.getFlag())
			ChatGroupManager.addListener(chatServerListener, 4);
		// Listeners are added before the badges below are computed, so counts start current and
		// later changes can reach the listeners.
		ProductCatalog.addListener(centralServerListener);

		// restore current section.
		showSection(currentSection, currentArgument);
		// Badges are recomputed on each resume, since changes made while paused reached no
		// listener.
		updatePlayBadge();
		updateChatBadge();
		updatePalsBadge();
		// One count feeds both the settings badge and the decision below to watch for profile
		// changes.
		int unverifiedCount = VerificationHelper.getUnverifiedFlag(Authorizer.getSession());
		applyUnverifiedFlag(unverifiedCount);

		// subscribe profile changed listener
		if (unverifiedCount > 0) {
			// The profile receiver is registered only while at least one item is unverified (a
			// count of 0 skips it).
			LocalBroadcastManager.getInstance(this).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
		}
	}

}
