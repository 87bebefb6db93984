/*
 * Resolves and caches the app's cache path, files path and derived subdirectory paths through a
 * lazily created singleton with static accessors. Cache paths prefer the external cache directory
 * and fall back to internal storage. The files path uses external storage only when it is
 * writable. The store, presentation, temp, Fonts and Logs subdirectories are created on first
 * request, and their paths are kept for the life of the process. Each base lookup first refreshes
 * the external storage state, which sets the writable flag.
 */
package com.zenvitor.android.help_classes;

import android.os.Environment;
import android.util.Log;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

public class StoragePaths {
	private String cachePath;
	private String tempPath;
	private String presentationPath;
	private String errorLogPath;
	private String logcatPath;
	private String storePath;
	private String filesPath;
	private String fontsPath;

	/**
	 * The last external storage state string seen; null until the first refresh.
	 */
	private String storageState;
	private boolean writable;
	@SuppressWarnings("unused")
	private boolean readable;
	
	/**
	 * Creates a single directory level under the cache path. A failed mkdir is only logged, and
	 * the path is returned anyway.
	 */
	private String cacheSubdir(String subdir) {
		File dir = new File(getCachePath(), subdir);
		if (!dir.exists()) {
			if (!dir.mkdir())
				Log.e("Pathes", String.format("getPathInCache - %s", subdir));
		}

		return dir.getAbsolutePath();
	}
	
	/**
	 * Same as cacheSubdir, but under the files path.
	 */
	private String storageSubdir(String subdir) {
		refreshStorageState();
		File ltiStorePath = new File(getFilesPath(), subdir);
		if (!ltiStorePath.exists()) {
			if (!ltiStorePath.mkdir())
				Log.e("Pathes", String.format("getPathInStorage - %s", subdir));
		}

		return ltiStorePath.getAbsolutePath();
	}
	
	private static StoragePaths instance;
	
    private StoragePaths() {
    	// Get the external storage state to determine if the media is
        // readable and writeable
		refreshStorageState();
    }
    
    /**
     * Reflects the last refresh, not a fresh check.
     */
    public static boolean isWritable() { return getInstance().writable; }

	public static String getPresentationPath() { return getInstance().resolvePresentationPath(); }
    
    public static String getCachePath() {
		getInstance().refreshStorageState();
    	// Once set, cachePath is kept even if the storage state changes later.
    	if (getInstance().cachePath == null) {
	    	File externalAppDir;
	    		// getExternalCacheDir returns null when external storage is unavailable, which
	    		// leads to the internal fallback below.
	    		externalAppDir = AppUtils.getContext().getExternalCacheDir();
	    	
	    	if (externalAppDir != null) {
	            externalAppDir.mkdir();
	            getInstance().cachePath = externalAppDir.getAbsolutePath();
	    	}
			
	    	if (getInstance().cachePath == null) {
		    	externalAppDir = AppUtils.getContext().getCacheDir();
		    	
		    	if (externalAppDir != null) {
		    		externalAppDir.mkdir();
		            getInstance().cachePath = externalAppDir.getAbsolutePath();
		    	}
	    	}
    	}
    	
        return getInstance().cachePath;
    }
    
    public static String getStorePath() { return getInstance().resolveStorePath(); }
    public static String getFilesPath() {
		getInstance().refreshStorageState();
    	if (getInstance().filesPath == null) {
	    	// The writable flag was refreshed just above. Unmounted or read-only storage skips
	    	// straight to internal files.
	    	File externalAppDir = isWritable() ? AppUtils.getContext().getExternalFilesDir(null) : null;
	    	if (externalAppDir != null) {
                if (!externalAppDir.exists()) {
                    try {
                        externalAppDir.mkdir();
                        // An exception during mkdir leaves filesPath null, so the internal
                        // fallback runs.
                        getInstance().filesPath = externalAppDir.getAbsolutePath();
                    } catch (Exception e) {
                    }
                } else {
                    getInstance().filesPath = externalAppDir.getAbsolutePath();
                }
	    	}

			if (getInstance().filesPath == null) {
                 // The internal app files directory, used when external storage gave no path.
                 externalAppDir = AppUtils.getContext().getFilesDir();
                 try {
                     externalAppDir.mkdir();
                 } catch (Exception e) {
                 }
				 if (externalAppDir != null) {
					 getInstance().filesPath = externalAppDir.getAbsolutePath();
				 }
			}
    	}
    	
        return getInstance().filesPath;
    }

    public static String getErrorLogPath() { return getInstance().resolveErrorLogPath(); }

    public static String getLogcatPath() { return getInstance().resolveLogcatPath(); }

    public static String getTempPath() { return getInstance().resolveTempPath(); }

    public static String getFontsPath() { return getInstance().resolveFontsPath(); }

	private void refreshStorageState() {
    	String tempstorageState = Environment.getExternalStorageState();
    	
    	// The flags are recomputed only when the state string differs from the last one seen,
    	// compared ignoring case.
    	if (storageState == null || !storageState.equalsIgnoreCase(tempstorageState))
    	{
    		readable = false;
    		writable = false;
    	
	    	if(Environment.MEDIA_MOUNTED.equals(tempstorageState)) {
	    	    // We can read and write the media
	    		readable = true;
	    		writable = true;
	    	} else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(tempstorageState)) {
	    	    // We can only read the media
	    		readable = true;
	    		writable = false;
	    	} else {
	    	    // Something else is wrong. It may be one of many other states, but all we need to know is we are not available
	    		readable = false;
	    		writable = false;
	    	}
	    	
	    	storageState = tempstorageState;
    	}
	}

    /**
     * Created on first use; every static accessor goes through here.
     */
    private static StoragePaths getInstance() {
    	if (instance == null)
    		instance = new StoragePaths();
    	return instance;
    }
    
    /**
     * store and presentation live under the cache path; temp, Fonts and Logs live under the files
     * path.
     */
    private String resolveStorePath() {
    	if (storePath == null) {
    		storePath = cacheSubdir("store");
    	}

    	return storePath;
    }
    
    private String resolvePresentationPath() {
    	if (presentationPath == null) {
    		presentationPath = cacheSubdir("presentation");
    	}
    	
    	return presentationPath;
    }

    private String resolveTempPath() {
        if (tempPath == null) {
            tempPath = storageSubdir("temp");
        }

        return tempPath;
    }

    private String resolveFontsPath() {
        if (fontsPath == null) {
            fontsPath = storageSubdir("Fonts");
        }

        return fontsPath;
    }
    
    public String resolveErrorLogPath() {
    	if (errorLogPath == null) {
    		errorLogPath = storageSubdir("Logs");
    		// Example: a files path F gives F/Logs/errorLog.txt; logcat.txt shares the same Logs
    		// folder.
    		errorLogPath = FilenameUtils.concat(errorLogPath, "errorLog.txt");
    	}
    	
    	return errorLogPath;
    }
    
    public String resolveLogcatPath() {
    	if (logcatPath == null) {
    		logcatPath = FilenameUtils.concat(storageSubdir("Logs"), "logcat.txt");
    	}
    	
    	return logcatPath;
    }

}
