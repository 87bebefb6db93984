package com.zenvitor.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.help_classes.config.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

/**
 * Runs the program as its host does, under Robolectric: the manifest's launcher activity is started,
 * every activity that the app starts is created and shown in turn, and the main looper and the app's
 * background work run until the screen settles. The replacement server answers the app's hosts through
 * the JVM's proxy setting, with the app's "secureConnection" preference off.
 */
public class ProgramRun {

	private ActivityController<? extends Activity> current;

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

	/** Starts the activity that the manifest names as the launcher, as a launcher does. */
	public ProgramRun launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		show(main);
		return this;
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> previous = current;
		if (previous != null) {
			previous.pause();
		}
		current = Robolectric.buildActivity(type, intent).setup();
		if (previous != null) {
			previous.stop();
			if (previous.get().isFinishing()) {
				previous.destroy();
			}
		}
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

	/** The screen as text: each shown view with its id, class and text, indented by depth. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		describe(activity.getWindow().getDecorView(), 1, out);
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
