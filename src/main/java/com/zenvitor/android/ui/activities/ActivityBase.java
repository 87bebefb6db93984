/*
 * Base activity for the app's screens. Its lifecycle hooks start shared services once per process,
 * track analytics and push lifecycle, record the current activity on the application object, and
 * start and stop a per-screen ServerMeter. In onStart it sends the user back to ActivitySplash
 * when authorization or cached data is not ready, unless the screen is in an exempt set.
 * Subclasses customize it by overriding createServices, getProgressView and refreshAuthorization.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.traffic.ServerMeter;
import com.zenvitor.android.ui.custom.DialogController;

import java.util.HashSet;
import java.util.Set;

public class ActivityBase extends Activity {

	/**
	 * Screens allowed to run without the authorization and cached-data check done in onStart.
	 */
	private static final Set<Class> noAuthActivities;
	/**
	 * Static, so the startup in startServicesOnce runs once per process, not once per activity.
	 */
	private static boolean initialized = false;
	private ServerMeter services;

	static {
		noAuthActivities = new HashSet<Class>();
		noAuthActivities.add(ActivitySplash.class);
		noAuthActivities.add(ActivityFacade.class);
		noAuthActivities.add(ActivityMaintenance.class);
		noAuthActivities.add(ActivityHouseKeeping.class);
		noAuthActivities.add(ActivityAutomatedTests.class);
	}

	/**
	 * The flag is set only after every call succeeds. If any call throws, the exception is logged
	 * and the whole sequence is retried on the next onCreate, including the calls that already
	 * succeeded.
	 */
	private void startServicesOnce(){
		try {
			if (!initialized) {
				Context ctx = getApplicationContext();
				com.facebook.v.a(ctx);
				CentralServiceClient.connect(ctx);
				SessionManager.startSessionService();
				ChatServiceFacade.bindService();
				initialized = true;
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * True when the running subclass is one of the exempt screens; the match is on the exact
	 * class.
	 */
	private boolean onCancel(){
		return noAuthActivities.contains(getClass());
	}

	/**
	 * Lazily creates the meter through the overridable createServices on first use and reuses it
	 * afterwards.
	 */
	private synchronized ServerMeter getServices(){
		if (services == null)
			services = createServices();
		return services;
	}

	/**
	 * Does nothing unless a subclass returns a progress view from getProgressView.
	 */
	public final void setProgressVisible(boolean value){
		DialogController pgView = getProgressView();
		if (pgView != null)
			pgView.setShown(value);
	}

	protected ProgramController getProgramController(){
		return (ProgramController) getApplication();
	}

	protected void startServiceSession(){
		getServices().start();
	}


	protected DialogController getProgressView(){
		return null;
	}

	/**
	 * Default meter for screens that do not override this; it is what start and stop act on in
	 * onStart and onStop.
	 */
	protected ServerMeter createServices(){
		return ServerMeter.EMPTY;
	}

	protected void refreshAuthorization(){
		AuthManager.checkMaintenance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AnalyticsTracker.init(this);
		startServicesOnce();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.disable();
		// Cleared on pause and set again in onResume, so only a resumed screen is recorded as
		// current.
		getProgramController().setCurrentActivity(null);

		JPushInterface.onPause(ActivityBase.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.enable();
		LanguageManager.resolveCurrentLanguage();
		getProgramController().setCurrentActivity(this);
		// A failure in the push library's resume hook is logged so it cannot abort onResume.
		try {
			JPushInterface.onResume(this);
		} catch (Exception e) {
			AppLog.log(e);
		}
		refreshAuthorization();
	}

	@Override
	protected void onStart() {
		super.onStart();

		AnalyticsTracker.init(this);
		AnalyticsTracker.endSession();
		// The inner if is the body: a redirect happens only when either check fails and the screen
		// is not exempt. The splash screen then starts in a new, cleared task and this one
		// finishes.
		if (!Authorizer.isReady() || !DataRepository.hasCachedData())
			if (!onCancel()) {
				Intent intent = new Intent(this, ActivitySplash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

		// Runs even after a redirect has called finish.
		startServiceSession();
	}

	/**
	 * Stops the meter started in onStart, pairing each start with a stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.start(this);
		getServices().stop();
	}
}
