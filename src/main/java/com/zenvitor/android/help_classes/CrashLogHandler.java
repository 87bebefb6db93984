/*
 * Records crashes: once installed as the default uncaught-exception handler, it formats a
 * timestamp, the app version, the thread and the full cause chain into text when external storage
 * is mounted. It then appends that text to the error log file and passes it to AppLog. Finally it
 * hands the exception to the handler that was the default before install. Version data is read
 * once, when the handler is constructed.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
	/**
	 * These defaults remain if the package lookup throws NameNotFoundException.
	 */
	private String versionName = "0";
	private int versionCode = 0;

	private CrashLogHandler(Context context, boolean handleDefaultExceptions) {
		PackageManager mPackMan = context.getPackageManager();
		try {
			PackageInfo info = mPackMan.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch(PackageManager.NameNotFoundException e) {}

		// we do want other exception handlers if they are installed
		if(handleDefaultExceptions) {
			// install evaluates create before it calls setDefaultUncaughtExceptionHandler, so this
			// still captures the previous handler and not this one.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		} else {
			defaultHandler = null;
		}

	}

	public static void install(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler.create(context));
	}

	@SuppressWarnings("resource")
	public static void writeToLogFile(String logLine) {
		// Appends the text to the error log, creating the parent directory first if it is missing.
		// If the directory can't be made or the write fails, the text is dropped and no error is
		// reported.
		File errorLogFile = new File(StoragePaths.getErrorLogPath());
		File logDir = errorLogFile.getParentFile();
		boolean isDirReady = logDir.isDirectory() || logDir.mkdirs();
		if (isDirReady) {
			FileWriter fw = null;
			try {
				fw = new FileWriter(errorLogFile, true);
				fw.write(logLine);
			} catch (IOException ignored) {
			} finally {
				if (fw != null)
					try {
						fw.close();
					} catch (IOException ignoredToo) {
					}
			}
		}
	}

	/**
	 * Recurses through getCause, so each throwable in the chain gets its own header and frame
	 * list, outermost first; a null cause ends the recursion.
	 */
	private void appendTrace(Throwable t, StringBuilder builder) {
		if(t != null) {
			StackTraceElement[] stackTraceElements = t.getStackTrace();

			builder.append("Exception: ").append(t.getClass().getName()).append("\n")
					.append("Message: ").append(t.getMessage()).append("\n")
					.append("Stacktrace:").append("\n");

			for(StackTraceElement elm : stackTraceElements) {
				// StackTraceElement.toString already ends in "(File.java:N)", so each frame line
				// reads like "at pkg.Cls.m(Cls.java:42)(line: 42)".
				builder.append("at ").append(elm.toString()).append(String.format("(line: %s)", String.valueOf(elm.getLineNumber()))).append("\n");
			}

			appendTrace(t.getCause(), builder);
		}
	}

	static CrashLogHandler create(Context context) {
		return new CrashLogHandler(context, true);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String state = Environment.getExternalStorageState();
		Date curDate = new Date(System.currentTimeMillis());

		if(Environment.MEDIA_MOUNTED.equals(state)) {
			StringBuilder builder = new StringBuilder();

			builder.append("\n\n\n")
					.append(dateFormat.format(curDate)).append("\n")
					.append(String.format("Version: %s (%d)\n", versionName, versionCode))
					.append(t.toString()).append("\n");

			appendTrace(e, builder);
			String textLog = builder.toString();
			CrashLogHandler.writeToLogFile(textLog);
			AppLog.log(textLog, e);
		}

		// Runs whether or not storage was mounted, so the earlier handler always sees the crash.
		if(defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
