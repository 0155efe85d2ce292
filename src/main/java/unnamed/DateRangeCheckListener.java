/*
 * Passes checks in a toggle group of date-range buttons to the ExploreFragment held in the
 * adapter's filterSet field as a range key. The owner byte picks which fragment method receives
 * the key. Uncheck events and other button ids do nothing.
 */
package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

public final class DateRangeCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    /**
     * A value of 0 selects the search-query keys, and any other value selects the stats-filter
     * keys.
     */
    public final byte owner;
    public final AppListAdapter2 host;

    public DateRangeCheckListener(AppListAdapter2 buttonGroup, byte ordinal) {
        this.owner = ordinal;
        this.host = buttonGroup;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        onDateRangeChecked(checkedId, isChecked);
    }

    /**
     * Example: with owner 0, checking week_button calls updateSearchQuery("past_seven_days"),
     * while any other owner calls updateStatsFilter("dailyavg") for the same button. Only events
     * with isChecked true do anything, so uncheck events are ignored.
     */
    public final void onDateRangeChecked(int checked, boolean isChecked) {
        Object obj = this.host;
        switch (this.owner) {
            default:
                // filterSet is cast to ExploreFragment on every event, so it must hold one
                // whenever this listener fires.
                ExploreFragment dateRangePickerDialog = (ExploreFragment) ((AppListAdapter2) obj).filterSet;
                if (isChecked) {
                    if (checked == R.id.day_button) {
                        dateRangePickerDialog.updateStatsFilter("day");
                    } else if (checked == R.id.yesterday_button) {
                        dateRangePickerDialog.updateStatsFilter("yesterday");
                    } else if (checked == R.id.week_button) {
                        dateRangePickerDialog.updateStatsFilter("dailyavg");
                    }
                }
                break;
            case 0:
                ExploreFragment dateRangePickerDialog2 = (ExploreFragment) ((AppListAdapter2) obj).filterSet;
                if (isChecked) {
                    if (checked == R.id.day_button) {
                        dateRangePickerDialog2.updateSearchQuery("day");
                    } else if (checked == R.id.week_button) {
                        dateRangePickerDialog2.updateSearchQuery("past_seven_days");
                    } else if (checked == R.id.month_button) {
                        dateRangePickerDialog2.updateSearchQuery("past_thirty_days");
                    }
                }
                break;
        }
    }

}
