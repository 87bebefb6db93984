package com.zenvitor.android.authorize;

import com.zenvitor.android.help_classes.config.PositiveFlagListener;
import com.zenvitor.android.help_classes.config.PrimaryFlagListener;
import com.zenvitor.android.help_classes.config.SecondaryFlagListener;
import com.zenvitor.android.help_classes.config.ServerListListener;
import com.zenvitor.android.help_classes.config.SessionIdListener;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.ProgressListener;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.central.UserProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

/**
 * Edit session over a User. Changes to the observed fields set bit 16 in flags, and startAuthorize
 * hands the user to AuthorizeTask on the timer executor.
 */
public class UserSession extends AuthorizeBase implements ProgressListener{
	/**
	 * Concurrent queue, because startAuthorize adds to it on the caller's thread while the task
	 * drains it on the executor.
	 */
	private Queue<User> pending = new ConcurrentLinkedQueue<User>();
	volatile int flags = 0;

	public UserSession(User user) {
		super(user);

		// The four string values share one listener instance; gender gets its own, and both set
		// the same bit.
		ValueListener listener = createListener();
		getSecretValue().addListener(listener);
		getLoginValue().addListener(listener);
		getEmailValue().addListener(listener);
		getPasswordValue().addListener(listener);
		getGenderValue().addListener(createListener());
	}

	protected <T> ValueListener<T> createListener(){
		return new AuthorizeListener(this);
	}

	/**
	 * Drains the queue and keeps only the newest entry, so several calls to startAuthorize before
	 * the task runs are sent once. Returns null when the queue is empty.
	 */
	final User pollLastUser() {
		User out = null;
		while (true) {
			User user = pending.poll();
			if (user == null)
				break;
			out = user;
		}
		return out;
	}

	public Future<Boolean> startAuthorize(){
		// Queued before submitting. A task that starts later finds nothing if an earlier one
		// already drained the queue, and returns false.
		pending.add(getSessionUser());
		AuthorizeTask task = new AuthorizeTask(this);
		return ExecutorPools.getTimerExecutor().submit(task);
	}

	@Override
	public void onProgress(int mask) {
		flags |= mask;
	}


	@Override
	protected boolean isCacheable() {
		return false;
	}

	@Override
	protected AccountProfile createSession() {
		// Listeners are attached before setListener(this) in each factory, so any change that copy
		// makes reaches them.
		AccountProfile profile = super.createSession();
		profile.setListener(this);
		profile.getCurrentAppLanguageProperty().addListener(new SessionIdListener());
		return profile;
	}

	@Override
	protected UserProfile createUserStore() {
		UserProfile profile = super.createUserStore();
 		profile.setListener(this);
		return profile;
	}

	@Override
	protected CentralSettings createConnection() {
		CentralSettings settings = super.createConnection();
		settings.getSelectedPhrasebookSetting().addListener(new PositiveFlagListener());
		settings.getCacheRequestsSetting().addListener(new SecondaryFlagListener());
		settings.getCacheFilesSetting().addListener(new PrimaryFlagListener());
		settings.setListener(this);
		return settings;
	}

	@Override
	protected UserPublicSettings createChat() {
		UserPublicSettings publicProfile = super.createChat();
		publicProfile.getPbLanguageHolder().addListener(new ServerListListener());
		publicProfile.setListener(this);
		return publicProfile;
	}

	public User getSessionUser(){
		// The cast holds because the only constructor takes a User.
		return (User)super.getUser();
	}

	@Override
	public IUser getUser() {
		return getSessionUser();
	}
}
