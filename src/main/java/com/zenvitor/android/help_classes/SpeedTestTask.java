/*
 * Runs the whole speed test off the main thread and reports the result map, or null after
 * cancellation, to the listener on the UI thread.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import java.util.Map;

final class SpeedTestTask extends AsyncTask<Integer, Integer, Map<TestType, SpeedTestResult>> {
    final SpeedTestListener listener;

    SpeedTestTask(SpeedTestListener listener) {
        this.listener = listener;
    }

    @Override
    protected Map<TestType, SpeedTestResult> doInBackground(Integer... integers) {
        NetworkSpeedTester.running = true;
        return new NetworkSpeedTester().runAllTests();
    }

    @Override
    protected void onPostExecute(Map<TestType, SpeedTestResult> collectedResults) {
        super.onPostExecute(collectedResults);
        // Cleared before the listener is notified, so the listener already sees the test as
        // finished.
        NetworkSpeedTester.running = false;
        if (this.listener != null) {
            this.listener.onResultsReady(collectedResults);
        }
    }
}
