/*
 * Check used by EmailInputController; null or empty from validate means valid.
 */
package com.zenvitor.android.controllers;

public interface InputValidator {
    public String validate(String s);

    public void setLocked(boolean isLocked);
}
