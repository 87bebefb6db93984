/*
 * Checked exception that Authorizer throws when no login is stored, or when its account state or
 * settings cannot be loaded.
 */
package com.zenvitor.android.authorize;

public class LoginRequiredException extends Exception {
}
