/*
 * Process-wide holder of the chosen usage range, created lazily by getInstance. value and index
 * are Objects holding Integers; getSelectedDate casts index back to Integer, so only Integers may
 * be stored there.
 */
package unnamed;

import java.util.Calendar;

/**
 * The usage screens' shared range state, one per process: value is the range length in days,
 * index how many days back from today the chosen day lies, state the range a screen asks for on
 * opening.
 */
public final class RangeState {
    private static RangeState instance;

    public Object value = 7;
    public Object index = 0;
    public int state = 7;

    /**
     * synchronized, so two threads calling at the same time get the same instance.
     */
    public static synchronized RangeState getInstance() {
        if (instance == null) {
            instance = new RangeState();
        }
        return instance;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /** Sets the range a screen opens with: its length in days becomes the value too. */
    public final void setState(int state) {
        this.state = state;
        // Setting the state also resets value, so the range length matches what the screen opened
        // with.
        this.value = state;
    }

    /** Midnight (local time) of the chosen day: today minus index days. */
    public final long getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps back index whole days from today's midnight, and Calendar carries across month and
        // year ends: index 0 gives today's midnight, 1 yesterday's.
        calendar.add(Calendar.DAY_OF_YEAR, -((Integer) index).intValue());
        return calendar.getTimeInMillis();
    }
}
