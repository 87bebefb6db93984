/*
 * Formats and parses dates for the messaging code. It uses two shared UTC formatters with
 * millisecond precision, plus a clock correction in seconds that is applied to server and local
 * times. Static methods work on this shared state directly. Instance methods go through the
 * singleton from getInstance, which the static initializer builds and resetInstance replaces.
 * These methods cache day-name, medium-date and long-date formatters per language code, and
 * formatting a local time mutates the instance's single Calendar.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimeUtils{
	/**
	 * SimpleDateFormat keeps mutable state, so the helpers that use this shared instance
	 * synchronize on the class while formatting or parsing.
	 */
	public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	public final static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
	private final Map<String, DateFormat> dayNameFormats = new HashMap<String, DateFormat>();
	private final Map<String, DateFormat> longDateFormats = new HashMap<String, DateFormat>();
	private final Map<String, DateFormat> mediumDateFormats = new HashMap<String, DateFormat>();
	private final Calendar calendar = Calendar.getInstance();
	private static volatile int timeOffsetSeconds = 0;
	/**
	 * This initializer runs before the static block, so the instance is created before the shared
	 * formatters get their time zone; the block then replaces it through resetInstance.
	 */
	private static TimeUtils instance = new TimeUtils();
    static {
	    // Pins both shared formatters to a zero-offset zone, so their output does not depend on
	    // the device time zone.
	    dateTimeFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
	    compactFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
	    resetInstance();
    }
    
	public static String formatTime(Calendar c, TimeZone tz) {
		// The device's 24-hour setting picks the pattern: HH:mm gives 14:05, otherwise h:mm
		// followed by AM or PM gives 2:05 PM.
		if (android.text.format.DateFormat.is24HourFormat(AppUtils.getContext())){
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			dateFormat.setTimeZone(tz);
			return dateFormat.format(c.getTime());
		}else{
			byte ampm;
		      int h = c.get(Calendar.HOUR_OF_DAY);
		      // HOUR_OF_DAY values 12 to 23 map to PM, and 0 to 11 map to AM.
		      if (h >= 12){
		        ampm = 2;
		      }else{
		        ampm = 1;
		      }
		      SimpleDateFormat fmt = new SimpleDateFormat("h:mm");
		      fmt.setTimeZone(tz);
		      return String.format("%s %s", fmt.format(c.getTime()), ampm == 2 ? "PM" : "AM");
		}
	}
    
    public static synchronized void resetInstance() {
        setInstance(new TimeUtils());
    }
    
	private static void setInstance(TimeUtils userInstance) {
		instance = userInstance;
	}
    
    public static TimeUtils getInstance(){
    	return instance;
    }
    
    /**
     * Synchronized on the class because the shared formatter holds state between calls;
     * parseDateTime takes the same lock.
     */
    public static synchronized String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }
    
	public static void setTimeOffset(int offset){
		// Offsets of more than one hour either way are logged but still stored.
		if (Math.abs(offset) > 3600)
			AppLog.logMessage(String.format("BAD OFFSET - %d", offset));
		timeOffsetSeconds = offset;
	}
	
	public static Date getServerTime(){
		// Example: with an offset of 5, the result is the device clock minus 5000 ms; the product
		// is computed in int arithmetic before the long subtraction.
		return new Date(System.currentTimeMillis() - timeOffsetSeconds * 1000);
	}
	
    public static synchronized String formatServerTime() {
        return formatDateTime(new Date());
    }

    /**
     * Reads text in the yyyy-MM-dd HH:mm:ss.SSS pattern as UTC; text that does not match throws
     * ParseException.
     */
    public static synchronized Date parseDateTime(String date) throws ParseException {
        return dateTimeFormat.parse(date);
    }
    
    public String formatLocalTime(Date date){
    	calendar.setTime(date);
    	// Shifts the instance's calendar by the offset in seconds, so +5 shows a time five seconds
    	// later, then renders it in the device time zone.
    	calendar.add(java.util.Calendar.SECOND, timeOffsetSeconds);
		return formatTime(calendar, TimeZone.getDefault());
	}

	public String formatDayName(Date date, String code) {
		 return getDayNameFormat(code).format(date);
	}
    
    /**
     * Creates an EEEE (full weekday name) formatter for the language code on first request and
     * reuses it afterwards; the medium and long date getters cache the same way.
     */
    public DateFormat getDayNameFormat(String code){
    	DateFormat result = dayNameFormats.get(code);
        if (result == null) {
            result = new SimpleDateFormat("EEEE", new Locale(code));
            dayNameFormats.put(code, result);
        }
        return result;
	}

	public String formatShortDate(Date date, String code) {
		return getMediumDateFormat(code).format(date);
	}    
    public DateFormat getMediumDateFormat(String code) {
        DateFormat result = mediumDateFormats.get(code);
        if (result == null) {
            result = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale(code));
            mediumDateFormats.put(code, result);
        }
        return result;
    }	

    public String formatLongDate(Date date, String code) {
    	return getLongDateFormat(code).format(date);
    }
	
    public DateFormat getLongDateFormat(String code) {
        DateFormat result = longDateFormats.get(code);
        if (result == null) {
            result = DateFormat.getDateInstance(DateFormat.LONG, new Locale(code));
            longDateFormats.put(code, result);
        }
        return result;
    }
    
    
}
