/*
 * Wraps one DecimalFormat and applies it to every chart value passed in.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** Formats chart values with the given pattern (e.g. "#": 12.6 shows as "13"). */
public final class DataSizeFormatter extends ValueFormatter {
    public final DecimalFormat format;

    public DataSizeFormatter(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value) {
        // DecimalFormat rounds half-even by default, so with "#" 12.5 shows as "12" and 13.5 as
        // "14".
        return format.format(value);
    }
}
