/*
 * Contract for progress tallies; Counters implements it with public fields.
 */
package com.zenvitor.android.items;

public interface ProgressCounter 
{
	public int getTotal();
	public void setCursor(int cursor);
	public int getCorrect();
	public int getWrong();
	public int getSkipped();
}
