/*
 * Named cache file kept in the chat media directory; the base class URL-decodes its name.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.authorize.Authorizer;

public class ImageCacheFile extends NamedCacheFile {

    public ImageCacheFile(String name) {
        super(name, Authorizer.getChatMediaDir());
    }
}
