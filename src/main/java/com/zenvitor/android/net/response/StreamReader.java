/*
 * Callback that consumes an input stream along with a total read size.
 */
package com.zenvitor.android.net.response;

import java.io.IOException;
import java.io.InputStream;

public interface StreamReader {
    public void read(InputStream inputStream, int totalReadSize) throws IOException;
}
