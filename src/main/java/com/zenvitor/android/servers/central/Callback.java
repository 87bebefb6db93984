/*
 * No-op base listener; subclasses override only the events they need, and EMPTY ignores all.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.central.files.MediaFile;

public abstract class Callback {
    public static final Callback EMPTY = new EmptyCallback();
    public void onEvent(MediaFile mediaFile){}
    public void onFlag(boolean flag){}
}
