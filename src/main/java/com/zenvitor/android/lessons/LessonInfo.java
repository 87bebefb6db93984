/*
 * Contract for lesson metadata (title, subtitle, author, language and format) that also collects
 * vocab entries and can be cleared.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.model.TextDetail;

public interface LessonInfo
{
	public String getTitle();
	public void setTitle(String title);
	public void addVocab(Vocab vocab);
	public String getSubtitle();
	public String getAuthor();
	public String getLanguage();
	public TextDetail getFormat();
	public void clear();
}
