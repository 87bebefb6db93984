/*
 * Reports whether an asynchronous request succeeded; PalRequests hands it to its request tasks.
 */
package com.zenvitor.android.help_classes;

public interface ResultCallback {

    abstract void onResult(boolean success);
}
