/*
 * ProfileRequestTask whose completion logs whether the pulse result was delivered and whether the
 * iteration succeeded. Unless the owner handles a pending interrupt, it then has the owner
 * schedule a long retry.
 */
package com.zenvitor.android.session;

import com.zenvitor.android.net.response.PlainResponse;

class PulseResultTask extends ProfileRequestTask{
	final ChatSessionManager owner;
	final boolean success;
	
	PulseResultTask(ChatSessionManager pOwner, boolean pSuccess){
		owner = pOwner;
		success = pSuccess;
	}

	protected void handleResult(PlainResponse pResult){
		// Runs the base class's post-execute handling first, since onPostExecute is overridden to
		// route here.
		super.onPostExecute(pResult);
		if (pResult == null || !pResult.isSuccess())
            owner.log("Cant send result on pulse");
        if(success)
            owner.log("--- Iteration complete ---");
        else
			owner.log("!!!!! Iteration error !!!!!");
		// A true return skips both handleMaintenance and the retry; otherwise handleMaintenance
		// still runs before scheduling.
		if(!owner.handlePendingInterrupt())
		{
			// Both cases schedule the same retry
            if (owner.handleMaintenance())
			    owner.scheduleLongRetry();
			else
				owner.scheduleLongRetry();
		}
	}

	@Override
	protected void onPostExecute(PlainResponse o) {
		handleResult(o);
	}
}
