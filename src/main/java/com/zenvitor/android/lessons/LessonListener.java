/*
 * Callback that receives the LessonInfo once a lesson has loaded.
 */
package com.zenvitor.android.lessons;

public interface LessonListener 
{
	public void onLessonLoaded(LessonInfo dictionary);
}
