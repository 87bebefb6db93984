/*
 * Default writer, used through one shared instance, that copies an input stream into a file.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.help_classes.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Default writer.
 */
public class StreamFileWriter implements MediaFileWriter {

    public static final StreamFileWriter INSTANCE = new StreamFileWriter();

    /**
     * Creates missing parent directories first. Returns false for a null stream or any exception;
     * the streams are closed whether or not the copy succeeds.
     */
    public static boolean copyStream(InputStream is, File file) {
        boolean result = false;
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if it fails, opening the output throws and the
        // method returns false.
        if (!parent.exists())
            parent.mkdirs();

        try {
            if (is != null) {
                try {
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        byte[] buffer = new byte[8 * 1024];
                        int length;
                        // Copies in 8 KB chunks until read returns -1; a zero return also ends the
                        // loop.
                        while ((length = is.read(buffer, 0, buffer.length)) > 0)
                            os.write(buffer, 0, length);
                    } finally {
                        os.close();
                    }
                    // Set only after the output has closed without error, so a failure while
                    // flushing on close still returns false.
                    result = true;
                } finally {
                    // The input is closed here even on success, so callers must not reuse the
                    // stream.
                    is.close();
                }
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return result;
    }

    @Override
    public boolean write(InputStream is, File file) {
        return copyStream(is, file);
    }

}
