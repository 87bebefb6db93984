/*
 * WordFrameView variant reporting the SYSTEM exercise type. After the inherited configuration
 * handling it calls onShow, so each configuration change re-runs the show step.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;

import com.zenvitor.android.model.ExerciseType;

public class SystemFrame extends WordFrameView
{
    public SystemFrame(Context context)
    {
        super(context);
    }

    @Override
    public void applyConfiguration(Configuration config)
    {
        super.applyConfiguration(config);
        onShow();
    }

	@Override
	public ExerciseType getFrameType()
	{
		return ExerciseType.SYSTEM;
	}
}
