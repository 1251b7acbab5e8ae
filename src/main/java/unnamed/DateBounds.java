package unnamed;

import java.util.Calendar;

/**
 * Holds an optional timestamp. Loading the class also runs the month computation below once.
 */
public final class DateBounds {
    public static final int ZERO;
    public Long timestamp;

    static {
        ZERO = 0;
        // Computes the start of the earliest and latest supported months; the results are not kept.
        MonthInfo first = MonthInfo.create(1900, 0);
        // Each month start is loaded into a UTC calendar before its day copy is taken.
        Calendar calendar = UtcCalendars.utcCalendar(null);
        calendar.setTimeInMillis(first.timeInMillis);
        UtcCalendars.dayCopy(calendar).getTimeInMillis();
        MonthInfo last = MonthInfo.create(2100, 11);
        Calendar calendar2 = UtcCalendars.utcCalendar(null);
        calendar2.setTimeInMillis(last.timeInMillis);
        UtcCalendars.dayCopy(calendar2).getTimeInMillis();
    }
}
