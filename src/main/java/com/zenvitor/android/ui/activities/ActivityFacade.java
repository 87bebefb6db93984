/*
 * Runs the sign-in and registration flow as one activity that swaps fragments in a single content
 * frame according to a FacadeState. showScreen is the central path: it hides the keyboard, lets
 * changeScreen start avatar media checks for the registration pages (showing the progress screen
 * when they are not ready), then reuses or creates the fragment tagged with the state's name,
 * binds it to the shared RegistrationProfile and a listener object, and replaces the frame.
 * Sign-in events from the social and manual authenticators arrive through sendEvent and go to
 * CentralServiceClient, and their results come back in onAuthorized, which hands off to
 * DataRepository.fetchAllLists. onEnvironmentsLoaded applies a list of server environments. The
 * current state, login type and profile survive recreation through the saved instance bundle.
 */
package com.zenvitor.android.ui.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthErrorDialog;
import com.zenvitor.android.authorize.AuthHandler;
import com.zenvitor.android.authorize.AuthHost;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.FacebookAuthenticator;
import com.zenvitor.android.authorize.GoogleAuthenticator;
import com.zenvitor.android.authorize.NullAuthorizeListener;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.authorize.WeiboAuthorizer;
import com.zenvitor.android.controllers.ConnectionSettingsController;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BitmapMemoryCache;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;
import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NewsRequest;
import com.zenvitor.android.help_classes.OTFMessageReceiver;
import com.zenvitor.android.help_classes.RecommendedRequest;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.loaders.AccountLoadTask;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.network.request.AccountTokenRequest;
import com.zenvitor.android.network.request.AuthorizedGetRequest;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.net.response.ResponseBody;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.AuthListener;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.PalFlags;
import com.zenvitor.android.servers.central.UserProfile;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.ui.custom.ControlKeyboardDetector;
import com.zenvitor.android.ui.custom.DialogController;
import com.zenvitor.android.ui.custom.LoadingDialogController;
import com.zenvitor.android.ui.custom.ProgressCallback;
import com.zenvitor.android.ui.dialogs.AlertDialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.fragments.AccountCreatedFragment;
import com.zenvitor.android.ui.settings.GetStartedFragment;
import com.zenvitor.android.ui.fragments.ProgressFragment;
import com.zenvitor.android.ui.settings.RegisterLanguagesFragment;
import com.zenvitor.android.ui.settings.RegisterLocationFragment;
import com.zenvitor.android.ui.settings.RegistrationPage1Fragment;
import com.zenvitor.android.ui.settings.RegistrationPage2Fragment;
import com.zenvitor.android.ui.fragments.RegistrationStartFragment;
import com.zenvitor.android.ui.fragments.SignCreateFragment;
import com.zenvitor.android.ui.fragments.SignInFragment;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Acts as click listener for the server button, as host and listener for the authenticators, and
 * as keyboard callback for the keyboard detector, forwarding height and visibility changes to the
 * current fragment.
 */
public class ActivityFacade extends ActivityBase implements View.OnClickListener, AuthHost, AuthListener, ProgressCallback {
	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; changing one loses the
	 * saved value on the next restore.
	 */
	private final String currentFragmentKey = "CurrentFragment";
	private final String fragmentDataKey = "FragmentData";
	private final String loginTypeKey = "LoginType";

	/**
	 * Created lazily by getProgressView and then reused for the life of the activity.
	 */
	private LoadingDialogController loadingDialog;
	/**
	 * Screen shown now; its name is also the fragment tag, so getCurrentFragment finds the
	 * fragment by it. It starts at START and is replaced by the restored value when the activity
	 * is recreated.
	 */
	private FacadeState currentState = FacadeState.START;
	/**
	 * Set while an avatar media check is running, so startSessionRetry does not start a second
	 * one; resetLoadState clears it.
	 */
	boolean loading;
	/**
	 * checkMediaServer loads the avatar only while this is at most 5; startSessionRetry starts it
	 * at 4 and resetLoadState sets it back to 0.
	 */
	int mediaAttempt;
	/**
	 * ensureLoaded reports ready only when this and recommendedLoaded are both set; resetFlags
	 * clears both.
	 */
	boolean newsLoaded;
	boolean recommendedLoaded;
	/**
	 * Registration data shared by every bound fragment; bindFragment replaces it when given a
	 * non-null profile, and onRestoreInstanceState replaces it from JSON.
	 */
	RegistrationProfile profile = new RegistrationProfile();
	/**
	 * Server environment chosen in onEnvironmentsLoaded or selectServer. While it is null,
	 * loadAccounts starts a load task on each call and hasFlag returns false.
	 */
	AuthorizeStatus serverStatus;
	/**
	 * Time of the last back press on the START screen; a second press within 3000 ms of it
	 * finishes the activity.
	 */
	public long lastBackPressTime;
	ControlKeyboardDetector keyboardDetector;
	AuthHandler authHandler;
	/**
	 * Posts the deferred task; onPause removes everything queued on it.
	 */
	private Handler handler = new Handler();
	/**
	 * Root view of the layout; hideKeyboard uses its window token, so it must be set before that
	 * is called.
	 */
	private View contentView;
	boolean initialized = false;
	AccountLoadTask accountLoadTask;
	/**
	 * Last screen seen by changeScreen, so the media checks for CREATE1 and CREATE1_1 run only on
	 * arriving from another screen. PROGRESS is never recorded here.
	 */
	FacadeState lastScreen;
	/**
	 * Set by sendEvent for each authenticator and read by onAuthorized to label analytics; it also
	 * gates showEmailNotResponded and is saved by its code.
	 */
	LoginType loginType;
	/**
	 * When set, onEnvironmentsLoaded clears it and opens SIGN_CREATE once a server is known.
	 */
	boolean pendingSignIn;
	boolean needsReload;
	/**
	 * Its tag holds the environment list that onClick shows; the tag is set in
	 * onEnvironmentsLoaded.
	 */
	Button changeServerButton;
	TextView versionView;

	/**
	 * Must run after setContentView in onCreate, because each cast relies on the inflated layout
	 * having these ids.
	 */
	private void findViews() {
		changeServerButton = (Button) findViewById(R.id.btnChangeServer);
		versionView = (TextView) findViewById(R.id.txtAppVersion);
		keyboardDetector = (ControlKeyboardDetector) findViewById(R.id.keyboardDetector);
	}
	
	/**
	 * Registers this activity as the detector's listener, so onHeightChanged and the keyboard
	 * shown and hidden callbacks start arriving. The version text is the localized label, a space,
	 * then the version name.
	 */
	private void setupViews() {
		keyboardDetector.addListener(this);
		changeServerButton.setOnClickListener(this);
		versionView.setText(String.format("%s %s", getString(R.string.ver), AppInstallInfo.getVersionName()));
	}
	
	/**
	 * Clears the media-check state so a later startSession or startSessionRetry counts attempts
	 * from 0 again.
	 */
	final void resetLoadState() {
		loading = false;
		mediaAttempt = 0;
	}
	
	/**
	 * Makes the next ensureLoaded start both the news and the recommended loads again.
	 */
	final void resetFlags() {
		recommendedLoaded = newsLoaded = false;
	}

	/**
	 * Shows a one-off dialog when the launching intent carries a non-empty "What" extra, titled by
	 * the "Title" extra.
	 */
	private void showPendingMessage() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			final String strMessage = intent.getExtras().getString("What", "");
			if (!TextUtils.isEmpty(strMessage)) {
				AlertDialogBuilder dialog = new AlertDialogBuilder(this);
				dialog.setTitle(intent.getExtras().getString("Title", ""))
						.setMessage(strMessage)
						.setNegativeButton(R.string.ok, new DialogCancelListener(this));
				dialog.show();
				// Blanks the message on the activity's own intent; onResume calls this method each
				// time, so without it the same dialog would reappear on every resume.
				intent.putExtra("What", "");
			}
		}
	}
	
	// True unless the user's avatar is still missing from the bitmap cache
	final boolean isMediaReady() {
		try {
			// No profile or no avatar URL counts as ready, because there is nothing to wait for.
			if (profile == null || TextUtils.isEmpty(profile.getJUser().getAvatarUrl()))
				return true;
			// The cache key is the full media URL built from the avatar path, the same URL
			// checkMediaServer loads.
			String authUrl = MediaEndpoint.getFileUrl(profile.getJUser().getAvatarUrl());
			return BitmapMemoryCache.INSTANCE.getBitmap(authUrl) != null;
		} catch (Exception e) {
			// Shows the error text and falls through to true, so the caller proceeds as if the
			// avatar were cached.
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	
	/**
	 * The four open methods share one sequence: reset the message receiver, fill in default
	 * languages (errors are only logged), clear the navigation activities' saved tabs, start the
	 * target, then finish this activity.
	 */
	final void openEditProfile() {
		OTFMessageReceiver.instance.reset();
		try {
			syncProfileData();
		} catch (Exception e) {
			AppLog.log(e);
		}
		resetNavigationTabs();
		Intent intent = new Intent(this, ActivityNavigationSettings.class);
		// Selects which settings tab opens; openChangePassword passes another value.
		intent.putExtra("currentTab", SettingsTab.EDIT_PROFILE.getValue());
		// NEW_TASK with CLEAR_TASK makes the target the only activity of a fresh task, so back
		// from it cannot return to this facade.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();		
	}
	
	final void openHome() {
		OTFMessageReceiver.instance.reset();
		try {
			syncProfileData();
		} catch (Exception e) {
			AppLog.log(e);
		}
		resetNavigationTabs();
        // The home activity class comes from ProgramController rather than being fixed here.
        Intent intent = new Intent(this, ProgramController.getHomeActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
	}
	
	final void openChangePassword() {
		OTFMessageReceiver.instance.reset();
		try {
			syncProfileData();
		} catch (Exception e) {
			AppLog.log(e);
		}
		resetNavigationTabs();
		Intent intent = new Intent(this, ActivityNavigationSettings.class);
		intent.putExtra("currentTab", SettingsTab.CHANGE_PASSWORD.getValue());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();		
	}

	final void openRegistrationComplete() {
		OTFMessageReceiver.instance.reset();
		try {
			syncProfileData();
		} catch (Exception e) {
			AppLog.log(e);
		}
		resetNavigationTabs();
		Intent intent = new Intent(this, ActivityRegistrationComplete.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		overridePendingTransition(-1, -1);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * Leaves the facade once signed in: a new account first gets the registration-complete
	 * screen (as the splash screen does while it is pending), everyone else the home screen.
	 */
	final void continueToApp() {
		// The preference flag alone picks the destination; both paths finish this activity.
		if (AppPreferences.instance.getSettings().isShowRegistrationComplete())
			openRegistrationComplete();
		else
			openHome();
	}

	/** The account-created screen's second choice: editing the new profile. */
	final void alternativeAction() {
		openEditProfile();
	}

	final void onAccountCreated() {
		// Binds the current profile, so the account-created screen shows the same registration
		// data.
		showScreen(FacadeState.ACCOUNT_CREATED, profile);
	}

	/** The sign-up screen's way to the sign-in screen for an existing account. */
	final void clearItems() {
		showScreen(FacadeState.SIGN, profile);
	}

	/** Drops the running sign-in handler, so its results no longer reach this screen. */
	final void cancelAuthorization() {
		// With no handler, onActivityResult forwards nothing, so results from a sign-in the user
		// abandoned are dropped.
		authHandler = null;
	}

	// Fills in default native, translation, learning and phrasebook languages before leaving the facade
	private void syncProfileData() {
		// Returns without changes when the authorizer is not ready or there is no session.
		if (!Authorizer.isReady())
			return;
		UserSession authorizer = Authorizer.getSession();
		if (authorizer == null)
			return;
		UserPublicSettings publicProfile = authorizer.getPublicProfile();
		AccountProfile accountProfile = authorizer.getAccountProfile();
		List<HelpEntry> languages = publicProfile.getNativeLanguages();
		List<HelpEntry> langLearn = publicProfile.getLearningLanguages();
		HelpEntry entry = publicProfile.getFirstPbLanguage();
		HelpEntry entryTranslate = publicProfile.getFirstTransLanguage();
		
		// An empty string stands for "not set" in each of the four values; the checks below test
		// for exactly that.
		String lang = languages.size() == 0 ? "" : languages.get(0).getLocale();
		String pb = entry == null ? "" : entry.getLocale();
		String ll = langLearn.size() == 0 ? "" : langLearn.get(0).getLocale();
		String tr = entryTranslate == null ? "" : entryTranslate.getLocale();
		// Read only so the same value is written back when saving.
		String ui = accountProfile.getCurrentAppLanguage();
		String device = LanguageManager.getDeviceLanguage();
		boolean needSave = false;

		// With no native language, the device language is used, rated 5 and appended to the native
		// list.
		if (TextUtils.isEmpty(lang)) {
			lang = device;
			HelpEntry nativeEntry = new HelpEntry();
			nativeEntry.setLocale(device);
			nativeEntry.setRating(5);
			nativeEntry.setType(HelpType.Native);
			languages.add(nativeEntry);
			needSave = true;
		}
		// The translation language follows the native one when that language is installed,
		// otherwise the fallback. For example, native "de" installed gives "de" as translation;
		// native "de" not installed gives the fallback language.
		if (TextUtils.isEmpty(tr)) {
			tr = LanguageManager.isLanguageInstalled(lang) ? lang : LanguageManager.getFallbackLanguage();
			entryTranslate = new HelpEntry();
			entryTranslate.setLocale(tr);
			entryTranslate.setType(HelpType.Translate);
			needSave = true;			
		}
		// With no learning language, the fallback language is appended, rated 5.
		if (TextUtils.isEmpty(ll)) {
			ll = LanguageManager.getFallbackLanguage();
			HelpEntry learningEntry = new HelpEntry();
			learningEntry.setLocale(ll);
			learningEntry.setRating(5);
			learningEntry.setType(HelpType.Learning);
			langLearn.add(learningEntry);
			needSave = true;
		}
		// With no phrasebook language, the best available language is used, rated 5.
		if (TextUtils.isEmpty(pb)) {
			entry = new HelpEntry();
			entry.setLocale(LanguageManager.getBestAvailableLanguage());
			entry.setRating(5);
			entry.setType(HelpType.Phrasebook);
			needSave = true;
		}
		// Writes back only when at least one default was filled; all four values are set on the
		// public profile before startAuthorize runs on the session.
		if (needSave) {
			publicProfile.setNativeLanguages(languages);
			publicProfile.setLearningLanguages(langLearn);
			publicProfile.addPbLanguage(entry);
			publicProfile.addTransLanguage(entryTranslate);
			accountProfile.setCurrentAppLanguage(ui);
			authorizer.startAuthorize();
		}		
	}
	
	/**
	 * Forces the home screen to reload and clears the saved tab of the four navigation activities,
	 * so the next session does not reopen tabs from an earlier one.
	 */
	private void resetNavigationTabs() {
		ActivityNavigationHome.forceHomeReload = true;
		ActivityNavigationHome.resetSavedTab();
		ActivityNavigationChat.resetSavedTab();
		ActivityNavigationPlay.resetSavedTab();
		ActivityNavigationDiscover.resetSavedTab();		
	}
	
	/**
	 * Shows the email-not-responded dialog only after a sign-in set loginType, and returns whether
	 * it did; handleAuthError uses this result for code 3.
	 */
	final boolean showEmailNotResponded() {
		if (loginType != null) {
			DialogFactory.show(this, getString(R.string.email_not_responded), null, null, getString(R.string.ok), new EmailEntryCallback(this), getString(R.string.cancel), null);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when both lists are loaded. Otherwise it starts whichever loads are still
	 * missing and returns false; each loader checks its own flag, so a list that has finished is
	 * not requested again.
	 */
	final boolean ensureLoaded(final StateListener listener) {
		if (!recommendedLoaded || !newsLoaded) {
			loadNews(listener);
			loadRecommendedProfiles(listener);
			return false;
		}
		return true;
	}

	private void loadRecommendedProfiles(final StateListener listener) {
		if (!recommendedLoaded) {
			// Requests 3 recommended profiles, kept for 3 * 60 * 1000 = 180000 ms (three minutes),
			// with refresh on.
			new FacadeAccountTask(this, listener).executeOnExecutor(ExecutorPools.pool, 
					new RecommendedRequest(3, new ArrayList<>()).setStored(true, 3 * 60 * 1000).setRefresh(true));
		}
	}
	
	private void scheduleDeferredTask() {
		// TimeUnit turns 60 seconds into 60000 ms; onPause drops the task if it has not run yet.
		handler.postDelayed(new FacadeDeferredTask(this), TimeUnit.MILLISECONDS.convert(60L, TimeUnit.SECONDS));
		// Also releases the keyboard lock set in onResume.
		keyboardDetector.releaseKeyboard();
	}
	
	private void loadNews(final StateListener listener) {
		if (!newsLoaded) {
			// Built with the current app language and the same three-minute storage and refresh
			// settings as the recommended request.
			new FacadeAccountCreatedTask(this, listener).executeOnExecutor(ExecutorPools.pool, 
					new NewsRequest(20, 0, LanguageManager.getLanguage()).setStored(true, 3 * 60 * 1000).setRefresh(true));
		}
	}
	
	private void refreshSignCreate() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null) {
			// Every fragment shown here is cast to TabKeyEventHandler, so a fragment that does not
			// implement it throws ClassCastException.
			TabKeyEventHandler handler = (TabKeyEventHandler)fragment;
			// Only the sign-in-or-create screen is refreshed; other screens are left alone.
			if (handler.getTabId() == FacadeState.SIGN_CREATE.value) {
				((SignCreateFragment) handler).refresh();
			}
		}
	}
	
	public void showPasswordDialog() {
		// Numeric password input, so the typed digits are masked and only a number keyboard is
		// offered.
		EditText editText = new EditText(AppUtils.getContext());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		DialogFactory.show(this, editText, getString(R.string.input_password), getString(R.string.ok), new TextInputConfirmListener(this, editText), getString(R.string.cancel), null);
	}
	
	private void openPreferences() {
		// Opens on top of this activity, which is not finished, so back returns to the facade.
		startActivity(new Intent(this, ActivityPreferenceRootSettings.class));
	}
	
	public RegistrationProfile getProfile() {
		return profile;
	}

	@Override
	public void onHeightChanged(int percent) {
		// Forwards the keyboard height percentage only to a current fragment that implements
		// ProgressCallback.
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof ProgressCallback && fragment != null)
			((ProgressCallback)fragment).onHeightChanged(percent);
	}


	/**
	 * Returns each distinct region among the servers of the entry's app: a local server counts as
	 * CHINA, any other as OUTSIDE_CHINA. For example, two local servers and one remote give both
	 * regions in HashSet order; no servers give an empty array; a null entry gives null.
	 */
	final ChinaRegion[] getRegions(AuthorizeStatus entry) {
		if (entry == null)
			return null;
		List<ServerEntry> servers = ServiceEndpoints.serversFor(entry.getApp());
		Set<ChinaRegion> regions = new HashSet<>();
		for (ServerEntry server : servers) {
			if (server.isLocal())
				regions.add(ChinaRegion.CHINA);
			else
				regions.add(ChinaRegion.OUTSIDE_CHINA);
		}
		return regions.toArray(new ChinaRegion[regions.size()]);
	}

	@Override
	public void onAuthorized(AuthState state) {
		try {
			// A positive code is an error. Codes 3 and 4 get their own dialogs in handleAuthError;
			// otherwise the state's token text is toasted when present.
			if (state.getCode() > 0) {
				setProgressVisible(false);
				boolean isHandled = handleAuthError(state);
				if (!isHandled && state.getToken() != null)
					Toast.makeText(this, state.getToken(), Toast.LENGTH_SHORT).show();
			}
			else if (state.isLoggedIn()) {
				// Social logins log an event named after loginType; manual logins log a screen
				// instead. The registration branch below does the same.
				if (loginType != LoginType.Manual) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("With", String.valueOf(loginType));
					AnalyticsTracker.logEventWithParams("Login Social", params);					
				} else {
					AnalyticsTracker.logScreen("Login Manual");
				}
				// A pending temporary email with no user moves that email into the profile and
				// returns to the sign-in screen with it filled in.
				if (profile.getTmpEmail() != null && state.getUser() == null) {
					profile.setEmail(profile.getTmpEmail());
					setProgressVisible(false);
					showScreen(FacadeState.SIGN, profile);
				} else {
					LanguageManager.resolveCurrentLanguage();
					if (Authorizer.isReady()) {
						UserSession authorizer = Authorizer.getSession();
						if (authorizer != null) {
							// When the session's public profile passes hasFeature(128), the
							// suspended-or-banned dialog is shown in place of loading lists, and
							// DismissListener handles its dismissal.
							if (authorizer.getPublicProfile().hasFeature(128)) {
								setProgressVisible(false);
								DialogFactory.show(this, getString(R.string.your_account_has_been_suspended_or_banned), getString(R.string.about_banned), getString(R.string.ok), null, null, null, null, null).setDismissListener(new DismissListener(this));
							} else {
								needsReload = false;
								// The second argument is true unless the preferences say the email
								// still needs detecting.
								DataRepository.fetchAllLists(new AccountStatusCallback(this, authorizer), !AppPreferences.instance.isNeedDetectEmail(), LanguageManager.getLanguage());
							}
						}
					} else {
						setProgressVisible(false);
						Toast.makeText(this, getString(R.string.oops_registration), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Not logged in without a user is a failed registration. With a user, registration
				// analytics are logged and the lists are fetched, always with true.
				if (state.getUser() == null) {
					Toast.makeText(this, getString(R.string.oops_registration), Toast.LENGTH_SHORT).show();
					setProgressVisible(false);
				} else {
					if (loginType != LoginType.Manual) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("With", String.valueOf(loginType));
						AnalyticsTracker.logEventWithParams("Registration Social", params);
					} else {
						AnalyticsTracker.logScreen("Registration Manual");
					}
					needsReload = false;
					DataRepository.fetchAllLists(new LoginSuccessCallback(this, state), true, LanguageManager.getLanguage());
				}
			}
		} catch (Exception e) {
			// Any exception in the branches above hides the progress view and shows the
			// registration error with the exception text, so the spinner does not stay up.
			setProgressVisible(false);
			Toast.makeText(this, getString(R.string.oops_registration) + "\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
			AppLog.log(e);
		}
	}

	/**
	 * Returns true only when a dialog was shown, so onAuthorized knows whether to fall back to a
	 * toast. Code 3 shows a dialog only if loginType is set; any other code returns false.
	 */
	private boolean handleAuthError(AuthState state) {
		boolean result = false;
		switch (state.getCode()) {
			case 3: {
				result = showEmailNotResponded();
				break;
			}
			case 4: {
				DialogFactory.show(this, null, getString(R.string.email_is_attached_to_existing_account), getString(R.string.ok), null, null, null, null, null);
				result = true;
				break;
			}
			default:
				break;
		}
		return result;
	}
	
	@Override
	public void sendEvent(Class objectClass, int eventType, Object args) {		
		if (objectClass.equals(FacebookAuthenticator.class)) {
			if (eventType == 1) {
				loginType = LoginType.Facebook;
				AuthorizedGetRequest req = ((AuthorizedGetRequest) args);
				// Facebook supplies both user id and access token; the Google branch stores only
				// the token.
				profile.setAuthUID(req.getUserId());
				profile.setAuthToken(req.getAccessToken());
				CentralServiceClient.requestAuth(req, this);
			}
			else if (eventType == 2) {
				setProgressVisible(((int) args) > 0);
			}
		} else if (objectClass.equals(GoogleAuthenticator.class)) {
			if (eventType == 1) {
				loginType = LoginType.Google;
				AccountTokenRequest tokenRequest = (AccountTokenRequest) args;
				profile.setAuthToken(tokenRequest.getAccessToken());
				CentralServiceClient.requestAuth(tokenRequest, this);
			}
			else if (eventType == 2) {
				setProgressVisible(((int) args) > 0);
			}			
		} else if (objectClass.equals(WeiboAuthorizer.class)) {
			if (eventType == 0) {
				setProgressVisible(((int) args) > 0);
			}
			else if (eventType == 1) {
				loginType = LoginType.Weibo;
				CentralServiceClient.requestAuth((ResponseCallback) args, this);
			} 
		} else if (objectClass.equals(NullAuthorizeListener.class)) {
			if (eventType == 0) {
				setProgressVisible(((int) args) > 0);
			}
			else if (eventType == 1) {
				// NullAuthorizeListener events are recorded as the QQ login type.
				loginType = LoginType.QQ;
				CentralServiceClient.requestAuth((ResponseCallback) args, this);
			} 
		} else if (objectClass.equals(UserAuthorizer.class)) {
			// From the manual authorizer, 2 starts a sign-in and 4 a profile update; both show
			// progress before the request.
			if (eventType == 2) {
				setProgressVisible(true);
				loginType = LoginType.Manual;
				CentralServiceClient.requestAuth((ResponseCallback) args, this);
			}
			else if (eventType == 4) {
				setProgressVisible(true);
				UserUpdateRequest cars = (UserUpdateRequest) args;
				File file = cars.getUser().getFile();
				// A user with a local avatar file has it uploaded first and AvatarUploadCallback
				// gets the request; without a file the avatar URL is folded into the public data
				// and the update is sent at once.
				if (file != null)
					CentralServiceClient.uploadFile(new Pair<File, Integer>(file, Integer.valueOf(4)), new AvatarUploadCallback(this, cars));
				else
					try {
						applyUserProfile(cars.getUser());
						sendUserUpdate(cars);
					} catch (JSONException e) {
						setProgressVisible(false);
						Toast.makeText(this, getString(R.string.authorization_error), Toast.LENGTH_SHORT).show();
						AppLog.log(e);
					}
			}
		} else if (eventType == 3) {
			setProgressVisible(((int) args) > 0);
		} 
	}

	/**
	 * A null server does nothing. With no response, the profile's authorization is cleared and a
	 * maintenance broadcast carrying NONE is sent; with a response, an AuthErrorDialog is kept in
	 * the profile and, when doLoadAccounts is set, the deferred task is scheduled.
	 * onEnvironmentsLoaded passes true and selectServer passes false.
	 */
	private void applyServerStatus(AuthorizeStatus server, boolean doLoadAccounts) {
		if (server != null) {
			AuthResponse serror = server.getResponse();
			if (serror == null) {
				profile.setAuthorization(null);
				broadcastMaintenance(AuthResponse.NONE);
				AuthManager.getCurrent();
			} else {
				profile.setAuthorization(new AuthErrorDialog(serror));
				if (doLoadAccounts)
					scheduleDeferredTask();
			}
		}
	}

	/**
	 * Stores the current and offered regions in the profile, then pushes them to the
	 * sign-in-or-create fragment if that is on screen, so an already displayed form shows them
	 * too.
	 */
	final void applyRegions(ChinaRegion currentRegion, ChinaRegion... regions) {
		if (profile != null) {
			profile.setCurrentLocation(currentRegion);
			profile.setChosenLocations(regions);
		}
		Fragment fragment = getCurrentFragment();
		if (fragment != null) {
			TabKeyEventHandler handler = ((TabKeyEventHandler)fragment);
			if (handler.getTabId() == FacadeState.SIGN_CREATE.value)
				((SignCreateFragment)handler).setRegions(currentRegion, regions);			
		}
	}

	final void sendUserUpdate(UserUpdateRequest req) {
		// The result goes to UserProfileCallback; the caller shows progress before this.
		CentralServiceClient.requestUserUpdate(req, new UserProfileCallback(this));
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app get the
	 * "ActionMaintenance" action with the response text under "Maintenance".
	 */
	private void broadcastMaintenance(ResponseBody result) {
		Bundle b = new Bundle();
		b.putString("Maintenance", result.toString());
		Intent intent = new Intent().setAction("ActionMaintenance").putExtras(b);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	/**
	 * Keeps the user's avatar URL and the avatar list in the public data in step, then writes the
	 * public data back as JSON. A set URL is appended unless an item has an equal URL, so URL "a"
	 * with list [b] gives [b, a]. An empty URL takes the first item's URL when one exists. The
	 * local profile hides the field of the same name.
	 */
	final void applyUserProfile(JUser jUser) throws JSONException {
		UserProfile profile = UserProfile.fromJson(jUser.getPublicData());
		List<ImageItem> images = profile.getAvatars();
		String user_url = jUser.getAvatarUrl();
		if (!TextUtils.isEmpty(user_url)) {
			if (images.size() != 0) {
				boolean exist = false;
				for (ImageItem item : images)
					if (item.getUrl().compareTo(user_url) == 0) {
						exist = true;
						break;
					}
				if (!exist)
					images.add(new ImageItem(user_url, 0, 0, 0));
			} else
				images.add(new ImageItem(user_url, 0, 0, 0));	
		} else if (images.size() > 0) { 
			String img = images.get(0).getUrl();
			if (!TextUtils.isEmpty(img))
				jUser.setAvatarUrl(img);
		}
		profile.setAvatars(images);		
		jUser.setPublicData(profile.toJsonString());
	}

	/**
	 * The version label and the server button fade in on SIGN_CREATE and fade out elsewhere, and
	 * only when visible; the callbacks run when the fade-out ends.
	 */
	private void animateButtons(final FacadeState tab) {
		if (tab == FacadeState.SIGN_CREATE) {
			versionView.setVisibility(View.VISIBLE);
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadein);
			set.setTarget(versionView);
			set.start();
		} else if (versionView.getVisibility() == View.VISIBLE) {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadeout);
			set.setTarget(versionView);
			set.addListener(TransitionAnimations.createAnimatorListener(new HideTopViewCallback(this)));
			set.start();
		}
		
		// Until get-started is complete the server button stays invisible on every screen, and the
		// fades below are skipped.
		if (!AppPreferences.instance.isGetStartedComplete()) {
			changeServerButton.setVisibility(View.INVISIBLE);
			return;
		}
		if (tab == FacadeState.SIGN_CREATE) {
			changeServerButton.setVisibility(View.VISIBLE);
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadein);
			set.setTarget(changeServerButton);
			set.start();
		} else if (changeServerButton.getVisibility() == View.VISIBLE) {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtils.getContext(), R.animator.fadeout);
			set.setTarget(changeServerButton);
			set.addListener(TransitionAnimations.createAnimatorListener(new HideBottomViewCallback(this)));
			set.start();
		}
	}

	final void showScreen(FacadeState newState, RegistrationProfile profileToBind) {
		hideKeyboard();
		// A screen that is not ready yet is replaced by PROGRESS. That inner call ends the
		// recursion, because changeScreen always returns true for PROGRESS.
		boolean ready = changeScreen(newState, new StateChangeListener(this));
		if (!ready) {
			showScreen(FacadeState.PROGRESS, profile);
			return;
		}
		animateButtons(newState);
		FragmentManager fragmentManager = getFragmentManager();
		String newStateName = newState.toString();
		// Reuses a fragment still held under the state's tag, so its view state survives;
		// otherwise creates a new one.
		Fragment fragment = fragmentManager.findFragmentByTag(newStateName);
		if (fragment == null)
			fragment = createFragment(newState);
		// Binding happens before the transaction, and it replaces the profile field when
		// profileToBind is not null.
		bindFragment(fragment, profileToBind);		
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.fadein, R.animator.fadeout, R.animator.fadein, R.animator.fadeout);
		fragmentTransaction.replace(R.id.content_frame, fragment, newStateName);
		fragmentTransaction.attach(fragment);
		// commitAllowingStateLoss lets this run after onSaveInstanceState, as from async
		// callbacks, without throwing; the change can then be lost if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
		// Set only after the commit, so lookups during binding still see the previous state.
		currentState = newState;		
	}
	
	/**
	 * Requires a profile with a user, unlike isMediaReady. Past attempt 5 it skips loading and
	 * calls onDone at once, if a callback is given.
	 */
	final void checkMediaServer(final SimpleCallback callback) {
		if (mediaAttempt <= 5) {
			String authUrl = MediaEndpoint.getFileUrl(profile.getJUser().getAvatarUrl());
			MediaCache.loadImage(new EnabledMediaFile(new AvatarCacheFile(authUrl)), new FacadeLoginCallback(this, callback));
		} else {
			if (callback != null)
				callback.onDone();
		}
	}

	/**
	 * Checks run only on a move to a different, non-progress screen. CREATE1 never blocks;
	 * CREATE1_1 blocks while the avatar is missing. For example, a move to CREATE1_1 with no
	 * cached avatar returns false and PROGRESS is shown. lastScreen is already CREATE1_1 then, so
	 * a second showScreen(CREATE1_1) passes straight through.
	 */
	private boolean changeScreen(FacadeState newScreen, StateListener listener) {
		if (lastScreen != newScreen && newScreen != FacadeState.PROGRESS) {
			lastScreen = newScreen;
			switch (newScreen) {
			case CREATE1:
				return startSession(listener);
			case CREATE1_1:
				return startSessionRetry(listener);
			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Never blocks the screen change; when the avatar is missing it starts a background check with
	 * FacadeNavListener.
	 */
	private boolean startSession(final StateListener listener) {
		if (!isMediaReady()) {
			loading = true;
			checkMediaServer(new FacadeNavListener(this));
		}
		return true;
	}

	/**
	 * Starts a check at attempt 4 unless one is running already, and returns false while the
	 * avatar is missing, whether or not a check was started.
	 */
	private boolean startSessionRetry(final StateListener listener) {
		if (!isMediaReady()) {
			if (!loading) {
				mediaAttempt = 4;
				loading = true;				
				checkMediaServer(new FacadeNavCallbackListener(this, listener));
			}
			return false;
		}
		return true;
	}
		
	/**
	 * Maps each state to a new fragment of its own class; a state not listed gives null.
	 */
	private Fragment createFragment(FacadeState screen) {
		Fragment fragment = null;
		switch (screen) {
		case START:
			fragment = new GetStartedFragment();
			break;
		case SIGN_CREATE:
			fragment = new SignCreateFragment();
			break;
		case SIGN:
			fragment = new SignInFragment();
			break;
		case CREATE0:
			fragment = new RegistrationStartFragment();
			break;
		case CREATE1:
			fragment = new RegistrationPage1Fragment();
			break;
		case CREATE1_1:
			fragment = new RegistrationPage2Fragment();
			break;
		case CREATE2:
			fragment = new RegisterLocationFragment();
			break;
		case CREATE3:
			fragment = new RegisterLanguagesFragment();
			break;		
		case ACCOUNT_CREATED:
			fragment = new AccountCreatedFragment();
			break;
		case PROGRESS:
			fragment = new ProgressFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
	
	private void bindFragment(Fragment fragment, RegistrationProfile dataObj) {
		// The non-null profile replaces the field first, so every bind below, including
		// bindSignCreate, which reads the field, gets the new one. ProgressFragment matches no
		// branch and gets no binding.
		if (dataObj != null)
			profile = dataObj;
		if (fragment instanceof GetStartedFragment)
			bindGetStarted((GetStartedFragment) fragment);
		 else if (fragment instanceof SignCreateFragment)
			bindSignCreate((SignCreateFragment) fragment);
		 else if (fragment instanceof SignInFragment)
			bindSignIn((SignInFragment) fragment, profile);
		 else if (fragment instanceof RegistrationPage1Fragment)
			bindRegistration1((RegistrationPage1Fragment) fragment, profile);
		 else if (fragment instanceof RegistrationPage2Fragment)
			bindRegistration2((RegistrationPage2Fragment) fragment, profile);
		 else if (fragment instanceof RegisterLocationFragment)
			bindLocation((RegisterLocationFragment) fragment, profile);
		 else if (fragment instanceof RegisterLanguagesFragment)
			bindLanguages((RegisterLanguagesFragment) fragment, profile);
		 else if (fragment instanceof AccountCreatedFragment)
			bindAccountCreated((AccountCreatedFragment) fragment);
		 else if (fragment instanceof RegistrationStartFragment)
			bindCreateFragment((RegistrationStartFragment) fragment, profile);
	}
	
	private Fragment getCurrentFragment() {
		// Uses the same tag that showScreen gives the fragment in its replace call.
		return currentState != null ? getFragmentManager().findFragmentByTag(currentState.toString()) : null;
	}
	
	private void bindAccountCreated(AccountCreatedFragment fragment) {
		fragment.setListener(new NavigationCallback(this));
	}
	
	private void bindCreateFragment(RegistrationStartFragment fragment, RegistrationProfile dataObj) {
		fragment.setProfile(dataObj);
		fragment.setListener(new FacadeCreateListener(this));
	}

	
	private void bindRegistration1(RegistrationPage1Fragment fragment, RegistrationProfile dataObj) {
		fragment.setRegistrationData(dataObj);
		fragment.setListener(new FacadeDialogListener(this));
	}

	private void bindRegistration2(RegistrationPage2Fragment fragment, RegistrationProfile profile) {
		fragment.setRegistrationData(profile);
		fragment.setListener(new CreateProfileListener(this));
	}
	
	private void bindLocation(RegisterLocationFragment fragment, RegistrationProfile profile) {
		fragment.setProfile(profile);
		fragment.setNavigator(new FacadeCreateFlowListener(this));
	}
	
	private void bindLanguages(RegisterLanguagesFragment fragment, RegistrationProfile profile) {
		fragment.setProfile(profile);
		fragment.setNavigator(new ProfileCreateCallback(this));
	}
	
	private void bindSignIn(SignInFragment fragment, RegistrationProfile profile) {
		fragment.setProfile(profile);
		fragment.setListener(new FacadeResetListener(this));
	}

	/**
	 * Reads the profile field rather than a parameter, so it relies on bindFragment having updated
	 * the field first.
	 */
	private void bindSignCreate(SignCreateFragment fragment) {
		fragment.setRegistrationData(profile);
		fragment.setListener(new FacadeAuthListener(this));
	}

	private void bindGetStarted(GetStartedFragment fragment) {
		fragment.setCallback(new FacadeBackHandler(this));
	}
	
	// Hidden service codes open the preferences screen
	final void handleSecretCode(String text) {
		if (text.equals("0909") || text.equals("1609"))
			openPreferences();
	}

	public boolean hasFlag(PalFlags flag) {
		// False with no server or a server that is not ready; otherwise every bit of the given
		// flag must be set.
		return serverStatus != null && serverStatus.isReady() ? serverStatus.getFlags().hasAllFlags(flag) : false;
	}

	/**
	 * A null list shows nothing. The selection callback gets the popup so the dialog can be closed
	 * when a server is picked.
	 */
	private void showEnvironments(List<AuthorizeStatus> environments) {
		if (environments != null) {
			ConnectionSettingsController content = new ConnectionSettingsController(this, environments);
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
			dlgBuilder.setView(content.getView());
			dlgBuilder.setTitle("Connection Settings");
			AlertDialog dlg = dlgBuilder.show();
			PopupDialog popup = new PopupDialog(dlg);
			content.setSelectListener(new AuthorizeResultCallback(this, popup));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == changeServerButton.getId()) {
			@SuppressWarnings("unchecked")
			List<AuthorizeStatus> environments = (List<AuthorizeStatus>)v.getTag();
			showEnvironments(environments);
		}
	}

	@Override
	protected void refreshAuthorization() {
	}

	/**
	 * Depends on contentView from onCreate; calling it before onCreate throws
	 * NullPointerException.
	 */
	public void hideKeyboard() {
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentView.getWindowToken(), 0);
	}

	/**
	 * Starts a FacadeLoadTask when none was started yet, when forced, or while no server is
	 * chosen. For example, onResume passes false twice: the first resume loads, later resumes load
	 * again only while serverStatus is still null.
	 */
	final void loadAccounts(boolean runInForeGround, boolean skipCacheLoadAttempt) {
		if (accountLoadTask == null || runInForeGround || serverStatus == null) {
			accountLoadTask = new FacadeLoadTask(this, skipCacheLoadAttempt);
			accountLoadTask.executeOnExecutor(ExecutorPools.pool);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentState = FacadeState.START;
		LanguageManager.resolveCurrentLanguage();
		// The window feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent so the layout root itself is kept in contentView for
		// hideKeyboard.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_facade2, null);
		setContentView(contentView);
		findViews();
		setupViews();
	}

	/**
	 * Unlike onEnvironmentsLoaded, this passes false so no deferred task is scheduled. The old
	 * account state is read before applyAccountState, so the analytics route compares the old
	 * server with the new one.
	 */
	final void selectServer(AuthorizeStatus entry) {
		serverStatus = entry;
		applyServerStatus(serverStatus, false);
		changeServerButton.setText(entry.getTitle());
		AuthorizeStatus oldServer = Authorizer.getAccountState();
		String region = getRouteLabel(oldServer, entry);
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "Server Changed");
		if (!TextUtils.isEmpty(region))
			params.put("Old to New Server", region);
		AnalyticsTracker.logEventWithParams("Action Login", params);
		Authorizer.applyAccountState(serverStatus);
		refreshSignCreate();
	}
	
	/**
	 * isBusy maps to "China" and otherwise to "Asia"; for example, a busy old server and a
	 * non-busy new one give "China -> Asia". It returns null when either server is missing, and
	 * then selectServer leaves the route out.
	 */
	private String getRouteLabel(AuthorizeStatus oldServer, AuthorizeStatus newServer) {
		if (oldServer != null && newServer != null) {
			boolean oldBusy = oldServer.isBusy();
			boolean newBusy = newServer.isBusy();
			return oldBusy ? (newBusy ? "China -> China" : "China -> Asia"): (newBusy ? "Asia -> China" : "Asia -> Asia");
		}
		return null;
	}
	
	
	/**
	 * Ignored once the activity is finishing; an empty or null list only hides the progress view.
	 */
	final void onEnvironmentsLoaded(List<AuthorizeStatus> environments) {
		if (isFinishing())
			return;
		if (environments == null || environments.size() == 0) {
			setProgressVisible(false);
			return;
		}
		ServerEnvironment mode = AppPreferences.instance.getBuild();
		AuthorizeStatus defaultServer = null;
		// Picks the first environment whose app matches the build preference, or the first entry
		// when none matches.
		for (AuthorizeStatus e : environments) {
			if (e.getApp() == mode) {
				defaultServer = e;
				break;
			}
		}
		if (defaultServer == null)
			defaultServer = environments.get(0);		
		serverStatus = defaultServer;
		applyServerStatus(defaultServer, true);
		Authorizer.applyAccountState(defaultServer);
		// The tag stores the whole list so onClick can later offer the other servers.
		changeServerButton.setTag(environments);
		changeServerButton.setText(defaultServer.getTitle());
		// The current region follows isBusy the same way getRouteLabel does, and the offered
		// regions come from getRegions.
		ChinaRegion region = serverStatus.isBusy() ? ChinaRegion.CHINA : ChinaRegion.OUTSIDE_CHINA;
		ChinaRegion[] regions = getRegions(defaultServer);
		applyRegions(region, regions);
		refreshSignCreate();
		if (pendingSignIn) {
			pendingSignIn = false;
			showScreen(FacadeState.SIGN_CREATE, profile);
		}
	}
		
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps one screen up the flow, and every handled state returns true to consume the
	    // key. CREATE0 and CREATE1 both go to SIGN_CREATE; PROGRESS and ACCOUNT_CREATED swallow
	    // the key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentState) {
			case START:
				// Pressing at time t and again at t + 2000 ms finishes, because 2000 < 3000;
				// pressing again at t + 4000 ms only shows the toast and restarts the window.
				if (lastBackPressTime + 3000l > System.currentTimeMillis())
					finish();
				else {
					lastBackPressTime = System.currentTimeMillis();
					Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
				}
				return true;
			case PROGRESS:
				return true;
			case ACCOUNT_CREATED:
				return true;
			case SIGN_CREATE:
				showScreen(FacadeState.START, profile);
				return true;
			case CREATE0:
			case CREATE1:
				showScreen(FacadeState.SIGN_CREATE, profile);
				return true;
			case CREATE1_1:
				showScreen(FacadeState.CREATE1, profile);
				return true;
			case CREATE2:
				showScreen(FacadeState.CREATE1_1, profile);
				return true;
			case CREATE3:
				showScreen(FacadeState.CREATE2, profile);
				return true;
			case SIGN:
				showScreen(FacadeState.SIGN_CREATE, profile);
				return true;
			}
	    }
	    return false;
	}
	
	@Override
	protected DialogController getProgressView() {
		// One controller is created on first use and returned on every later call.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialogController(this);
		}	
		return loadingDialog;
	}
	
	@Override
	public void onKeyboardShown() {
		// The version label is hidden while the keyboard is up and shown again in
		// onKeyboardHidden.
		if (versionView != null)
			versionView.setVisibility(View.GONE);
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof ProgressCallback && fragment != null) {
			((ProgressCallback)fragment).onKeyboardShown();
		}
	}
	
	@Override
	public void onKeyboardHidden() {
		if (versionView != null)
			versionView.setVisibility(View.VISIBLE);
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof ProgressCallback && fragment != null) {
			((ProgressCallback)fragment).onKeyboardHidden();
		}
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Drops every posted callback, including a pending deferred task, so nothing runs while
		// paused.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lock set here is released in scheduleDeferredTask.
		keyboardDetector.lockKeyboard();
		showPendingMessage();
		// Loading accounts on resume, without forcing, lets a server be chosen if none is yet.
		loadAccounts(false, false);
		// Re-showing the current state rebinds its fragment to this instance, which matters after
		// recreation, when the restored fragment still holds listeners of the old activity.
		showScreen(currentState, profile);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results only to an active social sign-in handler; cancelAuthorization stops
		// this.
		if (authHandler != null)
			authHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The state is saved by ordinal, so reordering FacadeState changes what an older bundle
        // restores.
        savedInstanceState.putInt(currentFragmentKey, currentState.ordinal());
        if (loginType != null)
        	savedInstanceState.putInt(loginTypeKey, loginType.code);
        if (profile != null)
        	savedInstanceState.putString(fragmentDataKey, RegistrationProfile.toJsonString(profile));
    }
 
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0 and so as the first state; an out-of-range ordinal falls back
        // to START.
        int index = savedInstanceState.getInt(currentFragmentKey);
        currentState = index >= 0 && index < FacadeState.values().length ? FacadeState.values()[index] : FacadeState.START;
        // Login type and profile are restored only when present. This runs after onCreate has set
        // START and before onResume shows currentState.
        if (savedInstanceState.containsKey(loginTypeKey))
        	loginType = LoginType.fromCode(savedInstanceState.getInt(loginTypeKey));
        if (savedInstanceState.containsKey(fragmentDataKey))
        	profile = RegistrationProfile.fromJsonString(savedInstanceState.getString(fragmentDataKey));
    }
    
    final ServerEntry copyServer(ServerEntry entry) {
    	// Requires a non-null entry and returns its copy.
    	ServerEntry copy = entry.copy();
    	if (!entry.isLocal()) {
    	}
    	return copy; 
    }
}
