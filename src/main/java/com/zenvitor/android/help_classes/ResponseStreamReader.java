/*
 * Download callback that reads the whole response body into the tester's streamedData, where
 * testUrl hashes it and the upload tests reuse it.
 */
package com.zenvitor.android.help_classes;

import java.io.IOException;
import java.io.InputStream;

import com.zenvitor.android.net.response.StreamReader;

class ResponseStreamReader implements StreamReader {
    final NetworkSpeedTester tester;

    ResponseStreamReader(NetworkSpeedTester tester) {
        this.tester = tester;
    }

    @Override
    public void read(InputStream contentStream, int contentLength) throws IOException {
        this.tester.streamedData = this.tester.readAll(contentStream);
    }
}
