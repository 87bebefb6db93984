/*
 * Singleton that registers itself with the Android proximity sensor while enabled and forwards
 * each reading to its listeners. setEnabled acts only when the requested state differs, using the
 * lazily fetched SensorManager, and records the new state only after registering or unregistering
 * succeeds. onSensorChanged stores the latest value and maximum range, then notifies listeners
 * from last added to first. addListener ignores duplicates, listeners are dropped only as null
 * entries, and the accuracy passed on is always 0.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ProximitySensor implements SensorEventListener {
    public static final ProximitySensor INSTANCE = new ProximitySensor();
    private SensorManager sensorManager;
    private float lastAccuracy;
    private float lastValue;
    private float maxRange;
    private boolean enabled;
    private List<ProximityListener> listeners;

    private ProximitySensor() {
        this.listeners = new ArrayList<ProximityListener>();
    }

    private void notifyListeners(float accuracy, float maxRange, float value) {
        // Walking from the end lets null entries be removed during the loop without skipping
        // entries still to be visited.
        for (int j = this.listeners.size() - 1; j >= 0; j--) {
            ProximityListener l = this.listeners.get(j);
            if (l == null) this.listeners.remove(l);
            else l.onProximityChanged(accuracy, maxRange, value);
        }
    }

    public SensorManager getSensorManager() {
        if (this.sensorManager == null) {
            try {
                // Fetched on first use. If this fails the manager stays null, setEnabled then
                // leaves enabled unchanged, and a later call retries.
                this.sensorManager = (SensorManager) AppUtils.getContext().getSystemService(
                        Context.SENSOR_SERVICE);
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
        return this.sensorManager;
    }

    public void addListener(ProximityListener listener) {
        if (this.listeners.contains(listener)) return;
        this.listeners.add(listener);
    }

    public void setEnabled(boolean turnOn) {
        if (this.enabled != turnOn) {
            SensorManager sensorManager = this.getSensorManager();
            try {
                if (sensorManager != null) {
                    if (turnOn)
                        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
                    else sensorManager.unregisterListener(this);
                    this.enabled = turnOn;
                }
            } catch (Exception e) {
                AppLog.log(e);
            }
        }
    }

    public float getValue() {
        return this.lastValue;
    }

    public float getMaxRange() {
        return this.maxRange;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event == null || event.sensor == null) return;

            // Accuracy is reset to 0 rather than taken from the event.
            this.lastAccuracy = 0f;
            this.maxRange = event.sensor.getMaximumRange();
            // For a proximity sensor values[0] is the distance reading; it is kept so getValue can
            // return it between events.
            this.lastValue = event.values[0];
            this.notifyListeners(0f, event.sensor.getMaximumRange(), event.values[0]);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

}
