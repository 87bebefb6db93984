/*
 * Runs the pending migrations on an AsyncTask background thread. It starts one past the
 * installation protocol stored in AppPreferences and goes up to step 3, records each step that
 * completes, then pads the run to getTimeout.
 */
package com.zenvitor.android.migration;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;

import java.util.concurrent.TimeUnit;

public abstract class MigrationTask extends AsyncTask<Void, Void, Boolean> {

	protected Boolean runMigration(Void... params)
	{
		try
		{
			long currentTime = System.nanoTime();
			MigrationStepFactory migrationStepFactory = new MigrationStepFactory();

			int installationProtocol = AppPreferences.instance.getInstallationProtocol();

			// A stored protocol of 0 tries steps 1, 2 and 3, of which the factory builds only 3; a
			// stored 3 skips the loop.
			for (int currentStep = installationProtocol + 1; currentStep <= 3; ++currentStep)
			{
				MigrationStep migrationStep = migrationStepFactory.createStep(currentStep);
				if (null != migrationStep)
				{
					migrationStep.run(null);
					// The step is saved only after run succeeds, so a failed step is tried again
					// on the next launch.
					AppPreferences.instance.setInstallationProtocol(migrationStep.getStep());
				}
			}

			long elapsedTime = TimeUnit.MILLISECONDS.convert(System.nanoTime() - currentTime, TimeUnit.NANOSECONDS);
			// If the steps took 1200 ms, the task sleeps 3800 ms, so the result arrives no sooner
			// than about 5 s after the start.
			long timeLeft = getTimeout() - elapsedTime;
			if (timeLeft > 0)
			{
				try
				{
					Thread.sleep(timeLeft);
				} catch (InterruptedException e)
				{
				}
			}
		} catch (MigrationException e)
		{
			AppLog.log(e);
			// Any failure, including one from the step itself, ends the run with false and skips
			// the padding sleep.
			return false;
		} catch (Exception e)
		{
			AppLog.log(e);
			return false;
		}

		return true;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return runMigration(params);
	}

	protected int getTimeout() {
		return 5 * 1000;
	}


}
