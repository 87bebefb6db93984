/*
 * Writes log4j output to a file and also reports errors to analytics. init must run before any
 * logging call, because every log path goes through the static logger, and that logger stays null
 * until init sets it. log(Throwable) and logMessage(String) pass through to the two-argument
 * forms.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.analytics.AnalyticsTracker;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AppLog {

	public static void init(String logFilePath) {
        LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(logFilePath);
        logConfigurator.setRootLevel(Level.DEBUG);
		// The root logger stays at DEBUG, while log4j's own org.apache loggers only report ERROR
		// and above.
		logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.configure();
		logger = Logger.getLogger("SA");
	}

	public static void log(String msg, Throwable th) {
		// Each logged error goes both to the file log and to AnalyticsTracker.
		logger.error(msg, th);
        AnalyticsTracker.logException(msg, th);
	}
	public static void logMessage(String msg, boolean add){
		logger.info(msg);
	}
	public static void log(Throwable th) {
		log("", th);
	}
	public static void logMessage(String msg) {
		logMessage(msg, false);
	}
	private static Logger logger;

}
