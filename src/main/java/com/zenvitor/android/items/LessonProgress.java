/*
 * Mutable record of one lesson's progress: id, title, subtitle, score, stars, attempts and rank,
 * each behind a plain getter and setter. Only the id is exposed through Identifiable. Every field
 * starts at the Java default, zero for numbers and null for strings, until its setter is called.
 */
package com.zenvitor.android.items;

import com.zenvitor.android.database.Identifiable;

public class LessonProgress implements Identifiable
{
	/***************************
	 * Public methods
	 ***************************/
	
	public int getScore()
	{
		return this.score;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	@Override
	public int getId()
	{
		return this.id;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public int getAttempts()
	{
		return this.attempts;
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public int getStars()
	{
		return this.stars;
	}
	
	public void setAttempts(int attempts)
	{
		this.attempts = attempts;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setStars(int stars)
	{
		this.stars = stars;
	}
	
	public String getSubtitle()
	{
		return this.subtitle;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	
	public int getRank()
	{
		return this.rank;
	}

	/***************************
	 * Private members
	 ***************************/
	
	private int id;
	private String title;
	private String subtitle;
	private int score;
	private int stars;
	private int attempts;
	private int rank;
}
