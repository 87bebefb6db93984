/*
 * Check used by PasswordInputController; null or empty from validate means valid.
 */
package com.zenvitor.android.controllers;

public interface PasswordValidator {

    public String validate(String s);

    public void setLocked(boolean isLocked);
}
