/*
 * Holds a shared static default number, initially -100.
 */
package com.zenvitor.android.model;

public class Constants {
    public static int defaultValue = -100;
}
