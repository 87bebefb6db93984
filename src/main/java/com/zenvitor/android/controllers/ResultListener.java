/*
 * Callback contract that receives one TextTarget result through onResult.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.TextTarget;

public interface ResultListener {
    public void onResult(TextTarget pResult);
}
