/*
 * Names the two external login providers, Facebook and Google.
 */
package com.zenvitor.android.ui.activities;

public enum LoginProvider {
    FACEBOOK, GOOGLE
}
