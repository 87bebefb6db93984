package com.zenvitor.android.help_classes;

import com.zenvitor.android.analytics.AnalyticsTracker;

/**
 * Static logging front end. init must run before any log call, because the logger stays null until
 * then.
 */
public class AppLog {

	public static void init(String params) {
        a.a.a.a.a.b_2 params1 = new a.a.a.a.a.b_2();
        params1.a(params);
        params1.a(b.a.b.j.f);
		params1.a("org.apache", b.a.b.j.c);
        params1.a();
		logger = b.a.b.l.b("SA");
	}

	/**
	 * Errors are also sent to AnalyticsTracker, while plain messages go only to the logger.
	 */
	public static void log(String msg, Throwable th) {
		logger.a(msg, th);
        AnalyticsTracker.logException(msg, th);
	}
	public static void logMessage(String msg, boolean add){
		logger.a(msg);
	}
	public static void log(Throwable th) {
		log("", th);
	}
	public static void logMessage(String msg) {
		logMessage(msg, false);
	}
	private static b.a.b.l logger;

}
