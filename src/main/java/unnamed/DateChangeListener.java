/*
 * Turns a day picked on the calendar into a count of whole days back from today. It stores that
 * count in the view model's shared range state and reloads the usage data.
 */
package unnamed;

import android.widget.CalendarView;

import java.util.Calendar;

/**
 * The app usage sheet's calendar (kind 0): a picked day becomes the shared range state's chosen
 * day (days back from today), and that day's network usage is loaded again.
 */
public final class DateChangeListener implements CalendarView.OnDateChangeListener {
    public final AppOptionsSheet3 sheet;
    public final UsageSheetViewModel viewModel;
    public final byte kind;

    public DateChangeListener(AppOptionsSheet3 sheet, UsageSheetViewModel viewModel, byte kind) {
        this.sheet = sheet;
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // Midnight of the picked day; CalendarView reports month zero-based, which Calendar.set
        // also expects.
        picked.set(year, month, dayOfMonth, 0, 0, 0);
        picked.set(Calendar.MILLISECOND, 0);
        // Today is truncated to midnight too, so both instants sit on day boundaries and the
        // difference is a whole number of days.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change. For example, a
        // pick three days back gives 259200000 ms / 86400000 = 3.0, stored as 3.
        long days = Math.round((today.getTimeInMillis() - picked.getTimeInMillis()) / 86400000.0);
        // A future day gives a negative count, which is clamped to 0, meaning today.
        viewModel.rangeState.setIndex((int) Math.max(0, days));
        // The app is copied from the sheet only if the view model has none yet, so reload always
        // has an app to load.
        if (viewModel.appInfo == null) {
            viewModel.appInfo = sheet.appInfo;
        }
        viewModel.reload();
    }
}
