package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.util.Pair;

import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.PlayerState;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.presentation_module.common.PresentationTextView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Split mode plays the remaining part, then each split segment, then the remaining part again; a
 * timer stops each entry after its length.
 */
public class WordSplitFrameView extends WordFrameView
{
	private int splitCount;
	private int remainingDuration;
	private boolean splitEnabled;
	private boolean splitMode;
	/**
	 * Entries are (start, length); index 0 and the last index are the remaining part. E.g.
	 * segments (0,400),(400,900),(900,1500),(1500,2000) with splitCount 2 give
	 * (900,1100),(0,400),(400,500),(900,1100).
	 */
	ArrayList<Pair<Integer, Integer>> splitTimings;
	private final int pauseMs = 500;
	private boolean stopped;
	private Timer timer;
	
	public WordSplitFrameView(Context context)
	{
		super(context);
		primaryText.setTapSplitListener(new WordSplitTapListener(this));
		timer = new Timer();
	}

	final void playSplit(int index)
	{
		synchronized(this)
		{
			// pause sets stopped under this lock, so a timer callback that arrives afterwards
			// plays nothing.
			if (stopped)
			{
				return;
			}
			
			Pair<Integer, Integer> segmentpair = splitTimings.get(index);
			PlayerEngine player = mediaManager.createPlayer(path, false);
            player.seekPlayback(segmentpair.first.intValue());
            showSplit(index);
            player.startPlayback();
            // A cancelled Timer cannot schedule again, so each split gets a new one.
            if (timer != null)
            {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new SplitTimerTask(this, player, index), segmentpair.second.intValue());
		}
    }

    @Override
    public void onProgress(int progress)
    {
        if (splitMode)
		{
            // Split mode ignores progress and animates over the remaining duration.
            primaryText.startWordAnimation(remainingDuration);
        }
        else
		{
			super.onProgress(progress);
		}
    }

	@Override
	public void applyTextStyle(PresentationTextView tv)
	{
        // Reset before super so the style is applied with split mode off; splitCount is then read
        // from the styled text.
        splitEnabled = true;
        splitCount = 0;
        splitMode = false;
        remainingDuration = 0;
		super.applyTextStyle(tv);
		splitCount = primaryText.getSplitCount();
		splitEnabled = splitCount != 0;
	}

	@Override
	public void refreshDuration(int duration)
	{
        if (splitMode)
        {
            // The remaining part counts twice, plus each split, each with pauseMs added; for the
            // example above, (1100+500)*2 + (400+500) + (500+500) = 5100.
            int totalduration = (remainingDuration + pauseMs) * 2;
            ArrayList spans = ((WordSplitFrame)frame).getSegments();
            for (int i = 0; i < splitCount; i++)
            {
                Pair segment = (Pair)spans.get(i);
                totalduration += (((Integer)segment.second).intValue() - ((Integer)segment.first).intValue()) + pauseMs;
            }

            updatePosition(totalduration);
        }
		else
		{
			super.refreshDuration(duration);
		}
	}

	public void advanceSplit(int splitno)
	{
        int nextindex = splitno + 1;
        PlayerEngine player = mediaManager.createPlayer(path, false);
        // A tap plays the next entry only while the player is not already Started.
        if (player.getState() != PlayerState.Started)
        {
            Pair segment = splitTimings.get(nextindex);
            player.seekPlayback(((Integer)segment.first).intValue());
            showSplit(nextindex);
            player.startPlayback();
            if (timer != null)
            {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new StopPlayerTask(this, player), ((Integer)segment.second).intValue());
        }
	}

	@Override
    public void onShow()
	{
		synchronized(this)
		{
			// The timer is cancelled and the player stopped so that onHide restarts the sequence
			// from entry 0.
			if (timer != null)
			{
				timer.cancel();
			}
			
			PlayerEngine player = mediaManager.createPlayer(path, false);
			if (player != null)
			{
				player.pausePlayback();
			}
			
			onHide();
		}
	}

    public boolean showSplit(int index)
    {
        // Entry 0 and the last entry hold the remaining part, so text split indexes run one below
        // timing indexes.
        if (index == 0)
            primaryText.startWordAnimation(remainingDuration);
        else if (index > splitCount)
        {
            // Only the final entry, index splitCount + 1, enables touch, notifies the listener and
            // returns true.
            primaryText.startSentenceAnimation(remainingDuration);
            notifyListener(Integer.valueOf(remainingDuration));
            primaryText.enableTouch();
            return true;
        } else
        {
            Pair segmentpair = splitTimings.get(index);
            primaryText.startSegmentAnimation(((Integer)segmentpair.second).intValue(), index - 1);
        }
        return false;
    }

	@Override
	public void onHide()
	{
		synchronized(this)
		{
			primaryText.disableTouch();
			
			WordSplitFrame wordsplitframe = (WordSplitFrame)frame;
			// Needs more segments than splitCount, so that get(splitCount) below exists.
			splitMode = splitEnabled && wordsplitframe.hasSegments() && wordsplitframe.getSegments().size() > splitCount;

			if (splitMode)
			{
				// Runs first so remainingDuration is set before the timings are built.
				startPlayback();
				splitTimings = new ArrayList<Pair<Integer, Integer>>();
				for (int i = 0; i < splitCount; i++)
				{
					Pair<Integer, Integer> originaltiming = wordsplitframe.getSegments().get(i);
					Pair<Integer, Integer> timing = new Pair<Integer, Integer>(originaltiming.first, originaltiming.second - originaltiming.first);
					splitTimings.add(timing);
				}
				// The whole remaining part is played first and last
				Pair<Integer, Integer> originaltiming = wordsplitframe.getSegments().get(splitCount);
				Pair<Integer, Integer> timing = new Pair<Integer, Integer>(originaltiming.first, remainingDuration);
				splitTimings.add(0, timing);
				splitTimings.add(timing);
				// Cleared before playSplit(0), which returns at once while stopped is set.
				stopped = false;
				playSplit(0);
				if (path.isEmpty())
				{
					updatePosition(-1);
				}
			} else
			{
				super.onHide();
			}
		}
	}

	@Override
	public void pause()
	{
		super.pause();
		
		synchronized(this)
		{
			// The timer is assigned in the constructor, playSplit and advanceSplit, so stopped is set here.
			if (timer != null)
			{
				timer.cancel();
				stopped = true;
			}
		}
		
		primaryText.disableTouch();
	}

	@Override
	public ExerciseType getFrameType()
	{
		return ExerciseType.WORD_SPLIT;
	}

	public void startPlayback()
	{
		if (splitMode)
		{
			WordSplitFrame wordsplitframe = (WordSplitFrame)frame;
			ArrayList<Pair<Integer, Integer>> segments = wordsplitframe.getSegments();
			int remaining = 0;
			for (int j = splitCount; j < segments.size(); j++)
			{
				Pair<Integer, Integer> segment = segments.get(j);
				remaining += (segment.second - segment.first);
			}
			remainingDuration = remaining;

			// Built locally only; onHide() builds the timings used for playback
			ArrayList<Pair<Integer, Integer>> timings = new ArrayList<Pair<Integer, Integer>>();
			for (int i = 0; i < splitCount; i++)
			{
				Pair<Integer, Integer> originaltiming = wordsplitframe.getSegments().get(i);
				Pair<Integer, Integer> timing = new Pair<Integer, Integer>(originaltiming.first, originaltiming.second - originaltiming.first);
				timings.add(timing);
			}
			Pair<Integer, Integer> originaltiming = wordsplitframe.getSegments().get(splitCount);
			Pair<Integer, Integer> timing = new Pair<Integer, Integer>(originaltiming.first, remainingDuration);
			timings.add(0, timing);
			timings.add(timing);
		} else
		{
			// Outside split mode this starts the word animation over the full media duration, if
			// it is positive.
			onProgress(getMediaPlayerDuration());
		}
	}

}
