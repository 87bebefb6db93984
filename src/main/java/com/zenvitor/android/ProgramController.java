/*
 * Application subclass that sets up shared helpers and the UI language at process start and serves
 * as the app-wide hub for navigation and session state. It tracks the foreground activity:
 * setCurrentActivity updates it, while show, LogoutTask and getCurrentActivity read it. Two
 * ThrottleTimer instances with a shared 20-second timeout back the session and server timeout
 * methods, and those getters also start the streams once the user is authorized. Logout runs in
 * two phases: an immediate broadcast, then a LogoutTask two seconds later that clears the session
 * and returns to the splash screen.
 */
package com.zenvitor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.CrashLogHandler;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.OTFMessageReceiver;
import com.zenvitor.android.help_classes.SettingsManager;
import com.zenvitor.android.help_classes.SpeedTestResult;
import com.zenvitor.android.help_classes.TestType;
import com.zenvitor.android.help_classes.ThrottleTimer;
import com.zenvitor.android.help_classes.UserFilterStore;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.push.ManagerNotification;
import com.zenvitor.android.servers.receivers.ReceiverLogout;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.session.SessionStateReceiver;
import com.zenvitor.android.ui.activities.ActivityNavigationHome;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgramController extends Application{

	/* Environment definition */
	public static int getEnvironmentId(){
		// Defaults to 22. Only PRODUCTION and LIVE override it, with 86 and 150, and every other
		// build value returns the default.
		int environmentId = 22;
		switch (AppPreferences.instance.getBuild()){
			case PRODUCTION:
				environmentId = 86;
				break;
			case LIVE:
				environmentId = 150; 
				break;
		}
		return environmentId;
	}

	/* Home Class */
	public static Class getHomeActivityClass(){
		return ActivityNavigationHome.class;
	}
	/* Device Name */
	public static String deviceName = "Unknown";
	
	/*  Holder for user options */
	private UserFilterStore dataHolder;
	
    public static Map<TestType, SpeedTestResult> stateByType;

    /* Methods */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Helpers get the application context before logging is initialised. The locale and
        // receiver setup below run inside a try, so a failure there is logged and start-up
        // continues.
        initHelpers();
        AppLog.init(StoragePaths.getLogcatPath());

		try {
			setLocale(AppPreferences.instance.getInitLanguage());

            // Session state changes reach SessionEventReceiver, which triggers the configuration
            // reload on one specific state.
            LocalBroadcastManager.getInstance(this).registerReceiver(new SessionEventReceiver(this), SessionStateReceiver.getIntentFilter());

			OTFMessageReceiver.instance.register();
		}catch(Exception e) {
			AppLog.log(e);
		}
    }
    
    /**
     * Queues a ConfigLoadTask on the shared pool and returns at once without waiting for the load.
     */
    final void loadConfigAsync(){
    	Runnable task = new ConfigLoadTask(this);
    	ExecutorPools.pool.execute(task);
    }

    private void initHelpers(){
    	AppUtils.setContext(getApplicationContext());
		SettingsManager.setContext(getApplicationContext());
		CrashLogHandler.install(getApplicationContext());
    }
    
    public UserFilterStore getDataHolder(){
    	if (dataHolder == null)
    		dataHolder = new UserFilterStore();
    	return dataHolder;
    }

	/**
	 * The cancellation runs on the shared pool, so it may complete after this method returns.
	 */
	public void cancelNotificationById(int id){
		Runnable task = new NotificationCancelTask(this, id);
    	ExecutorPools.pool.execute(task);
	}



    private final long timeoutMs = 20000L;
    /**
     * Volatile because LogoutTask reads it from the logout scheduler thread as well.
     */
    private volatile Activity currentActivity = null;
    /**
     * Static, so the last recorded name is shared by every instance.
     */
    private static String activityName;
    private final ThrottleTimer sessionTimer = new ThrottleTimer(timeoutMs);
    private final ThrottleTimer serverTimer = new ThrottleTimer(timeoutMs);


	public void setSessionTimeout(long expiredOffset){
		sessionTimer.refreshIfUnchanged(expiredOffset);
	}
	/**
	 * Stores the given activity as the current one. The first activity set
	 * after none was current cancels notification 1.
	 * 
	 * @param activity
	 */
	public void setCurrentActivity(Activity activity) {
		if (currentActivity == null && activity != null)
			cancelNotificationById(1);
		// Records the name of the activity being replaced, not the new one, before the field is
		// overwritten.
		updateActivityName(currentActivity);
		currentActivity = activity;
	}

	/**
	 * Logs out the user by resetting the static objects,
	 * broadcasting the log out event and
	 * opening the given intent after a delay
	 */
	public void logoutAndRedirect(SplashIntent splashIntent) {
		// stop listeners
		try {
			ManagerNotification.cancelNotification();
			ChatServiceFacade.refreshChats();
			SessionManager.getWebService();
		} catch (Exception e) {
            AppLog.log(e);
		} finally {
			// Built in finally, so the broadcast is attempted even when stopping a listener
			// throws. It is only sent when a session exists, and it carries that session's bundle.
			Intent intent = new Intent("ActionLogout");

			// send data
            UserSession session = Authorizer.getSession();
            if (session != null) {
				intent.putExtras(ReceiverLogout.createBundle(session));
				
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
		
		// reset session
		ScheduledExecutorService scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
		// The LogoutTask runs 2000 ms later on this executor's own thread. Calling shutdown right
		// after scheduling still lets an already-delayed task run by default, and the thread ends
		// afterwards.
		try {
			scheduleTaskExecutor.schedule(new LogoutTask(this, splashIntent), 2000L, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
            AppLog.log(e);
		}
		scheduleTaskExecutor.shutdown();
	}
		
	/**
	 * Replaces the locale in the resources' current configuration and applies it in place; a
	 * failure is only logged.
	 */
	public void setLocale(String lang) {
		try {
			Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = LanguageManager.toLocale(lang);
            res.updateConfiguration(conf, dm);
		} catch(Exception e){
            AppLog.log(e);
		}
	}
	
	public void setServerTimeout(long expiredOffset){
		serverTimer.refreshIfUnchanged(expiredOffset);
	}
	
	public void updateActivityName(Activity activity){
		if (activity != null){
			String name = activity.getClass().getSimpleName();
			// Assigns whenever the activity is non-null: an empty or different stored name is
			// replaced, and an equal one already matches.
			if (TextUtils.isEmpty(activityName) || !activityName.equals(name))
				activityName = name;
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
	
	public String getActivityName(){
		return activityName;
	}

	public long getSessionTimeout() {
		// Reading the timeout has a side effect: once Authorizer reports ready, each call asks
		// SessionManager to start its stream service.
		long sessionTimeout = sessionTimer.mark();
		if (Authorizer.isReady()) {
			SessionManager.startStreamService();
		}
		return sessionTimeout;
	}
	
	public boolean isSessionTimedOut(){
		return sessionTimer.isFresh();
	}

	public long getServerTimeout() {
		long serverTimeout = serverTimer.mark();
		if (Authorizer.isReady()) {
			ChatServiceFacade.startStream();
		}
		return serverTimeout;
	}
	
	public boolean isServerTimedOut(){
		return serverTimer.isFresh();
	}

	/**
	 * Restarts the app at the splash screen with the given intent, clearing the task; without a
	 * current activity it starts from the application context in a new task.
	 */
	public void show(SplashIntent splashIntent) {
		Intent intent = splashIntent.buildIntent();
		// Reads the volatile field once, so the null check and the calls below use the same
		// activity.
		Activity activity = currentActivity;
		if (activity != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because there is
			// no activity task to join.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Leaves a session that must not go on (a suspended or banned account): logs out, then opens
	 * the splash screen.
	 */
	public void launchSplash(SplashIntent splashIntent) {
		logoutAndRedirect(splashIntent);
	}
}
