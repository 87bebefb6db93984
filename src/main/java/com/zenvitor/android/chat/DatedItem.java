package com.zenvitor.android.chat;

import java.util.Date;

/**
 * BaseItem leaves reset abstract, so each concrete subclass defines it.
 */
public interface DatedItem {
	Date getDate();
	int getIndex();
	void reset();
}
