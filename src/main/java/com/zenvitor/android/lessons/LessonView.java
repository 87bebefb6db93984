/*
 * Read view of a lesson's fields plus setId, combined with a sink that accepts Vocab values;
 * Lesson implements it.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.model.ValueSink;

import java.util.List;

public interface LessonView extends ValueSink<Vocab>
{
	public int getId();
	public void setId(int id);
	public int getServerId();
	public String getReferenceName();
	public int getSortKey();
	public String getData();
	public int getFlags();
	public int getExtraFlags();
	public int getVersion();
	public List<Vocab> getVocabs();

}
