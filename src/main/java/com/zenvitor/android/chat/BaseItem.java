/*
 * A dated list row whose date comes from a parent Item when one is set, or else from a string
 * parsed at construction; getIndex returns the index given to either constructor.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.Date;

public abstract class BaseItem implements DatedItem {

	public BaseItem(Item parent, int index) {
		_parent = parent;
		_index = index;
	}
	
	public BaseItem(String date, int index)  {
		try {
			_index = index;
			// Null or empty text, or text that fails to parse (the error is logged), leaves _date
			// null.
			_date = StringUtils.isEmpty(date) ? null : TimeUtils.parseDateTime(date);
		} catch (ParseException e) {
			AppLog.log(e);
		}
	}

	public Item getParent() {
		return _parent;
	}
	
	@Override
	public Date getDate() {
		return getParent() != null ? getParent().getDate() : _date;
	}
	
	@Override
	public int getIndex() {
		return _index;
	}
	
	private int _index;
	private Item _parent;
	private Date _date;
}
