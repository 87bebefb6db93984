/*
 * Callback contract that ConnectPanel calls when its connect button is clicked.
 */
package com.zenvitor.android.controllers;

public interface ConnectListener {
    void onConnectClicked();
}
