/*
 * Contract for a vocabulary entry with local id, server id, status, meaning, sort key, audio tag,
 * data, flags and rank, plus isLocalOnly, which VocabEntry bases on a server id of -1.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.database.Identifiable;

public interface Vocab extends Identifiable
{
	public int getId();
	public void setId(int id);
	public int getServerId();
	public int getStatus();
	public void setStatus(int status);
	public String getMeaning();
	public int getSortKey();
	public String getAudioTag();
	public String getData();
	public int getFlags();
	public int getRank();
	public boolean isLocalOnly();
}
