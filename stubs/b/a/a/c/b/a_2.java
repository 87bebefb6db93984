// Stand-in for the obfuscated date helper (commons-lang3 time.DateUtils) that the code calls as
// b.a.a.c.b.a_2: only the members it calls, each handing on to org.apache.commons.lang3.time.DateUtils.
package b.a.a.c.b;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class a_2 {

    /** True when both dates fall on the same calendar day (DateLine, TimeListener). */
    public static boolean a(Date date1, Date date2) {
        return DateUtils.isSameDay(date1, date2);
    }

    /** True when both calendars stand on the same day (ChatAlertView). */
    public static boolean a(Calendar cal1, Calendar cal2) {
        return DateUtils.isSameDay(cal1, cal2);
    }
}
