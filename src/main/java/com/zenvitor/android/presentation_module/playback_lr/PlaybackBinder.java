/*
 * A Binder that carries a ServiceFrameBuilder, so whoever holds the binder can reach the builder.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.os.Binder;

public class PlaybackBinder extends Binder
{

	public PlaybackBinder(ServiceFrameBuilder m)
	{
		super();
		builder = m;
	}

	final ServiceFrameBuilder builder;
}
