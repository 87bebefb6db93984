/*
 * Callback that receives the LessonInfo after a lesson changes.
 */
package com.zenvitor.android.lessons;

public interface LessonChangeListener
{
	public void onLessonChanged(LessonInfo dictionary);
}
