/*
 * Turns a step number into a new MigrationStep. Only UserDatabaseMigration.STEP (3) maps to a
 * step; any other number returns null, which MigrationTask skips.
 */
package com.zenvitor.android.migration;

public class MigrationStepFactory {

	public MigrationStep createStep(int step)
	{
		MigrationStep migration = null;
		switch(step)
		{
		case UserDatabaseMigration.STEP:
			migration = new UserDatabaseMigration();
			break;
		}

		return migration;
	}
}
