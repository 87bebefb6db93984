package com.zenvitor.android.migration;

/**
 * Contract for one numbered migration: getStep reports its number, and run performs it, signalling
 * failure with MigrationException.
 */
public interface MigrationStep {
	int getStep();
	void run(Object args) throws MigrationException;
}
