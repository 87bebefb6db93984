/*
 * Thread whose run deletes the entries directly inside the directory at the given path.
 */
package com.zenvitor.android.help_classes;

final class DirectoryDeleter extends Thread {
	final String path;

    DirectoryDeleter(String path) {
        this.path = path;
    }

    @Override 
    public void run() {
    	super.run();
    	FileUtils.deleteContents(this.path);
    }
}
