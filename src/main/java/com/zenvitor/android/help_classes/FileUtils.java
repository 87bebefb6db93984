/*
 * Removes the entries directly inside a directory; deleteInBackground passes the path to a
 * DirectoryDeleter and calls its run method.
 */
package com.zenvitor.android.help_classes;

import java.io.File;

public class FileUtils {

	public static void deleteInBackground(String path){
		DirectoryDeleter deleter = new DirectoryDeleter(path);
		deleter.run();
	}
	
	public static void deleteContents(String path) {
	    final File directory  = new File(path);
	    String[] files = directory.list();
	    if (files != null)
	    for (String file : files)
	    {
	    	new File(path, file).delete();
	    }
	}


}
