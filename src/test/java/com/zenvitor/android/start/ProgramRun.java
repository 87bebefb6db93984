package com.zenvitor.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.CalendarDate;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.Gender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import server.LocalServer;

/**
 * Runs the program as its host does, under Robolectric: the manifest's launcher activity is started,
 * every activity that the app starts is created and shown in turn, and the main looper and the app's
 * background work run until the screen settles. The replacement server answers the app's hosts through
 * the JVM's proxy setting, with the app's "secureConnection" preference off.
 */
public class ProgramRun {

	private ActivityController<? extends Activity> current;
	/** Every screen shown so far, in order (class names). */
	private final List<String> history = new ArrayList<String>();

	/** Points the app at the replacement server (started on a free port of this machine). */
	public static void pointAtLocalServer() throws Exception {
		AppPreferences.instance.setSecureConnection(false);
		int port = LocalServer.start(0).getPort();
		// https too, so that the app's https reachability probe ends here and not on an outside host
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "localhost");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	public static void stopLocalServer() {
		LocalServer.stop();
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
	}

	/**
	 * Creates a complete account on the replacement server through its register API: the profile
	 * the app's own sign-up sends at its end (RegistrationProfile.buildJUser(1): registration done, name,
	 * gender, birth date, nationality, native English, learning German).
	 */
	public static void registerOnServer(String email, String password, String name) throws Exception {
		registerOnServer(profile(email, password, name));
	}

	private static RegistrationProfile profile(String email, String password, String name) {
		RegistrationProfile profile = new RegistrationProfile();
		profile.setEmail(email);
		profile.setPass1(password);
		profile.setFirstName(name);
		profile.setGender(Gender.FEMALE);
		profile.setBirthDate(new CalendarDate(1990, 4, 1));
		profile.setNationality("US");
		profile.setNativeLang("en");
		profile.setLearnLang("de");
		return profile;
	}

	/** As above, for a profile of the test's own (another gender, languages, birth date ...). */
	public static void registerOnServer(RegistrationProfile profile) throws Exception {
		register(profile.buildJUser(1));
	}

	/** As registerOnServer, for an account whose admin channel is on: the app shows it the play tab. */
	public static void registerAdminOnServer(String email, String password, String name) throws Exception {
		com.zenvitor.android.servers.central.JUser user = profile(email, password, name).buildJUser(1);
		com.zenvitor.android.servers.central.CentralSettings privateData = com.zenvitor.android.servers.central.CentralSettings.fromJson(user.getPrivateData());
		privateData.setAdminChannel(1);
		user.setPrivateData(privateData.toJsonString());
		register(user);
	}

	private static void register(Object user) throws Exception {
		JSONObject answer = postToServer("/Account/v1/Register", user.toString());
		if (answer.optInt("err") != 0)
			throw new IllegalStateException(answer.toString());
	}

	/** A POST to the replacement server's central API host; its JSON answer. */
	static JSONObject postToServer(String path, String body) throws Exception {
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", LocalServer.get().getPort()));
		HttpURLConnection http = (HttpURLConnection) new URL("http://api-one.example" + path).openConnection(proxy);
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * Launches the program and signs in through the facade's own screens: get started "Sign in",
	 * the sign-up page's "Sign in", then email, password and "Sign in"; settles until the facade
	 * is left (or time runs out).
	 */
	public ProgramRun signIn(String email, String password) throws Exception {
		// (after a log-out the facade is already shown: signing in again starts there)
		if (current == null || !(activity() instanceof com.zenvitor.android.ui.activities.ActivityFacade))
			launch().settle(15000);
		clickInFacade(R.id.btnSignIn);
		clickInFacade(R.id.btnSignIn);
		View page = activity().findViewById(R.id.content_frame);
		((TextView) page.findViewById(R.id.etxtEnterEmail)).setText(email);
		((TextView) page.findViewById(R.id.etxtEnterPassword)).setText(password);
		page.findViewById(R.id.btnSignIn).performClick();
		long end = System.currentTimeMillis() + 30000;
		while (activity() instanceof com.zenvitor.android.ui.activities.ActivityFacade && System.currentTimeMillis() < end)
			settle(1000);
		settle(15000);
		return this;
	}

	/** Clicks a view of the facade's current page and lets the next page come. */
	private void clickInFacade(int id) throws Exception {
		activity().findViewById(R.id.content_frame).findViewById(id).performClick();
		settle(5000);
	}

	/** The account's login answer from the replacement server's own API (err 0 when email and password match). */
	public static JSONObject loginOnServer(String email, String password) throws Exception {
		return postToServer("/Account/v1/Login?device=1&email=" + java.net.URLEncoder.encode(email, "UTF-8")
				+ "&password=" + java.net.URLEncoder.encode(password, "UTF-8"), "");
	}

	/** Clicks the current screen's view of this id (the shown fragment's, where ids repeat) and settles. */
	public ProgramRun click(int id) throws Exception {
		View frame = activity().findViewById(R.id.content_frame);
		View view = frame != null && frame.findViewById(id) != null ? frame.findViewById(id) : activity().findViewById(id);
		view.performClick();
		settle(2000);
		return this;
	}

	/** Types into the current screen's text view of this id. */
	public ProgramRun type(int id, String text) {
		View frame = activity().findViewById(R.id.content_frame);
		View view = frame != null && frame.findViewById(id) != null ? frame.findViewById(id) : activity().findViewById(id);
		((TextView) view).setText(text);
		return this;
	}

	/** Clicks the first row showing this text in the list of the dialog shown last, and settles. */
	public ProgramRun pick(String text) throws Exception {
		android.widget.ListView list = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (describe(row).contains("\"" + text + "\"")) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				settle(3000);
				return this;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The first view of this type in the tree (depth first), or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Starts the activity that the manifest names as the launcher, as a launcher does. */
	public ProgramRun launch() throws Exception {
		// as on a device, a bindService call creates and binds the app's own service
		System.setProperty("robolectric.bindRealServices", "true");
		return startScreenFor(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** Opens a link as the system does: a VIEW intent to the app's screen whose filter takes it. */
	public ProgramRun open(Uri link) throws Exception {
		return startScreenFor(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
	}

	/** Starts the app's screen that the manifest names for the intent, in a new task. */
	private ProgramRun startScreenFor(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		intent.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		show(intent);
		return this;
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> previous = current;
		// a single-top screen started over itself gets the intent, as on a device
		if (previous != null && previous.get().getClass() == type && !previous.get().isFinishing() && isSingleTop(intent)) {
			previous.newIntent(intent);
			return;
		}
		if (previous != null) {
			previous.pause();
		}
		history.add(type.getName());
		current = Robolectric.buildActivity(type, intent).setup();
		if (previous != null) {
			previous.stop();
			boolean newTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
			if (previous.get().isFinishing() || newTask) {
				previous.destroy();
			} else {
				below.push(previous);
			}
			// a new task ends the screens below, as on a device
			while (newTask && !below.isEmpty())
				below.pop().destroy();
		}
	}

	/** The screens under the current one, the nearest first (a finished screen returns to it). */
	private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();

	/**
	 * When the current screen has finished, the one under it comes back, as on a device: it gets
	 * the finished screen's result (if it started it for one) and is resumed.
	 */
	private boolean back() {
		if (!current.get().isFinishing() || below.isEmpty())
			return false;
		ActivityController<? extends Activity> done = current;
		done.pause();
		current = below.pop();
		current.restart();
		try {
			shadowOf(current.get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
		} catch (RuntimeException notStartedForResult) {
			// started with startActivity: no result to hand back
		}
		current.resume();
		done.stop().destroy();
		return true;
	}

	private static boolean isSingleTop(Intent intent) throws Exception {
		return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
	}

	/** Runs the looper and follows started activities until nothing changes for a while (or time runs out). */
	public Activity settle(long maxMillis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + maxMillis;
		String last = "";
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 30) {
			// the looper's clock moves on with real time, so that delayed posts run as on a device
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(next);
				quiet = 0;
				continue;
			}
			if (next != null)
				outside.add(next);
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null && service.getComponent() != null) {
				startService(service);
				quiet = 0;
				continue;
			}
			if (back()) {
				quiet = 0;
				continue;
			}
			String now = describe(current.get());
			quiet = now.equals(last) ? quiet + 1 : 0;
			last = now;
			Thread.sleep(100);
		}
		return current.get();
	}

	public Activity activity() {
		return current.get();
	}

	/** Intents for other apps (no component of this app: mail, browser, gallery ...), in order. */
	public List<Intent> outside() {
		return outside;
	}

	private final List<Intent> outside = new ArrayList<Intent>();

	/** The class names of the screens shown so far, in order. */
	public List<String> history() {
		return history;
	}

	/** Services that a startService created (and no bindService did): class name to instance. */
	private final Map<String, Service> startedServices = new HashMap<String, Service>();
	private int startId;

	/**
	 * A startService reaches the running instance of the service as on a device: the one that a
	 * bindService created (Robolectric's real bound services), or else one created here, and its
	 * onStartCommand gets the intent.
	 */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		Service service = boundService(intent.getComponent());
		if (service == null)
			service = startedServices.get(name);
		if (service == null) {
			// created through a bind of the harness's own, so that the app's later binds reach this
			// instance whatever their flags, as binds reach a started service on a device
			RuntimeEnvironment.getApplication().bindService(new Intent().setComponent(intent.getComponent()), keepStarted,
					android.content.Context.BIND_AUTO_CREATE);
			shadowOf(Looper.getMainLooper()).idle();
			service = boundService(intent.getComponent());
		}
		if (service == null) {
			service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
			startedServices.put(name, service);
		}
		service.onStartCommand(intent, 0, ++startId);
	}

	private final android.content.ServiceConnection keepStarted = new android.content.ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, android.os.IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/** The instance of the service that Robolectric's real-service binding holds, or null. */
	private static Service boundService(ComponentName component) throws Exception {
		Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		Field boundField = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
		boundField.setAccessible(true);
		Object bound = boundField.get(shadow);
		Field recordsField = bound.getClass().getDeclaredField("records");
		recordsField.setAccessible(true);
		Object record = ((Map<?, ?>) recordsField.get(bound)).get(component);
		if (record == null)
			return null;
		Field serviceField = record.getClass().getDeclaredField("service");
		serviceField.setAccessible(true);
		return (Service) serviceField.get(record);
	}

	/** The screen as text: each shown view with its id, class and text, indented by depth. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		describe(activity.getWindow().getDecorView(), 1, out);
		return out.toString();
	}

	/** One view (a list row, a dialog's content) as text, in the form of describe(activity). */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, 0, out);
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException noName) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
