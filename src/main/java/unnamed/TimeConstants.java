/*
 * Holds the length of one day in milliseconds, which is 86,400,000.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/** @noinspection unused*/
public abstract class TimeConstants {
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1L);
}
