/*
 * Listens to AudioRecorder buffers, averages the absolute sample values of each buffer, and calls
 * a SilenceListener once the timeout has passed since the window began and the level reaches the
 * threshold. startListening builds or reuses the recorder, starts capture and the reader, and
 * registers itself. stopListening ends the reader and clears the listener, so a later start goes
 * through waitForRestart.
 */
package com.zenvitor.android.audio2;

import com.zenvitor.android.help_classes.AppLog;

public class VoiceActivityDetector implements AudioDataListener
{
	
	private long silenceStart;
	private long silenceTimeout;
	private int currentLevel;
	private AudioRecorder recorder;
	private SilenceListener listener;
	
	private final int minThreshold = 500;
	private final int maxThreshold = 23000;
	
	//Current audio threshold
	private int threshold = minThreshold;
	
	public VoiceActivityDetector() 
	{
		
	}
	
	public void start()
	{
		recorder = new AudioRecorder();
		try 
		{
			recorder.initRecorder();
		} 
		catch (Exception e) 
		{
			recorder = null;
		}
	}
	
	/**
	 * Maps 0 to 1 linearly onto 0 to 23000 with a floor of 500: 0.5 gives 11500, while 0.01 gives
	 * 230 and so becomes 500; a value outside 0 to 1 throws.
	 */
	public void setSensitivity(float sensitivity)
	{
		if (sensitivity < 0f || sensitivity > 1)
			throw new java.lang.ArithmeticException(String.format("Allowed diapason 0-1. Value:%s", String.valueOf(sensitivity)));
		else if (sensitivity == 0f)
			threshold = minThreshold;
		else
		{
			float newVal = sensitivity*maxThreshold;
			threshold = newVal > minThreshold ? (int)newVal : minThreshold;
		}
	}
	
	public void setSilenceTimeout(long silenceTimeout)
	{
		this.silenceTimeout = silenceTimeout;
	}
	
	public void startListening(SilenceListener listener)
	{
		this.listener = listener;
		silenceStart = -1;
		if (recorder == null)
		{
			recorder = new AudioRecorder();
			try 
			{
				recorder.initRecorder();
			} 
			catch (Exception e) 
			{
				recorder = null;
			}
		}
		
			
			try{
				if(recorder!=null)
				{
					recorder.startRecording();
					recorder.startThread();
					recorder.setListener(this);
					// On the first call stopped is still true from construction, so waitForRestart
					// only clears it and returns.
					if(recorder.isStopped()){
						recorder.waitForRestart();
						recorder.setPendingStop(false);
					}
				}
			}
			catch(Exception e){
				AppLog.log(e);
			}
	}

	@Override
	public void onAudioData(short[] data) 
	{
		if(listener == null)
				return;
		if (silenceStart == -1)
			silenceStart =  System.currentTimeMillis();
		int lSum = 0;
		for (int i=0; i<data.length; i++)
			lSum += Math.abs(data[i]);
		// Checked before the division below, so an empty buffer never divides by zero and restarts
		// the window instead.
		if (data.length == 0)
		{
			silenceStart = -1;
			return;
		}
		currentLevel = lSum / data.length;
		if (data.length == 0)
		{
			silenceStart = -1;
			return;
		}
		// Example: threshold 500, timeout 2000; a buffer averaging 600 that arrives 2500 ms after
		// the window began fires onSilence and resets the window.
		if ( System.currentTimeMillis() - silenceStart > silenceTimeout && currentLevel >= threshold)
		{
			if (listener != null)
			{
				listener.onSilence();
				silenceStart = -1;
			}
		}
	}
	
	public void stopListening()
	{
		if(recorder != null)
		{
			recorder.updateRecording(false);
			recorder.setPendingStop(true);
			// Ends the reader thread, so the next startListening restarts through waitForRestart.
			recorder.running = false;
			listener = null;
		}
	}
	
	public void release()
	{
		if(recorder != null)
		{
			recorder.release();
		}
	}
}
