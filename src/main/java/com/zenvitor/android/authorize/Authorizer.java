/*
 * Holds the signed-in user's session, server settings, account state and per-user cache folders in
 * static fields shared by the whole app. login builds this state from an AuthResponse. getSession,
 * getSettings, ensureAccountState and the folder getters rebuild it lazily through loadSession
 * while a user ID is still stored in AppPreferences. Both paths go through initSession, which sets
 * the folders, settings and account state together. logout, and a failed check in isAuthorized,
 * call clearSession to drop all of it, and the shared lock serializes loading, login and logout.
 */
package com.zenvitor.android.authorize;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.db.errors.DbRuntimeException;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.tasks.DataListener;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.AuthState;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.help_classes.config.ServerConfig;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.help_classes.config.SessionPreferences;
import com.zenvitor.android.intents.ResetContentIntent;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.device.LineSeparator;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class Authorizer {

	/**
	 * Per-user preferences keyed by buildUserKey. Set by login and loadSession, and nulled by
	 * clearSession or when the stored auth state is not registered.
	 */
	private static SessionPreferences userSession;
	private static ServerConfig settings;
	/**
	 * Server environment and endpoints. Either applied by applyAccountState or rebuilt in
	 * initSession from the endpoints saved in AppPreferences.
	 */
	private static AuthorizeStatus accountState;
	private static final AtomicReference<UserSession> sessionRef = new AtomicReference<UserSession>();
	/**
	 * These folder refs stay null until initSession fills them, and clearSession resets them
	 * together; getDir treats null as not loaded yet.
	 */
	private static final AtomicReference<CacheFolder> userDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> mediaLibraryDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> chatMediaDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> audioDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> avatarsDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> flagsDirRef = new AtomicReference<CacheFolder>();
	private static final AtomicReference<CacheFolder> tempDirRef = new AtomicReference<CacheFolder>();
	/**
	 * Guards session loading, login, logout and isReady, so the static fields change as one step.
	 */
	private static final Object lock = new Object();

	/**
	 * Returns the cached session if there is one. Otherwise it needs a non-empty stored user ID
	 * and central endpoint, a registered auth state and the user's database row before it
	 * publishes a session. Any exception is logged and the method returns null.
	 */
	private static UserSession loadSession(boolean receiveSpecialPhrases) {
		UserSession result = sessionRef.get();
		if (result == null){			
			try {
				AppPreferences appSettings = AppPreferences.instance;
        		String userId = appSettings.getUserId();
				if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appSettings.getCentralEndpoint())) {
					userSession = createAccountStorage(userId, appSettings.getBuild());
					// An unregistered stored state discards the preferences object, so
					// getServerInfo then reports AuthState.EMPTY.
					if (userSession != null && userSession.getAuthState().isRegistered()) {
						User user = loadUser(userId);
						if (user != null) {
							UserSession session = new UserSession(user);
							if (initSession(userSession, appSettings, session))
								sessionRef.set(result = session);
						}
					} else {
						userSession = null;
					}
				}
				
			} catch (Exception ex) {
				AppLog.log(ex);
			}
		}
		// The list fetch runs whenever a session exists and nothing is cached, including when the
		// session was already loaded before this call.
		if (result != null && receiveSpecialPhrases && !DataRepository.hasCachedData()){
			DataRepository.fetchAllLists(DataListener.EMPTY, false, LanguageManager.getLanguage());			
		}
		return result;
	}
	
	private static CacheFolder createStorageDir(String userID, ServerEnvironment build) {
		return new CacheFolder(StoragePaths.getFilesPath(), buildUserKey(userID, build));
	}
	
	/**
	 * Records the profile's user ID as both the current and the last user. The stored row is
	 * reused only when the registration dates match; otherwise the old folder and database file
	 * for that ID are wiped and a fresh row is inserted. Returns null if anything outside the wipe
	 * fails.
	 */
	private static User resolveUser(IUser iuser) {
		User user = null;
		UserDao userDao = new UserDao();
		try {
			AppPreferences.instance.setUserId(iuser.getUserId());
			AppPreferences.instance.setLastUserId(iuser.getUserId());
			user =  null;
			try {
				user = userDao.findByKey(iuser.getUserId());
			} catch (DbRuntimeException ex) {
				user = null;
			}
			if (user != null && Authorizer.isSameUser(iuser, user)) {
				user.copyFrom(iuser);
				userDao.saveUser(user);
			}
			else {
				try {
					// Databases are closed before their file is deleted. Wipe errors are only
					// logged, so the new row is still inserted.
					DatabaseRegistry.closeAll();
					Authorizer.createStorageDir(iuser.getUserId(), AppPreferences.instance.getBuild()).deleteFolder();
					FileUtils.deleteQuietly(AppUtils.getProgramController().getDatabasePath(Authorizer.getDatabaseName(iuser.getUserId())));					
				} catch(Exception odEx) {
					AppLog.log(odEx);
				}
				user = userDao.insertUser(new User(iuser));
			}
			
		} catch (Exception ex) {
			user = null;
			AppLog.log(ex);
		}
		return user;
	}
	
	/**
	 * A null ref triggers getSession, which may load the stored session and fill every folder ref.
	 * If the ref is still null afterwards there is no login, so AuthorizeException is thrown;
	 * getSession itself can also throw it.
	 */
	private static File getDir(AtomicReference<CacheFolder> dir) {
		CacheFolder result = dir.get();
		if (result == null){
			if (getSession() == null || (result = dir.get()) == null)
				throw new AuthorizeException();
		}
		return result.getFolder();
	}
	
	private static String getEnvPrefix(ServerEnvironment env) {
		return AppUtils.getBuildTypeName(env).toLowerCase();
	}

	public static String getDatabaseName(String userID) {
		return getIndexedDatabaseName(userID, 3);
	}
	
	/**
	 * Example: with a build type name of "Dev" and user ID "42", version 3 gives "dev_42_3" and
	 * version 0 gives "dev_42". The build is the one currently stored in AppPreferences.
	 */
	public static String getIndexedDatabaseName(String userID, int version) {
		if (TextUtils.isEmpty(userID))
			throw new DbRuntimeException("Empty user ID");

		if (version <= 0)
			return buildUserKey(userID, AppPreferences.instance.getBuild());

		return String.format("%s_%d", buildUserKey(userID, AppPreferences.instance.getBuild()), version);
	}
	
	public static void applyAccountState(AuthorizeStatus curState) {
		// When the build changes, the stored user ID is blanked. hasStoredSession then turns
		// false, so no earlier user's session is reloaded under the new build.
		if (curState.isReady()) {
			accountState = curState;
			if (AppPreferences.instance.getBuild() != accountState.getApp())
				AppPreferences.instance.setUserId("");			
			AppPreferences.instance.setBuild(accountState.getApp());			
			// Endpoints are saved as JSON so that initSession can rebuild accountState after a
			// restart.
			AppPreferences.instance.setEndpoints(accountState.getCentral().getServer().toJson(), accountState.getChat().getServer().toJson());			
		} else {			
			AppPreferences.instance.setUserId("");			
		}
	}
	
	/**
	 * Every step runs under the lock. Databases are closed first because resolveUser may delete a
	 * database file. Throws AuthorizeException when no session ends up set.
	 */
	public static void login(AuthResponse auth)
	{
		synchronized (lock) {
			DatabaseRegistry.closeAll();			
			User user = Authorizer.resolveUser(auth.getUserProfile());
			
			if (user != null)
			{
				AppPreferences appSettings = AppPreferences.instance;				
				ServerEnvironment build = appSettings.getBuild();
				userSession = Authorizer.createAccountStorage(user.getUserId(), build);
				// Compares the revision saved in the user's preferences with the one in the
				// response, before saveAuthSession stores the new revision below.
				resetDatabaseIfServerChanged(user.getUserId(), build, userSession.getRev(), auth.getRevision());
				userSession.setEnvironment(auth.getEndpointData().toString());
				UserSession session = new UserSession(user);
				if (initSession(userSession, appSettings, session))
				{
					sessionRef.set(session);
					userSession.saveAuthSession(auth.getAuthorizationToken(), auth.getRevision(), session);
				}
			}
			
			if (sessionRef.get() == null) {
				AppLog.logMessage("Can't login to application");
				throw new AuthorizeException();
			}
		}		
	}
	
	// A newer server revision means the local content must be reset
	private static void resetDatabaseIfServerChanged(String userID, ServerEnvironment build,  int oldRev, int newRev) {
		// A stored revision of 0 means none was saved yet, so nothing is reset: old 0 and new 5
		// keeps the content. Old 5 and new 6 deletes the user folder and database and, if an
		// activity is showing, starts the reset screen.
		if (newRev > oldRev && oldRev != 0)
		{
			try {
				String userKey = Authorizer.buildUserKey(userID, build);
				CacheFolder userDir = new CacheFolder(StoragePaths.getFilesPath(), userKey);
				FileUtils.deleteQuietly(userDir.getFolder());
				ProgramController app = AppUtils.getProgramController();
				FileUtils.deleteQuietly(app.getDatabasePath(Authorizer.getDatabaseName(userID)));
				Activity activity = app.getCurrentActivity();
				if (activity != null)
				{
					ResetContentIntent intent = new ResetContentIntent(AppUtils.getProgramController());
					String msg = String.format("%s %s %s", 
							app.getString(R.string.detected_server_reset),
							LineSeparator.getLineSeparator(),
							app.getString(R.string.app_will_reset_all_locally_content_now));
					intent.setMessage(msg);
					activity.startActivityForResult(intent.buildIntent(), 0);
				}
			} catch (Exception ex) {
				AppLog.log(ex);
			}
		}
	}
	
	
	/**
	 * Loads without the list fetch. When no session can be loaded, the stored user, token,
	 * endpoints and folders are all cleared, so later calls see a logged-out state.
	 */
	public static boolean isAuthorized(){
		boolean result = false;
		try
		{
			synchronized (lock)
			{
				result = loadSession(false) != null;
				if (!result)
					clearSession();
			}
		} catch (Exception ex) {
			AppLog.log(ex);
		}
		return result;
	}
	
	/**
	 * Builds the cache folder tree under the files path: the user folder plus media, chat, audio,
	 * avatar, flag and temp subfolders. It then parses server settings from the environment JSON
	 * in the preferences, and fills accountState from the saved endpoints if it is unset. Returns
	 * false after logging any exception.
	 */
	private static boolean initSession(SessionPreferences userSession, AppPreferences appSettings, UserSession session)
	{
		boolean result = true;
		try
		{
			// The folder key comes from session.getName(), the same value buildFileName puts at
			// the start of file names.
			CacheFolder dir 	= Authorizer.createStorageDir(session.getName(), appSettings.getBuild());
			userDirRef.set(dir);
			File userDir 		= userDirRef.get().getFolder();
			mediaLibraryDirRef.set(new CacheFolder(userDir,	"Media Library"));
			chatMediaDirRef.set(new CacheFolder(userDir, 	"chatmedia"));
			audioDirRef.set(new CacheFolder(userDir, 	"audiomessages"));
			avatarsDirRef.set(new CacheFolder(userDir, 	"avatars"));
			flagsDirRef.set(new CacheFolder(userDir, 	"flags"));
			tempDirRef.set(new CacheFolder(userDir, 		"temp"));			

			settings 			= ServerConfig.fromJson(userSession.getEnvironment());
			
			if (accountState == null)
			{
				accountState = new AuthorizeStatus(appSettings.getBuild());
				accountState.setCentralServer(new ServerEntry(AppPreferences.instance.getCentralEndpoint()));
				accountState.setChatServer(new ServerEntry(AppPreferences.instance.getChatEndpoint()));
			}				
			
			// The HTTP cache is placed inside the user's folder, so each user gets a separate
			// cache.
			HttpCacheInstaller.install(AppUtils.getProgramController(), userDir);						
			RecentPhrasesStore.getWebTableDefinition();
			MediaCache.invalidate();
			CentralServiceClient.disconnect();	
		} catch (Exception ex){
			result = false;
			AppLog.log(ex);
		}		
		return result;
	}
	
	/**
	 * Two profiles count as the same user only when the registration dates in their public
	 * settings JSON are equal.
	 */
	private static boolean isSameUser(IUser iUser, User user) {
		boolean result = true;
		Date ds1 = UserPublicSettings.fromJson(iUser.getPublicSettings()).getRegistrationDate();
		Date ds2 = UserPublicSettings.fromJson(user.getPublicSettings()).getRegistrationDate();
		result = ds1.equals(ds2);
		return result;
	}
	
	/**
	 * Returns null for an empty user ID, and loadSession checks for that before using the result.
	 */
	private static SessionPreferences createAccountStorage(String userID, ServerEnvironment build)
	{		
		SessionPreferences cp = null;
		if (!TextUtils.isEmpty(userID))
			cp = new SessionPreferences(buildUserKey(userID, build));				
		return cp;
	}
	
	/**
	 * When no settings are loaded and a user ID is stored, loads the session and throws
	 * LoginRequiredException if there are still no settings. With no stored user ID it returns
	 * null.
	 */
	public static ServerConfig getSettings() throws LoginRequiredException{
		if (settings == null){
			synchronized (lock) {				
				if (hasStoredSession()){
					loadSession(true);
					if (settings == null)
						throw new LoginRequiredException();	
				}
			}		
		}
		return settings;
	}
	
/**
 * Example: session name "7" and extension "jpg" give "u7_<random UUID>.jpg", and an empty
 * extension drops the dot. Returns null when there is no session.
 */
public static String buildFileName(String fileExt) {
		String result = null;
		UserSession session = Authorizer.getSession();
		if (session != null){
			if (TextUtils.isEmpty(fileExt))
				result = String.format("u%s_%s", session.getName(), UUID.randomUUID().toString());
			else 
				result = String.format("u%s_%s.%s", session.getName(), UUID.randomUUID().toString(), fileExt);
		}		
		return result;
	}

	private static User loadUser(String userID) {
		UserDao userDao = new UserDao();
		return userDao.findByKey(userID);
	}

	public static File getChatMediaDir() {		
		return Authorizer.getDir(chatMediaDirRef);
	}
	
	/**
	 * Joins the lower-cased build type name and the user ID with an underscore. The result names
	 * the user folder, the preferences and the database.
	 */
	private static String buildUserKey(String userID, ServerEnvironment build) {
		return String.format("%s_%s", Authorizer.getEnvPrefix(build), userID);
	}

	public static File getAudioDir() {
		return Authorizer.getDir(audioDirRef);
	}

	public static File getMediaLibraryDir() {
		return Authorizer.getDir(mediaLibraryDirRef);
	}


	public static File getAvatarsDir() {
		return Authorizer.getDir(avatarsDirRef);
	}
	
	public static File getFlagsDir() {
		return Authorizer.getDir(flagsDirRef);
	}

	public static File getTempDir(){
		return Authorizer.getDir(tempDirRef);
	}
	
	public static String getCurrentDatabaseName(){				
		return getIndexedDatabaseName(AppPreferences.instance.getUserId(), 3);
	}

	public static String getEnvironmentName() {
		String result = null;
		ServerEnvironment env = AppPreferences.instance.getBuild();
		if (env == ServerEnvironment.NONE)
			throw new DbRuntimeException("Empty environment");
		
		result = env.name();
		return result;
	}	

	/**
	 * Clears the session, then closes databases and invalidates the media cache, all under the
	 * lock.
	 */
	public static void logout(){
		synchronized (lock) {
			clearSession();
			DatabaseRegistry.closeAll();
			RecentPhrasesStore.getWebTableDefinition();
			MediaCache.invalidate();
		}
	}
	
	/**
	 * Reads the field once into a local, so a concurrent clearSession cannot null it between the
	 * check and the call.
	 */
	public static AuthState getServerInfo() {
		SessionPreferences current = userSession;
		return current != null ? current.getAuthState() : AuthState.EMPTY;
	}

		
	public static boolean isReady() {
		synchronized (lock) {
			return 
					accountState != null && isEnvironmentReady() &&
					sessionRef.get() != null;
		}
	}

	/**
	 * When a session is cached this takes a fast path without the lock. With none cached but a
	 * user ID stored, it loads the session and throws AuthorizeException on failure. With no user
	 * ID stored, it returns null.
	 */
	public static UserSession getSession() {
		UserSession result = sessionRef.get();
		if (result == null) {
			synchronized (lock) {
				if (hasStoredSession()){
					result = loadSession(true);					
					if (result == null)
						throw new AuthorizeException();
				}
			}
		}
		else 
		{			
			// A stale session is replaced by a new one for the same user. compareAndSet lets only
			// one thread's replacement win, and the other threads take whatever is now stored.
			if (!result.isUpToDate()){
				UserSession newSession = new UserSession(result.getSessionUser());			
				if (sessionRef.compareAndSet(result, newSession)) {
					result = newSession;
				}
				else {
					result = sessionRef.get();
					if (result == null)
						throw new AuthorizeException();
				}
			}
		}
		return result;
	}

	public static SessionPreferences getUserStorage() {
		return userSession;
	}

	public static ServiceEndpoints getProfile() throws LoginRequiredException {
		synchronized (lock) {
			Authorizer.ensureAccountState();
			return accountState.getCentral();
		}
	}

	public static ChatEndpoints getPreferences() throws LoginRequiredException {
		synchronized (lock) {
			Authorizer.ensureAccountState();
			return accountState.getChat();
		}
	}
	
	/**
	 * Uses the default zone's offset at this moment, including daylight saving: UTC+3 gives
	 * 10800000 ms, returned as 10800.
	 */
	public static int getTimezoneOffsetSeconds()
	{
		TimeZone tz = TimeZone.getDefault();
		Date now = new Date();
		return tz.getOffset(now.getTime()) / 1000;
	}

	/**
	 * Before account state is set, falls back to the build type name from AppPreferences.
	 */
	public static String getActiveUserKey(){
		
		return accountState == null ? AppUtils.getBuildTypeName(AppPreferences.instance.getBuild()) : accountState.getDescription();
	}

	public static AuthorizeStatus getAccountState(){
		return accountState;		
	}
	
	public static String newFileName() {
		return buildFileName(null);
	}
	
	public static boolean hasData() {
		boolean result = false;
		if (isReady()) {
			UserSession auth = getSession();
			if (auth != null) {
				// True only while the admin channel is switched on for the account.
				result = auth.getSettings().getAdminChannel() > 0;
			}
		}
		return result;		
	}
	
	private static boolean hasStoredSession() {
		return !TextUtils.isEmpty(AppPreferences.instance.getUserId());
	}
	
	/**
	 * The auth token is blanked before the preferences reference is dropped, and the stored
	 * endpoints are erased too, so a later load cannot restore this login.
	 */
	private static void clearSession() {
		AppPreferences.instance.setUserId("");
		if (userSession != null)
			userSession.setAuthToken("");
		sessionRef.set(null);
		userSession = null;
		settings = null;
		accountState = null;		
		userDirRef.set(null);
		avatarsDirRef.set(null);
		chatMediaDirRef.set(null);
		audioDirRef.set(null);
		mediaLibraryDirRef.set(null);
		flagsDirRef.set(null);
		tempDirRef.set(null);
		AppPreferences.instance.setEndpoints("", "");
	}
	
	private static boolean isEnvironmentReady() {
		return Authorizer.getServerInfo().isRegistered();
	}
	
	/**
	 * Checks outside the lock first. Under the lock it requires a stored user ID and loads the
	 * session, which sets accountState through initSession, and throws LoginRequiredException if
	 * accountState is still null.
	 */
	private static void ensureAccountState() throws LoginRequiredException {
		if (accountState == null){
			synchronized (lock)
			{
				if (!hasStoredSession())
					throw new LoginRequiredException();
				loadSession(true);
				if (accountState == null)
					throw new LoginRequiredException();	
			}
		}
	}
}
