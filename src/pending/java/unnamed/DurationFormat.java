package unnamed;

import android.icu.text.MeasureFormat;
import android.icu.text.NumberFormat;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Splits a duration into space-separated parts from the largest unit down, stopping at maxUnit.
 * Both switches map by ordinal, so CountdownUnit must keep the order day, hour, minute, second,
 * millisecond.
 */
public final class DurationFormat {
    public final Locale locale;
    public final NumberFormat numberFormat;
    public final Map unitNames;

    public DurationFormat(Locale locale) {
        locale.getClass();

        this.locale = locale;
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.getClass();

        this.numberFormat = numberFormat;
        Map unitNames;
        // From API 28, unit names come from a narrow, localized MeasureFormat. Older versions use
        // fixed English abbreviations.
        if (Build.VERSION.SDK_INT >= 28) {
            MeasureFormat measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW);
            unitNames = MapHelpers.mapOf(new ValuePair(CountdownUnit.DAY, MeasureFormatCompat.dayName(measureFormat)), new ValuePair(CountdownUnit.HOUR, MeasureFormatCompat.hourName(measureFormat)), new ValuePair(CountdownUnit.MINUTE, MeasureFormatCompat.minuteName(measureFormat)), new ValuePair(CountdownUnit.SECOND, MeasureFormatCompat.secondName(measureFormat)), new ValuePair(CountdownUnit.MILLISECOND, MeasureFormatCompat.millisecondName(measureFormat)));
        } else {
            unitNames = MapHelpers.mapOf(new ValuePair(CountdownUnit.DAY, "day"), new ValuePair(CountdownUnit.HOUR, "hour"), new ValuePair(CountdownUnit.MINUTE, "min"), new ValuePair(CountdownUnit.SECOND, "sec"), new ValuePair(CountdownUnit.MILLISECOND, "msec"));
        }

        this.unitNames = unitNames;
    }

    public final String format(long durationMillis, CountdownUnit maxUnit) {
        ArrayList result = new ArrayList();
        TimeScale ms = TimeScale.MILLISECONDS;
        long remainingMillis = DurationMath.toDuration(durationMillis, ms);
        CountdownUnit[] units = CountdownUnit.values();
        int index = 0;
        int count = units.length;

        while(index < count) {
            CountdownUnit unit = units[index];
            long unitValue;
            double tmpResult;
            long valueMillis;
            switch (unit.ordinal()) {
                case 0:
                    tmpResult = DurationOps.inUnits(remainingMillis, TimeScale.DAYS);
                    break;
                case 1:
                    tmpResult = DurationOps.inUnits(remainingMillis, TimeScale.HOURS);
                    break;
                case 2:
                    tmpResult = DurationOps.inUnits(remainingMillis, TimeScale.MINUTES);
                    break;
                case 3:
                    tmpResult = DurationOps.inUnits(remainingMillis, TimeScale.SECONDS);
                    break;
                case 4:
                    tmpResult = DurationOps.inUnits(remainingMillis, ms);
                    break;
                default:
                    throw new ParcelException();
            }

            // Truncates to whole units. The remainder carries on to the smaller units.
            unitValue = (long)tmpResult;
            // Subtract the whole units by adding the negated duration.
            switch (unit.ordinal()) {
                case 0:
                    valueMillis = DurationMath.toDuration(unitValue, TimeScale.DAYS);
                    // Negates the value held above the lowest bit and keeps that bit. For example,
                    // 7 (3 with low bit 1) becomes -5 (-3 with low bit 1).
                    remainingMillis = DurationOps.add(remainingMillis, (-(valueMillis >> 1) << 1) + ((int) valueMillis & 1));
                    break;
                case 1:
                    valueMillis = DurationMath.toDuration(unitValue, TimeScale.HOURS);
                    remainingMillis = DurationOps.add(remainingMillis, (-(valueMillis >> 1) << 1) + ((int) valueMillis & 1));
                    break;
                case 2:
                    valueMillis = DurationMath.toDuration(unitValue, TimeScale.MINUTES);
                    remainingMillis = DurationOps.add(remainingMillis, (-(valueMillis >> 1) << 1) + ((int) valueMillis & 1));
                    break;
                case 3:
                    valueMillis = DurationMath.toDuration(unitValue, TimeScale.SECONDS);
                    remainingMillis = DurationOps.add(remainingMillis, (-(valueMillis >> 1) << 1) + ((int) valueMillis & 1));
                    break;
                case 4:
                    valueMillis = DurationMath.toDuration(unitValue, ms);
                    remainingMillis = DurationOps.add(remainingMillis, (-(valueMillis >> 1) << 1) + ((int) valueMillis & 1));
                    break;
                default:
                    throw new ParcelException();
            }

            String unitStr = (String)MapHelpers.getValue(this.unitNames, unit);
            // Units with a zero count are left out. The number and the unit name are joined
            // without a space.
            if (unitValue > 0L) {
                result.add(this.numberFormat.format(unitValue) + unitStr);
            }

            // Nothing smaller than maxUnit is shown. An all-zero result still prints 0 with
            // maxUnit's name. If maxUnit is null, every unit is visited and an all-zero duration
            // gives an empty string.
            if (unit == maxUnit) {
                if (result.isEmpty()) {
                    result.add(this.numberFormat.format(0L) + unitStr);
                }
                break;
            }

            ++index;
        }

        // For example, before API 28, 90,061,000 ms with maxUnit SECOND gives "1day 1hour 1min
        // 1sec".
        return CollectionJoin.joinToString(result, " ", null, null, null, 62);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DurationFormat)) {
            return false;
        } else {
            // Only the locale is compared, because numberFormat and unitNames are both built from
            // it. hashCode follows the same rule.
            if (!ObjectUtils.areEqual(this.locale, ((DurationFormat)other).locale)) {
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
