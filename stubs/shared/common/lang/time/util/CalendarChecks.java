// Stand-in for the renamed date helper shared.common.lang.time.util.CalendarChecks that the code calls:
// only the member it calls (help_classes/DateUtils), handing on to org.apache.commons.lang3.time.DateUtils.
package shared.common.lang.time.util;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

public class CalendarChecks {

    /** True when both dates fall on the same calendar day. */
    public static boolean isSameDay(Date date1, Date date2) {
        return DateUtils.isSameDay(date1, date2);
    }
}
