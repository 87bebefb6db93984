package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

/**
 * Named cache file stored in Authorizer.getAudioDir().
 */
public class SongCacheFile extends NamedCacheFile {

    public SongCacheFile(String name) {
        super(name, Authorizer.getAudioDir());
    }
}
