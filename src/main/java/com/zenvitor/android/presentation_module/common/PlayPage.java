package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.model.ExerciseType;

import java.util.ArrayList;

/**
 * Базовый класс для всех PlayPage, для создания нового вида, необходимо наследовать этот класс
 */
public abstract class PlayPage {

	private boolean selected; 
	private String title = "";	//Title отображаемой таблицы
	private int level;		//Level экзерциса
	private int startIndex;	// Индекс начала таблицы
	private int endIndex;	// Индекс конца таблицы
	/**
	 * Stored by setCount but not read by any method in this class.
	 */
	private int count;
	
	
	/**
	 * Реализовать метод, возвращающий ExerciseType страницы
	 */
	public abstract ExerciseType getSourceInfo();
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	/**
	 * Passing null throws, since the value is unboxed into an int.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public int getEndIndex() {
		return endIndex;
	}
	
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public Boolean isSelected() {
		return selected;
	}
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * Does nothing by default, so subclasses override it only when they keep state.
	 */
	public void reset()
	{
		
	}
	
	/**
	 * Метод предоставляет список отображаемых субтитров, по умолчанию пустой
	 */
	public ArrayList<String> getSubtitles() {
		return new ArrayList<String>();
	}
}
