/*
 * Resolves a chat image to its local copy when one exists, otherwise to the plain cached name, and
 * repeats this check on every call instead of caching the choice.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

/**
 * Prefers a local "_local.jpg" copy of the image when one exists.
 */
public class LocalImageFile extends NamedCacheFile {

    private Boolean localExists = null;

    public LocalImageFile(String name) {
        super(name, Authorizer.getChatMediaDir());
    }

    @Override
    public File getFile() {
        String name = getName();
        String prefix = FilenameUtils.getBaseName(name);

        // Example: the name a/photo.png checks photo_local.jpg first and falls back to photo.png
        // in the same directory; localExists records the outcome of the last check.
        File result = new File(getDirectory(), prefix + "_local.jpg");
        if (!result.exists()) {
            localExists = false;
            result = new File(getDirectory(), FilenameUtils.getName(name));
        } else {
            localExists = true;
        }

        return result;
    }

}
