package com.zenvitor.android.help_classes.zodiac;

/**
 * A yearly span from a start month and day to an end month and day (months 1..12).
 */
public class DateRange {
    private final int startMonth;
    private final int startDay;
    private final int endMonth;
    private final int endDay;

    public DateRange(int startMonth, int startDay, int endMonth, int endDay) {
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getEndDay() {
        return endDay;
    }
}
