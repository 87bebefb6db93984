/*
 * Drives a banner that tells how many new messages arrived since a date. show stores the item,
 * makes the banner visible and fills in its text. The close button hides it, and a tap on the
 * banner runs the stored item's execute and dismisses it. start refreshes the text while the
 * banner is still visible.
 */
package com.zenvitor.android.chat;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.device.LineSeparator;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.messages.TimeUtils;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChatAlertView
{
	private View alertView;
	private TextView alertText;
	private boolean visible;
	private Animation fadeIn;
	DatedItem pendingInfo;

	public ChatAlertView(Context context, View view)
	{
		this.alertText	 	= (TextView) view.findViewById(R.id.chatAlertText);
		this.alertView 		= view.findViewById(R.id.chatAlert);
		this.alertView.setVisibility(View.GONE);
		this.fadeIn = AnimationUtils.loadAnimation(context, R.anim.line_fade_in);
		view.findViewById(R.id.chatAlertClose).setOnClickListener(new AlertCloseListener(this));
		setClickListeners(new AlertDismissListener(this));
		
	}

	/**
	 * The same UTC day as now gives just the local time; otherwise a line break comes first,
	 * followed either by a yesterday label with the time or by the day name and short date.
	 */
	private String formatDate(Date date)
	{
		String msg = "";

		if (date == null)
			return msg;
		TimeUtils tu = TimeUtils.getInstance();
		final TimeZone utcZone = TimeZone.getTimeZone("UTC");
		Calendar calendar = Calendar.getInstance(utcZone);
		Calendar current = Calendar.getInstance(utcZone);
		current.setTime(date);
		if (DateUtils.isSameDay(calendar, current))
			msg = tu.formatLocalTime(date);
		else
		{
			// Yesterday is taken in the default zone, one day before now, and is then compared
			// with the UTC calendar of the message date.
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			if (DateUtils.isSameDay(calendar, current))
			{
				msg = String.format("%s %s, %s", LineSeparator.getLineSeparator(), AppUtils.getContext().getString(R.string.date_yesterday), tu.formatLocalTime(date));
			}
			else
			{
				String lang = LanguageManager.getLanguage();
				msg = String.format("%s%s, %s", LineSeparator.getLineSeparator(), tu.formatDayName(date, lang), tu.formatShortDate(date, lang));
			}
		}
		return msg;
	}

	void hideAlert(int animationDuration)
	{
		// Starts the fade animation with the given duration and hides the view at once; a banner
		// that is already hidden is left alone.
		if (this.visible )
		{
			fadeIn.setDuration(animationDuration);
			this.alertView.startAnimation(fadeIn);
			this.alertView.setVisibility(View.GONE);
		}
		this.visible = false;
	}

	private void setClickListeners(View.OnClickListener listener)
	{
		this.alertView.setOnClickListener(listener);
		this.alertText.setOnClickListener(listener);
	}

	public void dismiss()
	{
		hideAlert(500);
	}

	public void show(DatedItem dateLine)
	{
		if (dateLine == null)
			return;

		pendingInfo = dateLine;
		this.alertView.setVisibility(View.VISIBLE);

		if (dateLine.getDate() == null)
		{
			this.alertText.setText(AppUtils.getStringById(R.string.new_messages_above));
		}
		else
		{

			// The format receives the item's index and then the formatted date, so the string
			// resource must take them in that order.
			String msg = String.format(AppUtils.getStringById(R.string.new_message_since), dateLine.getIndex(), formatDate(dateLine.getDate()));
			this.alertText.setText(msg);
		}
		this.visible = true;
	}

	/**
	 * After new messages arrive, a shown alert is shown again so its count and date are current.
	 */
	public void start()
	{
		if (visible && pendingInfo != null)
			show(pendingInfo);
	}

	public boolean isVisible()
	{
		return visible;
	}
}
