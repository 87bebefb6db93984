/*
 * Callback that receives a list of database records once they are loaded.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.database.Record;

import java.util.List;

public interface ListCallback
{
	public void onItemsLoaded(List<Record> list);
}
