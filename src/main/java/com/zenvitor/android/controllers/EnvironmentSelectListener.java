/*
 * Receives the environment once a connection attempt has resolved it.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.AuthorizeStatus;

public interface EnvironmentSelectListener {
    public void onEnvironmentSelected(AuthorizeStatus status);
}
