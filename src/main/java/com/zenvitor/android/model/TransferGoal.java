/*
 * Two transfer goal constants, SPEED and LATENCY, with no values.
 */
package com.zenvitor.android.model;

public enum TransferGoal {
	SPEED,
	LATENCY
}
