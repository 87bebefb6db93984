/*
 * Maps a calendar date to a zodiac sign, and a sign to its display name and icon. signForDate
 * converts a Date to month and day and passes them to signForMonthDay, which scans a table of date
 * ranges. signName and signIconRes then turn the sign into a string resource read through the
 * application context, or into a drawable id.
 */
package com.zenvitor.android.help_classes.zodiac;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZodiacHelper {

    /**
     * A LinkedHashMap keeps insertion order, so lookups check signs in the order added here,
     * starting with ARIES, and the first match wins.
     */
    private static Map<ZodiacSign, DateRange> signRanges = new LinkedHashMap<>();
    static{
        signRanges.put(ZodiacSign.ARIES, new DateRange(3, 21, 4, 19));
        signRanges.put(ZodiacSign.TAURUS, new DateRange(4, 20, 5, 20));
        signRanges.put(ZodiacSign.GEMINI, new DateRange(5, 21, 6, 20));
        signRanges.put(ZodiacSign.CANCER, new DateRange(6, 21, 7, 22));
        signRanges.put(ZodiacSign.LEO, new DateRange(7, 23, 8, 22));
        signRanges.put(ZodiacSign.VIRGO, new DateRange(8, 23, 9, 22));
        signRanges.put(ZodiacSign.LIBRA, new DateRange(9, 23, 10, 22));
        signRanges.put(ZodiacSign.SCORPIO, new DateRange(10, 23, 11, 21));
        signRanges.put(ZodiacSign.SAGITTARIUS, new DateRange(11, 22, 12, 21));
        signRanges.put(ZodiacSign.CAPRICORN, new DateRange(12, 22, 1, 19));
        signRanges.put(ZodiacSign.AQUARIUS, new DateRange(1, 20, 2, 18));
        signRanges.put(ZodiacSign.PISCES, new DateRange(2, 19, 3, 20));
    }

    /**
     * Rejects months outside 1–12 and days outside 1–31 but does not check a day against its
     * month, so February 30 is accepted.
     */
    static public ZodiacSign signForMonthDay(int month, int day){
        if(month < 1 || month > 12 || day < 1 || day > 31)
            throw new IllegalArgumentException();

        // An entry matches when the month equals its start month and the day is on or after its
        // start day, or when the month equals its end month and the day is on or before its end
        // day. If no entry matches, the result is null.
        for(Map.Entry<ZodiacSign, DateRange> entry : signRanges.entrySet()){
            if(entry.getValue().getStartMonth() == month && day >= entry.getValue().getStartDay())
                return entry.getKey();
            if(entry.getValue().getEndMonth() == month && day <= entry.getValue().getEndDay())
                return entry.getKey();
        }
        return null;
    }

    static public ZodiacSign signForDate(Date date){
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH counts from zero, so a January date gives 0 and becomes 1 here; the
            // default time zone decides which day the date falls on.
            return signForMonthDay(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e){
            // Any exception, such as one from a null date, yields LEO instead of propagating.
            return ZodiacSign.LEO;
        }
    }

    static public String signName(ZodiacSign zodiacSign){
        // Every current constant has a case, so the empty-string default is reached only if the
        // enum gains a constant; a null sign throws before any case is tried.
        switch (zodiacSign){
            case AQUARIUS:
                return AppUtils.getContext().getString(R.string.aquarius);
            case CANCER:
                return AppUtils.getContext().getString(R.string.cancer);
            case CAPRICORN:
                return AppUtils.getContext().getString(R.string.capricorn);
            case SAGITTARIUS:
                return AppUtils.getContext().getString(R.string.sagittarius);
            case SCORPIO:
                return AppUtils.getContext().getString(R.string.scorpio);
            case PISCES:
                return AppUtils.getContext().getString(R.string.pisces);
            case LIBRA:
                return AppUtils.getContext().getString(R.string.libra);
            case VIRGO:
                return AppUtils.getContext().getString(R.string.virgo);
            case LEO:
                return AppUtils.getContext().getString(R.string.leo);
            case GEMINI:
                return AppUtils.getContext().getString(R.string.gemini);
            case TAURUS:
                return AppUtils.getContext().getString(R.string.taurus);
            case ARIES:
                return AppUtils.getContext().getString(R.string.aries);
            default:
                return "";
        }
    }

    static public int signIconRes(ZodiacSign zodiacSign){
        // Covers the same constants as signName, so -1 is returned only for a constant without a
        // case.
        switch (zodiacSign){
            case ARIES:
                return R.drawable.ic_zodiac_aries;
            case TAURUS:
                return R.drawable.ic_zodiac_taurus;
            case GEMINI:
                return R.drawable.ic_zodiac_gemini;
            case CANCER:
                return R.drawable.ic_zodiac_cancer;
            case LEO:
                return R.drawable.ic_zodiac_leo;
            case VIRGO:
                return R.drawable.ic_zodiac_virgo;
            case LIBRA:
                return R.drawable.ic_zodiac_libra;
            case SCORPIO:
                return R.drawable.ic_zodiac_scorpio;
            case SAGITTARIUS:
                return R.drawable.ic_zodiac_sagittarius;
            case CAPRICORN:
                return R.drawable.ic_zodiac_capricorn;
            case AQUARIUS:
                return R.drawable.ic_zodiac_aquarius;
            case PISCES:
                return R.drawable.ic_zodiac_pisces;
            default:
                return -1;
        }
    }
}
