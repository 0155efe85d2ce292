/*
 * A TimePicker that only forwards the context, attributes and default style to the platform
 * constructor and adds no behavior of its own.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public final class ThemedTimePicker extends TimePicker {
    public ThemedTimePicker(
            Context context,
            AttributeSet attr,
            int defStyle) {
        super(context, attr, defStyle);
    }
}
