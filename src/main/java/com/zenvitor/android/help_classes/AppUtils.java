/*
 * Holds one application Context in a static field and offers shortcuts that read from it: system
 * services, string resources, toasts, and the same object cast to ProgramController.
 * getSystemService and getStringById call methods on the stored context, so setContext has to run
 * before them. getBuildTypeName needs no context.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;
import android.widget.Toast;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.ServerEnvironment;

public class AppUtils {

	private static Context appContext;

	public static Context getContext() {
		return appContext;
	}

	/**
	 * The cast is unchecked, so a wrong target type only fails where the caller uses the result.
	 */
	public static <T> T getSystemService(String serviceName) {
		return (T) getContext().getSystemService(serviceName);
	}

	public static String getStringById(int id) {
		return getContext().getString(id);
	}

	/**
	 * Returns an empty string for any constant other than the three listed.
	 */
	public static String getBuildTypeName(ServerEnvironment serverEnvironment) {
		String buildTypeName = "";
		switch (serverEnvironment) {
		case PRODUCTION:
			buildTypeName = "Production";
			break;
		case BETA:
			buildTypeName = "Beta";
			break;
		case LIVE:
			buildTypeName = "Live";
			break;
		default:
			break;
		}
		return buildTypeName;
	}

	/**
	 * Only the first non-null context is kept, and later calls change nothing.
	 */
	public static void setContext(Context context) {
		if (AppUtils.appContext == null) {
			AppUtils.appContext = context;
		}
	}

	public static void showToast(String text, int duration) {
		Toast.makeText(getContext(), text, duration).show();
	}

	public static ProgramController getProgramController() {
		// Returns null before setContext, and throws ClassCastException if the stored context is
		// not a ProgramController.
		return (ProgramController) AppUtils.appContext;
	}

}
