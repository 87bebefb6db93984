package com.zenvitor.android.presentation_module.playback_lr;

/**
 * Pairs a QuizOption page with its title. Both are set once in the constructor, and this class
 * only reads them afterward.
 */
public class PlaybackItem
{
	private QuizOption page;
	private String title;

	public PlaybackItem(QuizOption page, String title)
	{
        this.page = page;
		this.title = title;
	}

	public QuizOption getPage()
	{
		return page;
	}

	public String getTitle()
	{
		return title;
	}
}
