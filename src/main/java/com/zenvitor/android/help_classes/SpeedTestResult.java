/*
 * Holds one speed-test measurement: elapsed milliseconds and successes for a single run.
 * runAllTests later overwrites these with the average duration, the summed successes and the run
 * count for its TestType.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.model.TransferGoal;

public class SpeedTestResult {
    private int successCount;
    private long durationMillis;
    private int runCount;
    final NetworkSpeedTester owner;
    private TestType testType;
    private TransferGoal goal;
    private long payloadSize;

    /**
     * Duration, success count and run count stay zero until a test or the aggregation sets them.
     */
    public SpeedTestResult(NetworkSpeedTester networkSpeedTester, TestType testType, TransferGoal goal, long payloadSize) {
        this.owner = networkSpeedTester;
        this.testType = testType;
        this.goal = goal;
        this.payloadSize = payloadSize;
    }

    public int getRunCount() {
        return this.runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public void setDuration(long duration) {
        this.durationMillis = duration;
    }

    public int getSuccessCount() {
        return this.successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public long getDuration() {
        return this.durationMillis;
    }

    public TransferGoal getGoal() {
        return this.goal;
    }
}
