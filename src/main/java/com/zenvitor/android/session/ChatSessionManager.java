package com.zenvitor.android.session;

import android.os.Handler;
import android.os.Looper;

import com.zenvitor.android.ServerEnvironment;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.config.ServerEntry;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.network.request.CredentialsRequest;
import com.zenvitor.android.network.request.PingRequest;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.List;

/**
 * The automated login test. Each iteration logs in with the configured email and password at the
 * central server of the device's region and reports the outcome to the monitor service as a ping
 * with that region's pulse id. A failed iteration is tried once more at once; the ping says
 * "down" only after two failed iterations in a row. The next iteration follows after a long
 * pause, until stop is called.
 */
public class ChatSessionManager implements SessionController {
	private static final long LONG_RETRY_MILLIS = 5 * 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable iteration = new IterationRunnable(this);
	private LoginTestListener listener;
	private String email, password;
	private int pulseIdAsia, pulseIdChina;
	private volatile boolean running;
	private int failureCount;

	public SessionController setListener(LoginTestListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void configure(String email, String password, String pulseIdAsia, String pulseIdChina) {
		this.email = email;
		this.password = password;
		this.pulseIdAsia = Integer.parseInt(pulseIdAsia);
		this.pulseIdChina = Integer.parseInt(pulseIdChina);
	}

	@Override
	public void start() {
		running = true;
		failureCount = 0;
		if (listener != null)
			listener.onRunStarted();
		runIteration(new IterationListener(this));
	}

	/**
	 * A ping under way finishes first and then ends the run through handlePendingInterrupt.
	 */
	@Override
	public void stop() {
		if (!running)
			return;
		running = false;
		handler.removeCallbacks(iteration);
		log("--- Stopped ---");
		if (listener != null)
			listener.onCancel();
	}

	final void log(String text) {
		AppLog.logMessage(text);
		if (listener != null)
			listener.log(text);
	}

	final int currentFailureCount() {
		return failureCount;
	}

	/** The pulse id of the region whose central server is tested. */
	final int currentLimit() {
		return LocationUtils.detectLocation() == ChinaRegion.CHINA ? pulseIdChina : pulseIdAsia;
	}

	final void resetAndSend() {
		failureCount = 0;
		log("Login succeeded");
		sendRequest(currentLimit(), true);
	}

	final void handlePulse(boolean success) {
		if (success) {
			resetAndSend();
			return;
		}
		failureCount++;
		log("Login failed (" + failureCount + "), trying again");
		runIteration(new PulseSendListener(this));
	}

	final void sendRequest(int serviceId, boolean status) {
		new PulseResultTask(this, status).executeOnExecutor(ExecutorPools.pool,
				new PingRequest().setServiceId(serviceId).setStatus(status));
	}

	/** True once stop was called; the run then ends here. */
	final boolean handlePendingInterrupt() {
		return !running;
	}

	final boolean handleMaintenance() {
		boolean maintenance = AuthManager.isMaintenance();
		if (maintenance)
			log("Maintenance is on");
		return maintenance;
	}

	final void scheduleLongRetry() {
		handler.postDelayed(iteration, LONG_RETRY_MILLIS);
	}

	final void runIteration(final ResultCallback callback) {
		log("--- Iteration start ---");
		ExecutorPools.pool.execute(new LoginRunnable(this, callback));
	}

	/** Logs in once; true only for a 200 reply without an error code. */
	final boolean login() {
		try {
			ServerEnvironment build = AppPreferences.instance.getBuild();
			ServiceEndpoints endpoints = ServiceEndpoints.fromServer(findServer(build), build);
			AuthResponse response = new CredentialsRequest(endpoints).setLogin(email).setPassword(password).getResult();
			return response != null && response.getCode() == 200 && response.getErrorCode() == 0;
		} catch (Exception e) {
			AppLog.log(e);
			return false;
		}
	}

	/** The build's central server of the tested region; the China server is the local one. */
	private ServerEntry findServer(ServerEnvironment build) {
		List<ServerEntry> servers = ServiceEndpoints.serversFor(build);
		boolean china = LocationUtils.detectLocation() == ChinaRegion.CHINA;
		for (ServerEntry server : servers)
			if (server.isLocal() == china)
				return server;
		return servers.get(0);
	}

	final void post(Runnable runnable) {
		handler.post(runnable);
	}
}
