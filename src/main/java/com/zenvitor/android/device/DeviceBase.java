/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvitor.android.device;

public class DeviceBase {
}
