/*
 * Anything that can produce a file on demand; implementations may compute it lazily.
 */
package com.zenvitor.android.servers.central.files;

import java.io.File;

public interface FileSource {

    File getFile();

}
