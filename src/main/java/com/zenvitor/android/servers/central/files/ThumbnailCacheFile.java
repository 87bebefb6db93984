/*
 * Named cache file kept in the temp directory; the base class URL-decodes its name.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

public class ThumbnailCacheFile extends NamedCacheFile {

    public ThumbnailCacheFile(String name) {
        super(name, Authorizer.getTempDir());
    }
}
