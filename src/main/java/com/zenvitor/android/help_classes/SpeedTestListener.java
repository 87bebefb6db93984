/*
 * Receives the per-test results, or null when the run was cancelled.
 */
package com.zenvitor.android.help_classes;

import java.util.Map;

public interface SpeedTestListener {
    void onResultsReady(Map<TestType, SpeedTestResult> resultMap);
}
