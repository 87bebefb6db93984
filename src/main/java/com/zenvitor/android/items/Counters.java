/*
 * Mutable tally of total, cursor, correct, wrong and skipped values that implements
 * ProgressCounter through plain public fields.
 */
package com.zenvitor.android.items;

public class Counters implements ProgressCounter
{
	/***************************
	 * Public members
	 ***************************/
	
	public int total;
	public int cursor;
	public int correct;
	public int wrong;
	public int skipped;

	/***************************
	 * Public methods
	 ***************************/
	
	@Override
	public int getTotal()
	{
		return this.total;
	}
	
	@Override
	public void setCursor(int cursor)
	{
		// Cursor is the only value with a setter; callers write the other counts directly through
		// the public fields.
		this.cursor = cursor;
	}
	
	@Override
	public int getCorrect()
	{
		return this.correct;
	}
	
	@Override
	public int getWrong()
	{
		return this.wrong;
	}
	
	@Override
	public int getSkipped()
	{
		return this.skipped;
	}
}
