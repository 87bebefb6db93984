package com.zenvitor.android.chat;

import java.util.Date;

/**
 * BaseItem leaves execute abstract, so each concrete subclass defines it.
 */
public interface DatedItem {
	Date getDate();
	int getIndex();
	void execute();
}
