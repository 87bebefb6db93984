/*
 * Plain year, month and day value with JSON conversion and two display formats. The month is
 * stored zero-based, since both formatters add one before printing.
 */
package com.zenvitor.android.help_classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDate {

	private int year;
	private int month;
	private int day;
	
	public CalendarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Missing keys read as 0 through optInt. Text that is not a JSON object prints the stack trace
	 * and returns null.
	 */
	public static CalendarDate fromJson(String json) {
		try {
			JSONObject dob = new JSONObject(json);
			return new CalendarDate(dob.optInt("year"),
									dob.optInt("month"),
									dob.optInt("day"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String toJson(CalendarDate cd) {
		JSONObject o = new JSONObject();
		try {
			o.put("year", cd.getYear());
			o.put("month", cd.getMonth());
			o.put("day", cd.getDay());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	public int getYear() {
		return year;
	}
	public int getMonth() {
		return month;
	}
	public int getDay() {
		return day;
	}
	
	public String toDisplayString() {
		// Year first, with month and day zero-padded, so month 0 and day 7 print as "01 / 07"
		// after the year.
		return String.format("%d / %02d / %02d", getYear(), getMonth() + 1, getDay());
	}

    @Override
    public String toString() {
        // Day first with a two-digit year: year % 100 keeps the last two digits, so a year ending
        // in 05 prints as "05".
        return String.format("%02d / %02d / %02d", getDay(), getMonth() + 1, getYear() % 100);
    }
}
