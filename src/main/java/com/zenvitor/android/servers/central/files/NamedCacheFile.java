/*
 * Base for cache files named by a URL-encoded string and placed in a fixed directory.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.help_classes.AppLog;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.net.URLDecoder;

public abstract class NamedCacheFile implements NamedFileSource {

    private String name;
    private File directory;

    public NamedCacheFile(String name, File directory) {
        try {
            // Example: my%20song.mp3 decodes to my song.mp3; if decoding throws, the raw name is
            // kept.
            this.name = URLDecoder.decode(name, "utf-8");
        } catch (Exception ex) {
            AppLog.log(ex);
            this.name = name;
        }
        this.directory = directory;
    }

    @Override
    public File getFile() {
        // Only the last path segment of the name is used, so a/b/c.png becomes c.png in the
        // directory.
        return new File(getDirectory(), FilenameUtils.getName(getName()));
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDirectory() {
        return directory;
    }

}
