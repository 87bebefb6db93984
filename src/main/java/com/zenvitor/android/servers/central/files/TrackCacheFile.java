/*
 * Named cache file kept in the flags directory; the base class URL-decodes its name.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

public class TrackCacheFile extends NamedCacheFile {

    public TrackCacheFile(String name) {
        super(name, Authorizer.getFlagsDir());
    }
}
