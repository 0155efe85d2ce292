/*
 * Turns a millisecond duration into a compact, locale-aware string such as "1h 2min", with unit
 * labels fixed once in the constructor. On API 28 and later the labels are ICU's narrow unit
 * display names for the locale; on earlier versions they are fixed English abbreviations. format
 * peels off whole units from the largest down to a caller-chosen unit and joins the non-zero parts
 * with spaces. Equality and hashing use only the locale, since the number format and labels both
 * follow from it.
 */
package unnamed;

import android.icu.text.MeasureFormat;
import android.icu.text.NumberFormat;
import android.icu.util.MeasureUnit;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DurationFormat {
    public final Locale locale;
    public final NumberFormat numberFormat;
    /**
     * Maps each CountdownUnit to the label appended directly after its number, with no space
     * between them.
     */
    public final Map unitNames;

    public DurationFormat(Locale locale) {
        // The getClass() calls throw NullPointerException early if the locale or the number format
        // is null.
        locale.getClass();

        this.locale = locale;
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.getClass();

        this.numberFormat = numberFormat;
        Map unitNames;
        if (Build.VERSION.SDK_INT >= 28) {
            MeasureFormat measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW);
            unitNames = new HashMap();
            unitNames.put(CountdownUnit.DAY, measureFormat.getUnitDisplayName(MeasureUnit.DAY));
            unitNames.put(CountdownUnit.HOUR, measureFormat.getUnitDisplayName(MeasureUnit.HOUR));
            unitNames.put(CountdownUnit.MINUTE, measureFormat.getUnitDisplayName(MeasureUnit.MINUTE));
            unitNames.put(CountdownUnit.SECOND, measureFormat.getUnitDisplayName(MeasureUnit.SECOND));
            unitNames.put(CountdownUnit.MILLISECOND, measureFormat.getUnitDisplayName(MeasureUnit.MILLISECOND));
        } else {
            unitNames = new HashMap();
            unitNames.put(CountdownUnit.DAY, "day");
            unitNames.put(CountdownUnit.HOUR, "hour");
            unitNames.put(CountdownUnit.MINUTE, "min");
            unitNames.put(CountdownUnit.SECOND, "sec");
            unitNames.put(CountdownUnit.MILLISECOND, "msec");
        }

        this.unitNames = unitNames;
    }

    /**
     * Visits units in ordinal order. Ordinals 0–3 cost a day, an hour, a minute and a second of
     * milliseconds; any other ordinal costs 1 ms. Each unit takes as many whole units as fit, and
     * whatever is left moves on to the next unit.
     */
    public final String format(long durationMillis, CountdownUnit maxUnit) {
        ArrayList result = new ArrayList();
        long remainingMillis = durationMillis;
        CountdownUnit[] units = CountdownUnit.values();
        int index = 0;
        int count = units.length;

        while(index < count) {
            CountdownUnit unit = units[index];
            long unitMillis;
            switch (unit.ordinal()) {
                case 0:
                    unitMillis = TimeUnit.DAYS.toMillis(1);
                    break;
                case 1:
                    unitMillis = TimeUnit.HOURS.toMillis(1);
                    break;
                case 2:
                    unitMillis = TimeUnit.MINUTES.toMillis(1);
                    break;
                case 3:
                    unitMillis = TimeUnit.SECONDS.toMillis(1);
                    break;
                default:
                    unitMillis = 1L;
                    break;
            }

            // Example: 3,725,000 ms with maxUnit at ordinal 2 gives 0 at ordinal 0 (left out), 1
            // at ordinal 1 with 125,000 left, and 2 at ordinal 2 with 5,000 left. The loop then
            // stops, so the 5 s remainder is dropped from the text.
            long unitValue = remainingMillis / unitMillis;
            remainingMillis -= unitValue * unitMillis;

            String unitStr = (String) this.unitNames.get(unit);
            if (unitValue > 0L) {
                result.add(this.numberFormat.format(unitValue) + unitStr);
            }

            // Units below maxUnit are never reached. If every part so far was zero, a single zero
            // of maxUnit is emitted so the result is never empty; if maxUnit is never met, all
            // units are processed.
            if (unit == maxUnit) {
                if (result.isEmpty()) {
                    result.add(this.numberFormat.format(0L) + unitStr);
                }
                break;
            }

            ++index;
        }

        return String.join(" ", result);
    }

    /**
     * Two formatters are equal when their locales are equal, matching hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DurationFormat)) {
            return false;
        } else {
            if (!java.util.Objects.equals(this.locale, ((DurationFormat)other).locale)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.locale.hashCode();
    }

    @Override
    public final String toString() {
        return "DurationFormat(locale=" + this.locale + ')';
    }
}
