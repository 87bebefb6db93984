/*
 * Installs the platform HttpResponseCache, flushing any installed cache first, and keeps the given
 * ProgramController in a static field.
 */
package com.zenvitor.android.servers;

import android.net.http.HttpResponseCache;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.help_classes.AppLog;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLContext;

public class HttpCacheInstaller {
	private static ProgramController context;
		
	public  static void flushCache()
	{
		// Flush cache
	    HttpResponseCache cache = HttpResponseCache.getInstalled();
	    if (cache != null) {
	        cache.flush();
	    }
	}
	
	public static void install(ProgramController ctx, File cacheDir)
	{
		context = ctx;
				
		flushCache();
		try 
		{
		    // Only the name of cacheDir is used, under the app cache directory: a cacheDir of
		    // /x/http gives <cacheDir>/http. The size limit is 10,485,760 bytes.
		    HttpResponseCache.install(new File(context.getCacheDir(), cacheDir.getName()), 10*1024*1024);
		} 
		catch (IOException e) 
		{
			// A failed install is only logged, so the app runs on without a response cache.
			AppLog.log("HTTP response cache installation failed:", e);
		}
	}
	
	public static SSLContext getSslContext()
	{
		return null;
	}
}
