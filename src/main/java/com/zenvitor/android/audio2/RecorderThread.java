/*
 * Reader loop: while running, reads into the shared buffer and passes the whole buffer to the
 * listener.
 */
package com.zenvitor.android.audio2;

class RecorderThread extends Thread 
{
	final AudioRecorder owner;
	
	RecorderThread(AudioRecorder owener) 
	{
		this.owner = owener;
	}
	
	public void run() 
	{
		
		
		while(owner.running)
		{
			if(owner.recorder!=null)
				owner.readCount = owner.recorder.read(owner.buffer,0,owner.bufferSize);
			if(owner.listener != null)
				owner.listener.onAudioData(owner.buffer);
		}
		
		
		
		// Set before stopped, so waitForRestart, which tests stopped first, sees the restart
		// request.
		owner.restartRequested = true;
		owner.stopped = true;
	}
}
