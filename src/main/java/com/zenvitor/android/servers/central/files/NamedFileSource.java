/*
 * File source that also exposes a name, which MediaFile takes as its name and PendingFileRequests
 * uses as its key.
 */
package com.zenvitor.android.servers.central.files;

public interface NamedFileSource extends FileSource {

    String getName();

}
