/*
 * Date helpers: whole years between two dates, clock-style durations, pattern-based formatting and
 * parsing that swallow errors, and two relative-time describers. timeAgo measures from the server
 * time given by TimeUtils and scales from years down to hours. describeElapsed compares two given
 * dates and scales from years down to minutes. Both take their wording from string resources
 * through AppUtils, so the application context must already be set.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.R;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * Uses the default time zone. Example: 2000-05-10 to 2010-05-09 gives 10 - 1 = 9, while
	 * 2010-05-10 gives 10.
	 */
	public static int yearsBetween(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		int yearDifference = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);

		// the last year is not complete until month and day of date1 are reached
		if (cal1.get(Calendar.MONTH) > cal2.get(Calendar.MONTH)
				|| (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
						&& cal1.get(Calendar.DAY_OF_MONTH) > cal2.get(Calendar.DAY_OF_MONTH))) {
			yearDifference--;
		}

		return yearDifference;
	}

	/**
	 * Hours appear only when nonzero and are not padded. Example: 3725000 ms is 1 h, 2 min, 5 s,
	 * giving "1:02:05", and 65000 ms gives "1:05".
	 */
	public static String formatDuration(long millis) {
		String durationFormat;

		int hoursInterval = (int) (millis / (60 * 60 * 1000));
		int minutesInterval = (int) ((millis % (60 * 60 * 1000)) / (60 * 1000));
		int secondsInterval = (int) ((millis % (60 * 1000)) / (1000));

		if (hoursInterval > 0)
			durationFormat = String.format("%s:%02d:%02d", hoursInterval, minutesInterval, secondsInterval);
		else
			durationFormat = String.format("%s:%02d", minutesInterval, secondsInterval);
		return durationFormat;
	}

	/**
	 * The Z is a quoted literal, so the date is written in the default time zone, not converted to
	 * UTC.
	 */
	public static String formatIso(Date date) {
		return formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'");
	}

	/**
	 * Any exception thrown while formatting yields an empty string. An invalid pattern throws from
	 * the constructor, outside the try.
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String result = "";
		try {
			result = sdf.format(date);
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Short time style for the default locale, shown in the given zone.
	 */
	public static String formatTime(Date date, TimeZone timeZone) {
		DateFormat sdf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		sdf.setTimeZone(timeZone);
		return sdf.format(date);
	}

	public static Date parseIso(String dateStr) {
		return parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss'Z'");
	}

	/**
	 * Returns null when the text does not match the pattern, and an invalid pattern throws from
	 * the constructor.
	 */
	public static Date parseDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date result = null;
		try {
			result = sdf.parse(dateStr);
		} catch (Exception ex) {
		}
		return result;
	}

	public static boolean is24HourFormat() {
		return android.text.format.DateFormat.is24HourFormat(AppUtils.getContext());
	}
	
	/**
	 * Years use 365-day units, so 400 days gives 1 year and the singular string.
	 */
	public static String timeAgo(Date date) {
		String result = "";
		Date dt = TimeUtils.getServerTime();
		long ltime = dt.getTime() - date.getTime();

		long years = ltime / (1000L * 60 * 60 * 24 * 365);
		if (years > 0) {
			String templ = AppUtils.getStringById(years > 1 ? R.string.years : R.string.year);
			result = String.format(templ, years);
		} else {
			long days = ltime / (1000L * 60 * 60 * 24);
			// From 14 days up, the result is whole weeks: 20 days gives 20 / 7 = 2.
			if (days >= 14) {
				long weeks = ltime / (1000L * 60 * 60 * 24 * 7);
				weeks = weeks < 2 ? 2 : weeks;
				result = String.format(AppUtils.getStringById(R.string.weeks), weeks);
			} else if (org.apache.commons.lang3.time.DateUtils.isSameDay(dt, date)){
				result = TimeUtils.getInstance().formatLocalTime(date);
			} else {
				// Otherwise the rounded hour count decides: under 24 shows hours, at least 1, and
				// anything else shows whole days, at least 1. Example: 23:00 yesterday to 01:00
				// today gives 2 hours. 23.6 hours rounds to 24, so days 0 becomes 1 day.
				long h = Math.round(ltime / (1000.0 * 60 * 60));
				if (h < 24) {
					h = h == 0 ? 1 : h;
					result = String
							.format(AppUtils.getStringById(h > 1 ? R.string.hours : R.string.hour), h);
				} else {
					days = days == 0 ? 1 : days;
					result = String.format(
							AppUtils.getStringById(days > 1 ? R.string.days : R.string.day), days);
				}				
			}
		}
		return result;
	}

	/**
	 * diff is date minus currentDate, so date must be the later one for a positive count, and a
	 * month is a twelfth of 365 days. Example: 40 days gives 0 years and months = 1, so the
	 * single-month string is used.
	 */
	public static String describeElapsed(Date date, Date currentDate) {
		String timeBetwen;
		long diff = date.getTime() - currentDate.getTime();
		long yearLong = (1000L * 60 * 60 * 24 * 365);
		long years = diff / yearLong;
		long months = (long) (diff / (yearLong / 12.0));
		long weeks = diff / (1000 * 60 * 60 * 24 * 7);
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = diff / (1000 * 60 * 60);
		long minutes = diff / (1000 * 60);
		if (years > 0) {
			if (years == 1)
				timeBetwen = String.format(AppUtils.getContext().getString(R.string.year_ago), 1);
			else
				timeBetwen = String.format(AppUtils.getContext().getString(R.string.years_ago), years);
		} else {
			if (months > 0) {
				if (months == 1)
					timeBetwen = String.format(AppUtils.getContext().getString(R.string.month_ago), 1);
				else
					timeBetwen = String.format(AppUtils.getContext().getString(R.string.months_ago), months);
			} else {
				if (weeks > 0) {
					if (weeks == 1)
						timeBetwen = String.format(AppUtils.getContext().getString(R.string.week_ago), 1);
					else
						timeBetwen = String.format(AppUtils.getContext().getString(R.string.weeks_ago), weeks);
				} else {
					if (days > 0) {
						if (days == 1)
							timeBetwen = String.format(AppUtils.getContext().getString(R.string.day_ago), 1);
						else
							timeBetwen = String.format(AppUtils.getContext().getString(R.string.days_ago), days);
					} else {
						if (hours > 0) {
							if (hours == 1) {
								timeBetwen = String.format(AppUtils.getContext().getString(R.string.hour_ago), 1);
							} else
								timeBetwen = String.format(AppUtils.getContext().getString(R.string.hours_ago), hours);
						} else {
							// Under two minutes, including zero or negative gaps, the minute_ago
							// string is formatted with 2.
							if (minutes >= 2)
								timeBetwen = String.format(AppUtils.getContext().getString(R.string.minutes_ago), minutes);
							else
								timeBetwen = String.format(AppUtils.getContext().getString(R.string.minute_ago), 2);
						}
					}
				}
			}
		}
		return timeBetwen;
	}

	/**
	 * Short time style in the default locale, shown in UTC.
	 */
	public static String formatUtc(Date date) {
		return formatTime(date, TimeZone.getTimeZone("UTC"));
	}

}
