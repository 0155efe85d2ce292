/*
 * Gives each weekday its position counted from the current locale's first day of the week, for use
 * as a sort key.
 */
package unnamed;

import java.time.DayOfWeek;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.function.ToIntFunction;

/**
 * Sort key of a day of the week. Kind 4: the day's place in the week of the current locale, so
 * lists start on the locale's first day (Sunday in the US, Monday in most of Europe).
 */
public final class DayOrderFunction implements ToIntFunction<DayOfWeek> {
    public final byte kind;

    public DayOrderFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public int applyAsInt(DayOfWeek day) {
        // The locale is read on every call, so a change of default locale applies without a new
        // instance.
        DayOfWeek first = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        // The +7 keeps the result non-negative. With a Monday start (1), Sunday (7) gives
        // (7-1+7)%7 = 6 and sorts last. With a Sunday start (7), Monday (1) gives (1-7+7)%7 = 1.
        return (day.getValue() - first.getValue() + 7) % 7;
    }
}
