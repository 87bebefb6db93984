/*
 * Runs the settings section of the bottom-navigation screen. It swaps one settings fragment at a
 * time into a content frame, keyed by a SettingsTab, and acts on the numbered events those
 * fragments send back through onChanged. Edits go to a DirtyTrackedUser copy of the session user,
 * built in onStart or setAccount. showTab hands that copy to each TutorialNavigable fragment, and
 * onCancel writes it back into the session only when it is dirty. onResume picks the tab,
 * registers the chat, catalog and profile listeners and refreshes the badges; onPause removes
 * those registrations. The other navigation buttons start their own activity and finish this one.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.DirtyState;
import com.zenvitor.android.authorize.DirtyTrackedUser;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.AuthFlagCache;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.intents.ShowType;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.payload.PayloadCache;
import com.zenvitor.android.payload.PayloadSource;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.ListCallback;
import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.servers.central.User;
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
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.settings.AboutSettingsFragment;
import com.zenvitor.android.ui.settings.AccountManagementFragment;
import com.zenvitor.android.ui.settings.ChangeEmailFragment;
import com.zenvitor.android.ui.settings.ChangePasswordFragment;
import com.zenvitor.android.ui.settings.DeveloperSettingsFragment;
import com.zenvitor.android.ui.settings.EditProfileFragment;
import com.zenvitor.android.ui.settings.LanguageSettingsFragment;
import com.zenvitor.android.ui.settings.LicenseAgreementFragment;
import com.zenvitor.android.ui.settings.NotificationsSettingsFragment;
import com.zenvitor.android.ui.settings.ProfileFragment;
import com.zenvitor.android.ui.settings.SettingsFragment;
import com.zenvitor.android.ui.settings.TutorialNavigable;
import com.zenvitor.android.ui.settings.SocialLinksFragment;
import com.zenvitor.android.ui.settings.TestConnectionFragment;

public class ActivityNavigationSettings extends ActivityBase implements View.OnClickListener, ItemChangeListener {
	private View panelContent;
	private View navigationPanel;
	private View homeTab;
	private View chatTab;
	private View playTab;
	private View palsTab;
	private View settingsTab;
	private LoadingDialogController dialogBuilder;
	/**
	 * Set by openPreferences and cleared in onResume or through setPreferencesOpened. While it is
	 * true, onCancel still copies the edits into the session but does not send them or reset the
	 * dirty state.
	 */
	private boolean preferencesOpened;
	/**
	 * Registered with the local broadcast manager in onResume and unregistered in onPause.
	 */
	private ReceiverProfile profileReceiver = new SettingsProfileSyncReceiver(this);
	private static final SettingsTab defaultTab = SettingsTab.NEW_SETTINGS;
	/**
	 * The tab's toString is also the fragment tag. The value can be replaced by saved instance
	 * state or by the "currentTab" intent extra before onResume shows it.
	 */
	SettingsTab currentTab = defaultTab;
	
	/**
	 * Stays null until onStart finds a session. showTab returns early while it is null, so no
	 * settings fragment is shown without a session.
	 */
	DirtyTrackedUser accountController;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == homeTab.getId()) {
			intent = new Intent(this, ActivityNavigationHome.class);
			startActivity(intent);
			overridePendingTransition(-1, -1);
			finish();
		}else if (v.getId() == chatTab.getId()) {
			intent = new Intent(this, ActivityNavigationChat.class);
			startActivity(intent);
			overridePendingTransition(-1, -1);
			finish();
		} else if (v.getId() == palsTab.getId()) {
			intent = new Intent(this, ActivityNavigationDiscover.class);
			startActivity(intent);
			overridePendingTransition(-1, -1);
			finish();
		} else if (v.getId() == settingsTab.getId()) {
			showTab(SettingsTab.NEW_SETTINGS);
		} else if (v.getId() == playTab.getId()) {
			intent = new Intent(this, ActivityNavigationPlay.class);
			startActivity(intent);
			overridePendingTransition(-1, -1);
			finish();
		}
	}
	
	/**
	 * Both listeners are kept in fields so that onPause can remove the same instances that
	 * onResume added.
	 */
	private final ChatObserver connectionListener = new SettingsRefreshListener(this);
	private final ListCallback palsListener = new SettingsUsersListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_settings);
		
		// findViews must run first because setupTabs binds and attaches listeners to the views it
		// looks up.
		findViews();
		setupTabs();
	}
	
	@Override
	protected DialogController getProgressView()
	{
		// Created once and then reused, so a theme set on it by showLoading or an edit-profile
		// event stays on the same controller for later calls.
		if ( dialogBuilder == null )
			dialogBuilder =  new LoadingDialogController(this);
		return dialogBuilder;
	}
	
	@Override
	protected ServerMeter createServices() {
		return new CompositeServerMeter(new TxTrafficMeter(), new RxTrafficMeter());
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Fragment fragment = getCurrentFragment();
			if (fragment != null && fragment instanceof TutorialNavigable)
			{
				TutorialNavigable fragmentContract = (TutorialNavigable)fragment;
				if (fragmentContract.onKeyEvent(keyCode, event))
					return true;
			}
			
			if ( currentTab == SettingsTab.NEW_SETTINGS )
			{
				homeTab.performClick();
				return false;
			}
			else
				showTab(SettingsTab.NEW_SETTINGS);
		}
        return false;
    }
	
	private void updateSettingsBadge() 
	{
		// The settings badge shows the unverified flag of the current session.
		NaviButtonRenderer.INSTANCE.setBadgeCount(settingsTab, VerificationHelper.getUnverifiedFlag(Authorizer.getSession()));
	}
	
	/**
	 * Builds a new tracked copy from the given account's id and versions, then fills it from the
	 * session with the dirty guard raised only around loadFrom. The visible fragment is handed the
	 * new copy so that it does not go on editing the old one.
	 */
	final void setAccount(User account, UserSession userSession) 
	{
		User user = new User();
		user.setId(account.getId());
		user.setVersion(account.getVersion());
		user.setPrivateVersion(account.getPrivateVersion());
		accountController = new DirtyTrackedUser(user);
		accountController.setDirtyGuard(true);
		accountController.loadFrom(userSession);
		accountController.setDirtyGuard(false);
		if ( currentTab != null )
		{
			Fragment fragment = getFragmentManager().findFragmentByTag(currentTab.toString());
			if (fragment != null && fragment instanceof TutorialNavigable)
			{
				TutorialNavigable fragmentContract = (TutorialNavigable)fragment;
				fragmentContract.setSelection(accountController);
			}
		}
		updateSettingsBadge();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			UserSession userSession = Authorizer.getSession();
			if (userSession != null)
			{
				// edits go to a copy of the session user so that changes can be tracked
				User account = userSession.getSessionUser();
				User user = new User();
				user.setId(account.getId());
				user.setVersion(account.getVersion());
				user.setPrivateVersion(account.getPrivateVersion());
				accountController = new DirtyTrackedUser(user);
				accountController.setDirtyGuard(true);
				accountController.loadFrom(userSession);
				accountController.setDirtyGuard(false);
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
	
	/**
	 * Reuses the fragment already registered under the tab's tag, or creates one. For example,
	 * showTab(EDIT_PROFILE) hides the navigation bar, and every other tab shows it.
	 */
	final void showTab(SettingsTab tab)
	{
		if ( accountController == null )
			return;
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(tab.toString());
		Fragment prevFragment = currentTab == null? null : fragmentManager.findFragmentByTag(currentTab.toString());
		
		if ( fragment == null )
			fragment = createTabFragment(tab);
		
		// The listener is cleared on the old fragment before it is set on the new one. When the
		// same tab is shown again both are the same fragment, and this order leaves it listening.
		if ( prevFragment != null && prevFragment instanceof TutorialNavigable )
		{
			TutorialNavigable fragmentContract = (TutorialNavigable)prevFragment;
			fragmentContract.setMessageListener(null);
		}
		
		if ( fragment instanceof TutorialNavigable ) {
			TutorialNavigable fragmentContract = (TutorialNavigable)fragment;
			fragmentContract.setMessageListener(this);
			fragmentContract.setSelection(accountController);
		}
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_frame, fragment, tab.toString());
		ft.attach(fragment);
		ft.commit();
		currentTab = tab;
		setNavigationVisible(currentTab != SettingsTab.EDIT_PROFILE);
	}
	
	/**
	 * Each call builds a fresh fragment. A tab with no case here gets null.
	 */
	private Fragment createTabFragment(SettingsTab tab)
	{
		switch (tab) {
			case LICENSE_AGREEMENT:
				return new LicenseAgreementFragment();
			case TEST_CONNECTION:
				return new TestConnectionFragment();
			case ABOUT:
				return new AboutSettingsFragment();
			case LANGUAGES:
				return new LanguageSettingsFragment();
			case PROFILE:
				return new ProfileFragment();
			case SOCIAL_LINKS:
				return new SocialLinksFragment();
			case NOTIFICATIONS:
				return new NotificationsSettingsFragment();
			case CHANGE_PASSWORD:
				return new ChangePasswordFragment();
			case CHANGE_EMAIL:
				return new ChangeEmailFragment();
			case NEW_SETTINGS:
				return new SettingsFragment();
			case DEVELOPER:
				return new DeveloperSettingsFragment();
			case EDIT_PROFILE:
				return new EditProfileFragment();
			case ACCOUNT_MANAGEMANT:
				return new AccountManagementFragment();
		}
		return null;
	}
	
	private Fragment getCurrentFragment()
	{
		return getFragmentManager().findFragmentByTag(currentTab.toString());
	}
	
	/**
	 * The progress view is shown before the request starts. If changeEmail throws at once, the
	 * progress is hidden and the error logged here. Otherwise the callback receives this activity
	 * and the request.
	 */
	final void updateEmail(ChangeEmailRequest req) {
		setProgressVisible(true);
		
		try {
			CentralServiceClient.changeEmail(req, new EmailChangeCallback(this, req));

		} catch (Exception e) {
			setProgressVisible(false);
			AppLog.log(e);
		}
	}

	/**
	 * Follows the same pattern as updateEmail, using the password request and
	 * PasswordChangeCallback.
	 */
	final void updatePassword(ChangePasswordRequest req) {
		setProgressVisible(true);
		
		try {
			CentralServiceClient.changePassword(req, new PasswordChangeCallback(this, req));

		} catch (Exception e) {
			setProgressVisible(false);
			AppLog.log(e);
		}
	}
	
	private void setupTabs() {
		// Settings is the only button bound with true; the other four are bound with false.
		NaviButtonRenderer.INSTANCE.bindNaviButton(homeTab, MainTab.HOME, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(chatTab, MainTab.CHAT, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(playTab, MainTab.PLAY, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(palsTab, MainTab.PALS, false);
		NaviButtonRenderer.INSTANCE.bindNaviButton(settingsTab, MainTab.SETTINGS, true);
		
		homeTab.setOnClickListener(this);
		chatTab.setOnClickListener(this);
		playTab.setOnClickListener(this);
		palsTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
	}
	/**
	 * The tab buttons are looked up inside the navigation panel, so the layout must place them
	 * under pnlInputNavigation.
	 */
	private void findViews() {
		panelContent = findViewById(R.id.pnlContent);
		navigationPanel = findViewById(R.id.pnlInputNavigation);
		homeTab = navigationPanel.findViewById(R.id.btnTabHome);
		chatTab = navigationPanel.findViewById(R.id.btnTabChat);
		playTab = navigationPanel.findViewById(R.id.btnTabPlay);
		palsTab = navigationPanel.findViewById(R.id.btnTabPals);
		settingsTab = navigationPanel.findViewById(R.id.btnTabSettings);
	}	
	
	final void updatePalsBadge()
	{
		NaviButtonRenderer.INSTANCE.setBadgeCount(palsTab, ProductCatalog.getCount());
	}
	
	final void updateChatBadge()
	{
		NaviButtonRenderer.INSTANCE.setBadgeCount(chatTab, ChatGroupManager.countUnread(AccessLevels.LEVELS));
	}
	
	/**
	 * Runs only when the auth flag is set. The play badge then counts unread items for the single
	 * id in the array. When the flag is off the badge is left unchanged, and onResume hides the
	 * play button.
	 */
	final void getServices() {
		if (AuthFlagCache.getFlag()) {
			int[] ids = new int[] { 4 };
			NaviButtonRenderer.INSTANCE.setBadgeCount(playTab, ChatGroupManager.countUnread(ids));
		}
	}
	
	private void setNavigationVisible(boolean visible) {
		// While the bar is visible, the content's bottom margin is the badge_show_indent_negative
		// dimension. While it is hidden the margin is 0. requestLayout makes the margin change
		// take effect.
		navigationPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panelContent.getLayoutParams();
		int indentBottom = visible ? AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.badge_show_indent_negative) : 0;
		params.setMargins(0, 0, 0, indentBottom);
		panelContent.requestLayout();
	}
	
	/**
	 * The application context must be a ProgramController or the cast throws. The progress view is
	 * themed and shown before logout and the redirect to the splash screen start.
	 */
	final void showLoading() {
		getProgressView().setTheme(R.style.dialogBackWhite);
		setProgressVisible(true);
		((ProgramController)getApplicationContext()).logoutAndRedirect(new SplashIntent(this));
	}
	
	@Override
	public void onChanged(Object source, int event, Object initiator) 
	{
		if (source instanceof LicenseAgreementFragment)
		{
			if ( event == 0)
				showTab(SettingsTab.ABOUT);
		}
		else if (source instanceof ChangeEmailFragment) 
		{
			if (event == 0)
				showTab(SettingsTab.ACCOUNT_MANAGEMANT);
			else if (event == 1) 
			{
				updateEmail((ChangeEmailRequest) initiator);
			}
		}
		else if (source instanceof ChangePasswordFragment) 
		{
			if (event == 0) 
			{
				showTab(SettingsTab.ACCOUNT_MANAGEMANT);
			} else if (event == 1) {
				updatePassword((ChangePasswordRequest) initiator);
			}
		}
		else if (source instanceof LanguageSettingsFragment) 
		{
			if (event == 0)
			{
				showTab(SettingsTab.NEW_SETTINGS);
			}
			else if (event == 1)
			{
				// Pending edits are pushed to the session before the restart finishes this
				// instance.
				onCancel();
				restartActivity();
			}
		}
		else if (source instanceof AccountManagementFragment) {
			if (event == 0)
				showTab(SettingsTab.NEW_SETTINGS);
			else if (event == 4)
				showTab(SettingsTab.CHANGE_EMAIL);
			else if (event == 3)
				showTab(SettingsTab.CHANGE_PASSWORD);
			else if (event == 1) {
				// Only the yes button gets a listener, so choosing no just closes the dialog.
				String confirmStr = getString(R.string.verify_email);
				DialogFactory.showDialog(this, null, confirmStr,
						getResources().getString(R.string.yes), new VerifyEmailClickListener(this),
						getResources().getString(R.string.no), null, null, null);
			} else if (event == 2) {
				String confirmStr = getString(R.string.change_password);
				DialogFactory.showDialog(this, null, confirmStr,
						getResources().getString(R.string.yes), new ResetPasswordClickListener(this),
						getResources().getString(R.string.no), null, null, null);
			}
		}
		else if (source instanceof AboutSettingsFragment) 
		{
			if (event == 1)
				showTab(SettingsTab.LICENSE_AGREEMENT);
			else if (event == 0)
				showTab(SettingsTab.NEW_SETTINGS);
			else if (event == 2)
				showTab(SettingsTab.TEST_CONNECTION);
			else if (event == 3)
				openTutorial("Getting_help");
		}
		else if (source instanceof TestConnectionFragment) 
		{
			if (event == 0)
				showTab(SettingsTab.ABOUT);
		}
		else if (source instanceof SettingsFragment)
		{
			if (event == 1)
				showTab(SettingsTab.PROFILE);
			else if (event == 5)
				showTab(SettingsTab.LANGUAGES);
			else if (event == 2)
				showPasswordDialog();
			else if (event == 3)
				showTab(SettingsTab.SOCIAL_LINKS);
			else if (event == 4)
				showTab(SettingsTab.NOTIFICATIONS);	
			else if (event == 9)
				showTab(SettingsTab.ACCOUNT_MANAGEMANT);
			else if (event == 8)
				showTab(SettingsTab.DEVELOPER);
			else if (event == 6) {
				String confirmStr = getString(R.string.logout_confirmation);
				DialogFactory.showDialog(this, null, confirmStr,
						getResources().getString(R.string.yes), new SettingsDialogClickListener(this),
						getResources().getString(R.string.no), null, null, null);
			}
			 else if (event == 7) {
					showTab(SettingsTab.ABOUT);
			}
		}
		else if (source instanceof ProfileFragment) 
		{
			if (event == 0)
				showTab(SettingsTab.NEW_SETTINGS);
			else if (event == 1)
				showTab(SettingsTab.EDIT_PROFILE);
			else if (event == 2)
				showTab(SettingsTab.ACCOUNT_MANAGEMANT);
		}
		else if (source instanceof SocialLinksFragment) 
		{
			if (event == 0)
				showTab(SettingsTab.NEW_SETTINGS);
		}
		else if (source instanceof NotificationsSettingsFragment)
		{
			if  (event == 0)
				showTab(SettingsTab.NEW_SETTINGS);
		}
		else if (source instanceof EditProfileFragment)
		{
			if (event == 0)
				showTab(SettingsTab.PROFILE);
			else if (event == 1)
			{
				// initiator is a Boolean. When it is true, the progress view is shown with the
				// translucent theme. When it is false, the view is hidden. A null initiator throws
				// on unboxing.
				if ( (Boolean)initiator )
				{
					//установим тему диалога
					getProgressView().setTheme(R.style.dialogBackWhiteTransparency);
				}
				
				setProgressVisible((Boolean)initiator);
			}
		} else if (source instanceof DeveloperSettingsFragment) {
			if ( event == 0 )
				showTab(SettingsTab.NEW_SETTINGS);
			else if ( event == 1 )
				setProgressVisible(((Boolean)initiator));
		}
	}
	
	private void showPasswordDialog() {
		// The field takes digits only and masks them. The confirm listener receives the EditText
		// so that it can read the typed value when OK is pressed.
		EditText editText = new EditText(AppUtils.getContext());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		DialogFactory.showViewDialog(this, editText,
				getString(R.string.input_password), getString(R.string.ok),
				new SettingsPasswordConfirmListener(this, editText),

				getString(R.string.cancel), null);
	}

	private void restartActivity() {
		// The same intent is started again with "currentTab" set to LANGUAGES. onResume of the new
		// instance reads that extra and removes it, so the new instance opens on the language tab.
		finish();
		Intent intent = getIntent();
		intent.putExtra("currentTab", SettingsTab.LANGUAGES.getValue());
		startActivity(intent);
		overridePendingTransition(-1, -1);
	}
	
	private void openPreferences() {
		// The flag is raised before the preference activity covers this one, so the onStop that
		// follows copies the edits but neither sends nor resets them.
		preferencesOpened = true;
		Intent intent = new Intent(this, ActivityPreferenceRootSettings.class);
		startActivity(intent);
	}

	public void setPreferencesOpened(boolean val) {
		preferencesOpened = val;
	}
	
	private void onCancel() {
		// Nothing happens when the user is not authorized or the copy is not dirty.
		if (!Authorizer.isAuthorized())
			return;
		try {
			UserSession authorizer = Authorizer.getSession();
			if (authorizer != null && accountController != null && accountController.getState() == DirtyState.DIRTY) 
			{
				authorizer.copyFrom(accountController);
				// The payload comes from entry 1 of a new PayloadCache. If it has changed,
				// PendingActionRunnable runs on the shared pool with that payload and the session;
				// otherwise startAuthorize runs on the calling thread.
				if (!preferencesOpened) {
					PayloadCache pendingCache = new PayloadCache();
					PayloadSource pendingData = (PayloadSource) pendingCache
							.get(1);
					if (pendingData.isChanged())
						ExecutorPools.pool.execute(new PendingActionRunnable(
								this, pendingData, authorizer));
					else
						authorizer.startAuthorize();

					// The dirty state is cleared so that the next stop does not send the same
					// edits again.
					accountController.resetState();
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing payload, is logged and swallowed, and the dirty
			// state is then left as it was.
			AppLog.log(e);
		}
	}
	
	// hidden codes that open the developer preferences
	final void handleSecretCode(String selectedString) {
		// compareTo equal to 0 means an exact match with one of the two literals. Any other string
		// does nothing, and null throws.
		if (selectedString.compareTo("0909") == 0
				|| selectedString.compareTo("1609") == 0) {
			openPreferences();
		}
	}
	
	private void openTutorial(String assetFilename) 
	{
		// The browser starts from the application's current activity rather than from this one.
		// When there is none, nothing opens. The asset name passes through as the reference name,
		// as with "Getting_help" from the about screen.
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity != null)
		{
			BrowserIntent browserIntent = new BrowserIntent(activity);
			browserIntent.setOpenExternal(true);
			browserIntent.setShowType(ShowType.TUTORIAL);
			browserIntent.setHeaderText(AppUtils.getContext().getString(R.string.tutorials));
			browserIntent.setShowBackButton(true);
			browserIntent.setLineColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_green4));
			browserIntent.setBackStyle(R.drawable.style_back_pals);
			browserIntent.setReferenceName(assetFilename);
			activity.startActivity(browserIntent.buildIntent());
			activity.overridePendingTransition(-1, -1);
		}
	}
	
	@Override
    protected void onResume() 
    {
		super.onResume();
		
		// This resume ends any stay in the preference screen.
		preferencesOpened = false;
		playTab.setVisibility(AuthFlagCache.getFlag() ? View.VISIBLE : View.GONE);
		
		// An intent extra wins over the saved or current tab. It is removed once read so that a
		// later resume keeps whatever tab the user moved to.
		if ( getIntent().getExtras() != null && getIntent().getExtras().containsKey("currentTab") )
		{
			currentTab = SettingsTab.fromInt(getIntent().getExtras().getInt("currentTab"));
			getIntent().removeExtra("currentTab");
		}
		
		showTab(currentTab);
		
		ChatGroupManager.addListener(connectionListener, 0);
		// The listener for id 4 is added only when the auth flag is set, which matches the play
		// badge that getServices fills.
		if (AuthFlagCache.getFlag()) 
			ChatGroupManager.addListener(connectionListener, 4);
		ChatGroupManager.addListener(connectionListener, 0);
		ProductCatalog.addListener(palsListener);
		// The badges are refreshed here because counts may have changed while the listeners were
		// not registered.
		updateChatBadge();
		getServices();
		updatePalsBadge();
		
		updateSettingsBadge();
		
		LocalBroadcastManager.getInstance(this).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
    }
	
	@Override
    protected void onPause() {
		super.onPause();

		// Undoes the registrations made in onResume so that callbacks and broadcasts do not reach
		// a paused activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
		ChatGroupManager.removeListener(connectionListener, 0);
		if (AuthFlagCache.getFlag()) 
			ChatGroupManager.removeListener(connectionListener, 4);
		ProductCatalog.removeListener(palsListener);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The tab is stored as its int value. onRestoreInstanceState runs after onStart and before
		// onResume, so showTab in onResume reopens the saved tab.
		outState.putInt("currentTab", currentTab.getValue());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentTab = SettingsTab.fromInt(savedInstanceState.getInt("currentTab"));
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();		
		// Every stop, including leaving for another section or going to the background, writes
		// dirty edits back to the session through onCancel.
		onCancel();
	}
}
