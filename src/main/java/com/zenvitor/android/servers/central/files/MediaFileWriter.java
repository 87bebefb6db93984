package com.zenvitor.android.servers.central.files;

import java.io.File;
import java.io.InputStream;

/**
 * Writes a stream to a file and returns true on success.
 */
public interface MediaFileWriter {

    boolean write(InputStream is, File file);

}
