/*
 * Static helper that sets two calendar fields and reads the resulting time.
 */
package unnamed;

import android.icu.util.Calendar;

/** Small helpers for the usage screens' time windows. */
public final class CalendarHelper {
    private CalendarHelper() {
    }

    /**
     * Sets the two given fields (e.g. SECOND and MILLISECOND to 0) and returns the calendar's time
     * in milliseconds.
     */
    public static long timeWithFields(Calendar calendar, int field1, int value1, int field2, int value2) {
        // Mutates the caller's calendar; field2 is set after field1, and getTimeInMillis
        // recomputes the time from both.
        calendar.set(field1, value1);
        calendar.set(field2, value2);
        return calendar.getTimeInMillis();
    }
}
