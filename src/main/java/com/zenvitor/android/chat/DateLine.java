/*
 * A list entry built from a ChatSession that separates chat messages by day. Its text is the today
 * label, or the day name with the short date. Its rank, sequence, kind, count, owner name and key
 * come from the session's levels, rank value, label and title.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.TimeUtils;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

public class DateLine extends AbstractEntry
{
	private final ChatSession message;
	private final Date messageDate;
	private final String dateKey;
	
	public DateLine(ChatSession message)
	{
		super(ItemType.DEFAULT, message.getDate());
		this.message = message;
		// Copies the date, so later changes to the session's Date object do not move this line.
		this.messageDate = new Date(message.getDate().getTime());
		this.dateKey = "date_" + message.getTitle();
	}
	
	private String formatDate()
	{
		final Date date = new Date();
		String dateString;
		// Compared with the current time in the default zone, so the label follows the device
		// calendar.
		if (DateUtils.isSameDay(this.messageDate, date))
			dateString = AppUtils.getContext().getString(R.string.date_today);
		else
		{
			TimeUtils tu = TimeUtils.getInstance();
			String lang = LanguageManager.getLanguage();			
			dateString = String.format("%s, %s", tu.formatDayName(this.messageDate, lang), tu.formatShortDate(this.messageDate, lang));
		}
		return dateString;
	}

	@Override
	public boolean isBefore(Item chatItem)
	{
			// Never reports ordering before another item.
			return false;
	}

	@Override
	public int getRank()
	{
		return message.getBaseLevel();
	}

	@Override
	public void copyFrom(Item view)
	{
	}

	/**
	 * MessageInfo reads this value as its limit.
	 */
	@Override
	public int getSequence()
	{
		return this.message.getBaseLevel();
	}

	@Override
	public String getOwnerName()
	{
		return message.getLabel();
	}

	@Override
	public boolean containsSequence(int flags)
	{
		return message.containsId(flags);
	}

	@Override
	public boolean equals(Object o)
	{
		// Two date lines are equal when their sessions share a base level; null or any other type
		// is unequal.
		return o == null || !(o instanceof DateLine) ? false : ((DateLine)o).message.getBaseLevel() == this.getRank();
	}

	@Override
	public String getDescription()
	{
		return formatDate();
	}

	@Override
	public int getKind()
	{
		return message.getRankValue();
	}

	@Override
	public ChatCellType getCellType()
	{
		return ChatCellType.LINE_DATE;
	}

	@Override
	public String getMessageKey() {
		return dateKey;
	}

	@Override
	public int getCount() {
		return message.getMaxLevel();
	}
}
