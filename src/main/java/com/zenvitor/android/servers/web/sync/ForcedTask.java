/*
 * Runnable base that fixes one force flag at construction, readable through isForce.
 */
package com.zenvitor.android.servers.web.sync;

abstract class ForcedTask implements Runnable
{
	private final boolean force;

	public ForcedTask(boolean force)
	{
		this.force = force;
	}
	
	public boolean isForce()
	{
		return this.force;
	}
}
