/*
 * Callback interface that receives a single string value.
 */
package com.zenvitor.android.servers.central;

public interface StringListener {
    void onValue(String val);
}
