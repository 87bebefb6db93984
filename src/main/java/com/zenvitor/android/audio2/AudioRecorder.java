/*
 * Wraps an Android AudioRecord that captures mono 16-bit microphone audio at 8000 Hz, with a
 * RecorderThread that reads into a shared buffer and hands each buffer to the listener.
 * initRecorder builds the AudioRecord and sets running, startRecording starts capture, and
 * startThread starts the reader, which loops while running is true. Clearing running ends the
 * reader, which then sets restartRequested and stopped. waitForRestart polls for that and rebuilds
 * both the recorder and the reader.
 */
package com.zenvitor.android.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zenvitor.android.help_classes.AppLog;

public class AudioRecorder
{	
	AudioRecord recorder;
	int bufferSize;
	/**
	 * Static, so every instance shares one array; each initRecorder replaces it, and the reader
	 * passes this same array to the listener on every read.
	 */
	static short[] buffer;
	Boolean restartRequested = false;
	/**
	 * Starts true, so the first waitForRestart only clears it and returns.
	 */
	Boolean stopped = true;
	AudioDataListener listener;
	private Thread thread;
	private Boolean pendingStop = false;
	Boolean running = false;
	int readCount;
	
	public AudioRecorder()
	{
	}
	
	public Boolean isStopped()
	{
		return stopped;
	}
	
	public void setListener(AudioDataListener l)
	{
		this.listener = l;
	}
	
	public void updateRecording(Boolean recording)
	{
		if(recording)
			startRecording();
		else
			stopRecording();
	}
		
	public void setPendingStop(Boolean pendingStop)
	{
		this.pendingStop = pendingStop;
	}
	
	/**
	 * Builds the AudioRecord only while not running. Any construction error is rethrown as a bare
	 * Exception. Returns false if the microphone could not be initialized, otherwise true.
	 */
	public boolean initRecorder() throws Exception
	{
		try
		{
			if (!running)
			{
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize( 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
				if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
				{
					recorder.release();
					recorder = null;
					return false;
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception();
		}

		 // getMinBufferSize reports a size in bytes, yet the short array gets that many elements,
		 // and read is asked for that many shorts.
		 bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		 buffer = new short[bufferSize];
		 running = true;
		 return true;
	}

	/**
	 * Blocks the caller, checking once a second, until the reader has set stopped.
	 */
	public void waitForRestart()
	{
		if (recorder == null)
			return;
		while(true)
		{
			if (stopped)
			{
				stopped = false;
				if (!restartRequested)
					break;
				restartRequested = false;
				recorder.stop();
				recorder.release();
				try
				{
					if (initRecorder())
					{
						startRecording();
						startThread();
					}
					// A microphone that could not be initialized ends the wait, as an error does.
					break;
				}
				catch (Exception e)
				{
					break;
				}
			}
			
			try 
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With no recorder, builds one and recurses once it exists; if the microphone did not
	 * initialize, recorder stays null and nothing starts.
	 */
	public void startRecording()
	{
		if (recorder == null)
		{
			try
			{
				initRecorder();
			}
			catch (Exception e)
			{
				AppLog.log(e);
			}
			if (recorder != null)
				startRecording();
		}
		else
		{
			recorder.startRecording();
		}		
	}
	
	public void startThread()
	{
		// After stopListening, waitForRestart builds a new recorder and starts its reader.
		if (!running)
			return;
		thread = new RecorderThread(this);
		thread.start();
	}
	
	public void stopRecording()
	{
		if (recorder != null)
			try 
			{
				recorder.stop();
			} 
			catch (Exception e) {}
	}
	
	/**
	 * Clearing running also ends the reader loop after its current read.
	 */
	public void release()
	{
		if (recorder != null)
		{
			setPendingStop(true);
			updateRecording(false);
			recorder.release();
			recorder = null;
			running = false;
		}
	}
}
