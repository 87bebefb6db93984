/*
 * Receives proximity readings that ProximitySensor forwards on each sensor change.
 */
package com.zenvitor.android.help_classes;

public interface ProximityListener {
    void onProximityChanged(float accuracy, float range, float value);
}
