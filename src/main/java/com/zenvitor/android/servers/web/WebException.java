/*
 * Checked exception with no fields or constructors of its own.
 */
package com.zenvitor.android.servers.web;

public class WebException extends Exception {
}
