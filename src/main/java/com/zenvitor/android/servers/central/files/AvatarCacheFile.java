/*
 * Named cache file kept in the avatars directory; the base class URL-decodes its name.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

public class AvatarCacheFile extends NamedCacheFile {

    public AvatarCacheFile(String name) {
        super(name, Authorizer.getAvatarsDir());
    }

}
