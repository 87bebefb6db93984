/*
 * A typed payload that can load, report its revision and support, and supply its file.
 */
package com.zenvitor.android.payload;

import java.io.File;

public interface PayloadSource extends Loadable {
	boolean load(boolean ignoreGlobalSwitch);
	int getRevision();
	boolean isSupported();
	File getFile();
	boolean needsDownload();
}
