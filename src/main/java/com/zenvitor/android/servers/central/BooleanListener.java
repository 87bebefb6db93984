/*
 * Callback interface that receives a single boolean value when it changes.
 */
package com.zenvitor.android.servers.central;

public interface BooleanListener {
    void onChanged(boolean val);
}
